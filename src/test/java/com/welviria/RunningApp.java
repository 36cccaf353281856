package com.welviria;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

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

    /** Installs and starts the app; INTERNET, a normal permission, is granted at install. */
    public static MainActivity start() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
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
        List<Object> values = new ArrayList<>();
        call.accept(values::add);
        assertEquals("resolutions", 1, values.size());
        return values.get(0);
    }
}
