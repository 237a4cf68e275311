package org.cocos2dx.lib.filter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions the ad SDK needs. SplashActivity.onRequestPermissionsResult goes on after the answer.
 */
public class Permission {
	
	private static final int      REQUEST_CODE = 100;
	private static final String[] PERMISSIONS  = {
			Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
	
	/**
	 * The needed permissions that are not granted yet.
	 */
	public static String[] checkPermissionGranted(Activity activity) {
		List<String> missing = new ArrayList<String>();
		for(String permission : PERMISSIONS) {
			if(activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		return missing.toArray(new String[0]);
	}
	
	public static void requestPermission(Activity activity, String[] permissions) {
		activity.requestPermissions(permissions, REQUEST_CODE);
	}
}
