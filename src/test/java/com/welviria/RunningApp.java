package com.welviria;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import androidx.core.content.FileProvider;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.welviria.version.CheckJsUpdate;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The JavaScript side of the tests: starts the app from its launcher activity and calls its
 * modules by name, as the bridge does.
 */
public final class RunningApp {

    /**
     * Installs and starts the app as a new process would: INTERNET, a normal permission, is
     * granted at install, and what lives once per process (the JS update check MainActivity
     * starts, FileProvider's paths) starts anew.
     */
    public static MainActivity start() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        try {
            Field check = CheckJsUpdate.class.getDeclaredField("checkJsUpdate");
            check.setAccessible(true);
            check.set(null, null);
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static ReactContext context() {
        return ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @SuppressWarnings("unchecked")
    public static <T> T module(String name) {
        return (T) context().getNativeModule(name);
    }

    /** A JavaScript object: key, value, key, value... */
    public static ReadableMap js(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return Arguments.makeNativeMap(map);
    }

    /** What the call resolves its promise with; it must resolve it once, before returning. */
    public static Object resolved(Consumer<Promise> call) {
        JsPromise promise = new JsPromise();
        call.accept(promise);
        assertEquals("resolutions", 1, promise.values.size());
        return promise.values.get(0);
    }

    /** A promise as JavaScript sees it: what it was resolved with, then what it was rejected with. */
    public static final class JsPromise implements Promise {
        public final List<Object> values = new ArrayList<>();
        public final List<Throwable> errors = new ArrayList<>();

        @Override
        public void resolve(Object value) {
            values.add(value);
        }

        @Override
        public void reject(Throwable throwable) {
            errors.add(throwable);
        }
    }
}
