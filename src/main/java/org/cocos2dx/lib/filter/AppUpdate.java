package org.cocos2dx.lib.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.net.URL;
import java.util.Scanner;

/**
 * Reads the latest version code (plain text) from the manifest meta-data UPDATE_URL and prompts for an update.
 */
public class AppUpdate {
	
	private static AppUpdate instance = null;
	
	private volatile int latestVersionCode = 0; // 0 until a check has read it
	
	private AppUpdate() { }
	
	public static synchronized AppUpdate getInstance() {
		if(instance == null) {
			instance = new AppUpdate();
		}
		return instance;
	}
	
	private boolean hasNewVersion() {
		return latestVersionCode > FilterMgr.getInstance().getVersionCode();
	}
	
	/**
	 * Reads off the main thread; a newer version shows the prompt on the main thread, a failed read is only logged.
	 */
	public void checkUpdate() {
		final Activity activity  = FilterMgr.getInstance().getActivity();
		final String   updateUrl = AdConfig.getMetaData(activity, "UPDATE_URL");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (Scanner scanner = new Scanner(new URL(updateUrl).openStream(), "UTF-8")) {
					latestVersionCode = scanner.nextInt();
				}
				catch(Exception e) {
					FilterMgr.logInfo("check update fail: " + e);
					return;
				}
				if(hasNewVersion()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showUpdate();
						}
					});
				}
			}
		}).start();
	}
	
	public void showUpdate() {
		Activity activity = FilterMgr.getInstance().getActivity();
		if(!hasNewVersion()) {
			Toast.makeText(activity, AppPrivacyPolicy.text(activity, "已是最新版本", "The app is up to date"), Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(AppPrivacyPolicy.text(activity, "发现新版本，是否现在更新？", "A new version is available. Update now?"))
				.setPositiveButton(AppPrivacyPolicy.text(activity, "更新", "Update"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FilterMgr.getInstance().openMarket();
					}
				})
				.setNegativeButton(AppPrivacyPolicy.text(activity, "以后再说", "Later"), null)
				.show();
	}
}
