/*
 * Stand-in for the wall-ad SDK (a service, not rebuilt here): it logs the set-up.
 */
package com.lechuan.midunovel.view;

import android.app.Application;
import android.util.Log;

public class FoxSDK {

    public static void init(Application application) {
        Log.i("FoxSDK", "init " + application.getPackageName());
    }
}
