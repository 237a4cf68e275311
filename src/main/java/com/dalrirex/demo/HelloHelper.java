/*
 * Holds static hooks for native code. showAD forwards an ad request to HelloLua.commonCall.
 * setName reports the package name to native code twice, first from PackageManager and then by
 * calling Context.getPackageName reflectively. Both setName paths read HelloLua.mContext, so
 * HelloLua.onCreate must run first.
 */
package com.dalrirex.demo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.lang.reflect.Method;

public class HelloHelper {

	static private Handler mHandler = null;

	static public void init(Handler handler){
		mHandler = handler;	
	}
	static public void showAD(String id){
		HelloLua.commonCall(id, "");
	}
    public static native void setPackageName(String name);
	public static native void getName(String name);

	public static void setName(String pkgName) {
        try {
            PackageInfo info = HelloLua.mContext.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_ACTIVITIES);
            getName(info.packageName);

            // calls Context.getPackageName() via reflection
            Method mMethod;
            Object oContext;
            Context context = HelloLua.mContext;
            Class<?> clazz = Class.forName("android.content.Context");
            String fname = "getPack" + "age";
            mMethod = clazz.getMethod(fname + "Name", (Class<?>[]) null);
            oContext = mMethod.invoke(context, (Object[]) null);
            getName((String) oContext);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an unknown package or a null context, ends the process.
            System.exit(0);
        }
    }

}
