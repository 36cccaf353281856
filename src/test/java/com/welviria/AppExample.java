package com.welviria;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start: runs the app under Robolectric and, as the JavaScript side would, looks the
 * native modules up by name and prints each with the methods it offers. The default test run
 * leaves it out; start it with mvn test -Dtest=AppExample.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    private static final String[] MODULES = {"Welviria", "ToastModule", "ShareModel", "SplashModule", "StoreModule",
            "UmengModule", "CheckJsModule", "SystemInfoModule", "UpdateCheckModule"};

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext context = ((ReactApplication) activity.getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        System.out.println("Running " + activity.getLocalClassName() + ", bundle " + context.getSourceURL());
        for (String name : MODULES) {
            NativeModule module = context.getNativeModule(name);
            Set<String> methods = new TreeSet<>();
            for (Method method : module.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(ReactMethod.class)) {
                    methods.add(method.getName());
                }
            }
            System.out.println("NativeModules." + name + " -> " + module.getClass().getName() + " " + methods);
        }
    }
}
