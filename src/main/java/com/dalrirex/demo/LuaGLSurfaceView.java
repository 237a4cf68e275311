/*
 * Subclasses Cocos2dxGLSurfaceView without adding behaviour; it only passes the context on.
 */
package com.dalrirex.demo;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView{
	public LuaGLSurfaceView(Context context){
		super(context);
	}
}
