/*
 * Publishes the running Application in a static field during onCreate; getInstance returns null
 * until then.
 */
package com.tormero.allah.wallpaper.insurance;

import android.app.Application;

public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
