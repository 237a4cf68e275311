/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): it only puts the game's GL view on
 * screen. The engine's native library is left to the host.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateGLSurfaceView());
    }

    public Context getContext() {
        return this;
    }

    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
