/*
 * Sets up the process: MultiDex is installed in attachBaseContext so classes from secondary dex
 * files can load, the CrashHandler singleton is initialised in onCreate, and onTerminate ends the
 * process with System.exit.
 */
package com.zalbenor.mediacreator;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.zalbenor.mediacreator.crash.CrashHandler;

public class MediaApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext (base);
        MultiDex.install (this);
    }

    @Override
    public void onCreate() {
        super.onCreate ();

        CrashHandler crashHandler = CrashHandler.getInstance ();
        crashHandler.init (getApplicationContext (), this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate ();
        //关闭程序
        System.exit (0);
    }

}
