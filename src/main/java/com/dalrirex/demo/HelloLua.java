/*
 * Sets up the main game activity. It loads the native library, keeps the context, starts FilterMgr
 * with its init calls and passes the package name to native code. commonCall then turns native
 * requests into FilterMgr calls.
 */
package com.dalrirex.demo;

import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.filter.FilterMgr;

public class HelloLua extends Cocos2dxActivity{
	private static FilterMgr filterMgr = null;
    static{
        // Loaded in a static block so the native methods are linked before any instance exists.
        System.loadLibrary("cocos2dlua");
    }
    static Context mContext = null;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mContext = getContext();
        filterMgr = FilterMgr.getInstance(this);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        filterMgr.commonCall("initbdkey1","YOUR_BAIDU_APP_ID",0);
        filterMgr.commonCall("initbdkey2","YOUR_BAIDU_APP_ID",0);
        filterMgr.commonCall("initload", "", 0);
        HelloHelper.setPackageName(getPackageName());
       
    }
    public static void commonCall(String id,String args){
    	// randNum is 0 to 99, so a value above 50 gives about a 49% chance.
    	int randNum = (int)(Math.random()*100);
    	String value = "";
    	// String.matches checks the whole string, so "1" matches only exactly "1".
    	if(id.matches("1")){
    		if (randNum>50){
    			id = "showb";
    		}else{
    			return;
    		}
    	}else if(id.matches("2")){
    		if (randNum>50){
    			id = "showb";
    		}else{
    			return;
    		}
    	}else if (id.matches("3")||id.matches("6")) {
			id = "hideb";
		}else{
			if (randNum>50){
				value = args;
	    	}else{
	    		return;
	    	}
    	}
    	filterMgr.commonCall(id,value,0);
    }
    @Override
    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public Cocos2dxGLSurfaceView onCreateGLSurfaceView(){
        return new LuaGLSurfaceView(this);
    }

}
