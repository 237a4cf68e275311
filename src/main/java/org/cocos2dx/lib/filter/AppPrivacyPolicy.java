/*
 * Handles privacy consent: a first-start dialog that holds back play until the player answers, a
 * dialog with the policy text, and a floating button that opens it. Consent is one boolean in
 * private shared preferences; agreeing goes on to the permission request or, when nothing is
 * missing, straight to FilterMgr.requestSplash. Every text picks Chinese or English from the
 * current locale through text.
 */
package org.cocos2dx.lib.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * 隐私政策：首次启动的提示框、隐私政策界面和悬浮按钮
 */
public class AppPrivacyPolicy {
	
	private static final String PREFS  = "app_privacy_policy";
	private static final String AGREED = "agreed";
	
	private static final String TIPS_ZH = "欢迎使用本游戏！在您开始游戏前，请阅读并同意《隐私政策》。"
			+ "为了展示广告和统计游戏的使用情况，我们会在您同意后申请读取设备信息和存储的权限。";
	private static final String TIPS_EN = "Welcome! Before you play, please read and agree to the Privacy Policy. "
			+ "Once you agree, the game asks for access to the phone state and the storage, to show ads and count how the game is used.";
	private static final String POLICY_ZH = "本游戏不要求注册，也不收集您的姓名或联系方式。\n\n"
			+ "游戏中的广告服务和统计服务会读取设备标识、网络状态和应用版本，用于展示广告和统计游戏的使用情况；"
			+ "广告下载的图片和文件保存在设备的存储中。\n\n"
			+ "您可以在系统设置中随时关闭这些权限，或卸载本游戏来停止所有信息的收集。";
	private static final String POLICY_EN = "The game asks for no account and collects neither your name nor your contact details.\n\n"
			+ "The ad and analytics services in the game read the device identifier, the network state and the app version, "
			+ "to show ads and count how the game is used; images and files that the ads download are kept in the device storage.\n\n"
			+ "You can turn these permissions off in the system settings at any time, or uninstall the game to stop all collection.";
	
	private static Button button = null; // 隐私政策悬浮按钮
	
	/**
	 * Chinese text for the language "zh", English otherwise.
	 */
	static String text(Activity activity, String zh, String en) {
		// Only the language is compared, so zh_CN and zh_TW both get Chinese.
		return activity.getResources().getConfiguration().locale.getLanguage().equals("zh") ? zh : en;
	}
	
	/**
	 * Shows the first-start tips and returns true until the player has agreed.
	 */
	public static boolean checkShowTips(final Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Once agreed, the caller gets false and no dialog is shown.
		if(prefs.getBoolean(AGREED, false)) {
			return false;
		}
		
		// Not cancelable, so back or an outside tap cannot close it without an answer; the neutral
		// button gets a null listener here and a View listener after show(), since getButton
		// returns the button only once the dialog is shown, and a listener set on the button
		// itself skips the dialog's dismiss on click.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(text(activity, "隐私政策提示", "Privacy tips"))
				.setMessage(text(activity, TIPS_ZH, TIPS_EN))
				.setCancelable(false)
				.setPositiveButton(text(activity, "同意", "Agree"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(AGREED, true).apply();
						String[] permissions = Permission.checkPermissionGranted(activity);
						// With permissions still missing, going on is left to the permission
						// result handler; otherwise the splash is requested at once.
						if(permissions.length > 0) {
							Permission.requestPermission(activity, permissions);
						}
						else {
							FilterMgr.getInstance().requestSplash(activity);
						}
					}
				})
				.setNegativeButton(text(activity, "不同意", "Disagree"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Disagreeing closes the activity; the flag stays unset, so the tips come
						// again at the next start.
						activity.finish();
					}
				})
				.setNeutralButton(text(activity, "隐私政策", "Privacy Policy"), null)
				.show();
		// The policy opens over the tips, which stay until the player agrees or disagrees.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrivacyPolicyView(activity);
			}
		});
		return true;
	}
	
	public static void showPrivacyPolicyView(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(text(activity, "隐私政策", "Privacy Policy"))
				.setMessage(text(activity, POLICY_ZH, POLICY_EN))
				.setPositiveButton(text(activity, "确定", "OK"), null)
				.show();
	}
	
	/**
	 * A small button over the activity's content at the given Gravity; a click opens the policy.
	 */
	public static void showPrivacyPolicyButton(final Activity activity, int gravity) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
		// One button is kept for the process and rebuilt when asked for a different activity,
		// since a view belongs to the activity whose context made it and whose content holds it.
		if(button == null || button.getContext() != activity) {
			button = new Button(activity);
			button.setText(text(activity, "隐私政策", "Privacy Policy"));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPrivacyPolicyView(activity);
				}
			});
			// Only a new button is added to the content; a reused one is already there.
			activity.addContentView(button, params);
		}
		// Applied on every call so that a reused button moves to the new gravity.
		button.setLayoutParams(params);
		button.setVisibility(View.VISIBLE);
	}
	/**
	 * Shows the button again where it last was; nothing when it was never shown.
	 */
	public static void showPrivacyPolicyButton(Activity activity) {
		if(button != null) {
			// Reuses the gravity held in the button's current layout params.
			showPrivacyPolicyButton(activity, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);
		}
	}
	public static void hidePrivacyPolicyButton() {
		if(button != null) {
			// The button stays in the layout and keeps its params for the overload above.
			button.setVisibility(View.GONE);
		}
	}
}
