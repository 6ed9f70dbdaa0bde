/*
 * Replaces onTerminate with a static counter that is never reset here, so it counts calls across
 * every test in the JVM.
 */
package com.zalbenor.mediacreator;

/**
 * The tests' application: MediaApplication as it is (MultiDex, CrashHandler), except that Robolectric's
 * onTerminate after each test does not end the test JVM with System.exit.
 */
public class TestMediaApplication extends MediaApplication {

    public static int terminated;

    @Override
    public void onTerminate() {
        terminated++;
    }
}
