/*
 * Counts app starts in private shared preferences and, from the third start on, opens a rate
 * dialog at each start until the player picks the rate button. Both methods reach the activity
 * through FilterMgr, so its activity must be set before checkFeedBack runs.
 */
package org.cocos2dx.lib.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * From the third start on, asks the player to rate and comment the app in the market, until the player has done so.
 */
public class AppFeedBack {
	
	private static final String PREFS    = "app_feedback";
	private static final String STARTS   = "starts";
	private static final String ANSWERED = "answered";
	
	private static AppFeedBack instance = null;
	
	private AppFeedBack() { }
	
	public static synchronized AppFeedBack getInstance() {
		if(instance == null) {
			instance = new AppFeedBack();
		}
		return instance;
	}
	
	private static SharedPreferences prefs() {
		return FilterMgr.getInstance().getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
	
	/**
	 * Runs once a start (FilterMgr's initload) and counts it.
	 */
	public void checkFeedBack() {
		SharedPreferences prefs = prefs();
		// The count is stored before the check: starts one and two only count, and the third makes
		// starts 3 and shows the dialog.
		int starts = prefs.getInt(STARTS, 0) + 1;
		prefs.edit().putInt(STARTS, starts).apply();
		if(starts >= 3 && !prefs.getBoolean(ANSWERED, false)) {
			showFeedBack();
		}
	}
	
	public void showFeedBack() {
		Activity activity = FilterMgr.getInstance().getActivity();
		new AlertDialog.Builder(activity)
				.setMessage(AppPrivacyPolicy.text(activity, "喜欢这个游戏吗？去应用市场给个评价吧！",
						"Enjoying the game? Rate and comment it in the market!"))
				.setPositiveButton(AppPrivacyPolicy.text(activity, "去评价", "Rate"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only this button ends the prompts; Later leaves the flag unset, so the
						// dialog comes back on the next start.
						prefs().edit().putBoolean(ANSWERED, true).apply();
						FilterMgr.getInstance().openMarket();
					}
				})
				.setNegativeButton(AppPrivacyPolicy.text(activity, "以后再说", "Later"), null)
				.show();
	}
}
