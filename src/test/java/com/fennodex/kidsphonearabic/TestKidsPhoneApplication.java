/*
 * Switches SoLoader's mode first and only then runs the real onCreate, so Fresco starts with
 * SoLoader already in test mode.
 */
package com.fennodex.kidsphonearabic;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, the host here: the JVM gives SoLoader no native library folder, so
 * SoLoader runs in its test mode before the app starts Fresco.
 */
public class TestKidsPhoneApplication extends KidsPhoneApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
