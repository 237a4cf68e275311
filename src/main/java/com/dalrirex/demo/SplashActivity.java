/*
 * Starts the splash screen through FilterMgr, which opens HelloLua afterwards. It blocks the back
 * and home keys while the splash is showing and forwards permission results to FilterMgr.
 */
package com.dalrirex.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalrirex.learnvegetable.R;

import org.cocos2dx.lib.filter.FilterMgr;

public class SplashActivity extends Activity{
    private static String gdtAppID = "YOUR_GDT_APP_ID";
    private static String gdtSplashID = "YOUR_GDT_SPLASH_ID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four drawables are passed in order as the splash images.
        FilterMgr.showSplash(this, HelloLua.class, gdtAppID, gdtSplashID, R.drawable.splash1, R.drawable.splash2, R.drawable.splash3, R.drawable.splash4);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)||keyCode == KeyEvent.KEYCODE_HOME) {
        	// Returning true consumes the event, so the back key cannot leave the splash screen.
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    } 
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required so FilterMgr sees any permission answers it asked for during the
        // splash.
        FilterMgr.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
