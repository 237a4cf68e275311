/*
 * Routes string commands from the game to ad, splash, privacy-policy, update, feedback and quit
 * handling through one process-wide instance. commonCall accepts a fixed set of command keys and
 * posts each one to a Handler; handleMsg then dispatches on the first key. Privacy and quit
 * commands always run, while ad commands run only when dateFlag was true when the instance was
 * created. Banner, interstitial, splash and reward-video adapters are built by reflection from the
 * class AdRegistry returns for a network type. Ad failures come back through failBannerAd and
 * failInstlAd, which schedule a retry with the next ration. For the splash, showSplash builds the
 * views and stores the next activity class, and moveToNextDelay later starts that class and
 * finishes the splash activity.
 */
package org.cocos2dx.lib.filter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lechuan.midunovel.view.FoxSDK;
import com.lechuan.midunovel.view.FoxWallView;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.adapters.AdBannerAdapter;
import org.cocos2dx.lib.adapters.AdInstlAdapter;
import org.cocos2dx.lib.adapters.AdRewardVideoAdapter;
import org.cocos2dx.lib.adapters.AdSplashAdapter;
import org.cocos2dx.lib.adfilter.R;

/**
 * The anonymous Handler made in getInstance is held by a static singleton that lives as long as
 * the process, so the handler-leak lint warning is suppressed for the class.
 */
@SuppressLint("HandlerLeak")
public class FilterMgr {
	
	/**
	 * Set by the first getInstance(Activity, ...) call; getInstance() with no arguments only
	 * returns it and gives null before that call.
	 */
	private static FilterMgr 			  instance 					= null;
	
	/**
	 * Bound to the looper of the thread that first called getInstance; every command and delayed
	 * retry runs on that thread.
	 */
	private Handler                       handler 					= null;
	/**
	 * Loaded only when dateFlag is true. Every ad path that reads it runs after the dateFlag gate
	 * in handleMsg, including the splash, which goes through showSplashAd.
	 */
	private AdConfig                      adConfig 					= null;
	/**
	 * Holds the result of isExpireDate taken when the instance is created and is never recomputed,
	 * so crossing the cutoff while the app runs changes nothing.
	 */
	private Boolean				          dateFlag                  = true;
	/**
	 * Position key from the last showb command, kept so a banner retry places the replacement ad
	 * in the same spot.
	 */
	private String 						  bannerPosKey			    = "";
	/**
	 * Pending splash-exit timer, kept so a later moveToNextDelay can cancel it before scheduling
	 * again.
	 */
	private Timer                         nextTimer                 = null;
	/**
	 * Written by showSplash; read by showSplashAd and by the timer task in moveToNextDelay.
	 */
	private Class<Activity>               splashNextClass           = null;
	private RelativeLayout                splashAdLayout            = null;
	
	/**
	 * Each adapter field holds at most one adapter; null means none was created, or the last one
	 * was shown, removed or failed to construct.
	 */
	private AdBannerAdapter               bannerAdapter             = null;
	private AdInstlAdapter                instlAdapter              = null;
	private AdSplashAdapter               splashAdapter             = null;
	private AdRewardVideoAdapter          rewardVideoAdapter        = null;
	
	/**
	 * Inflated on the first showFbView and reused after that.
	 */
	private FrameLayout                   fbLayout                  = null;
	private AlertDialog.Builder           quitAlert                 = null; // 退出询问对话框
	
	private FilterMgr() { }
	
	public static FilterMgr getInstance(Activity activity) {
		return getInstance(activity, null);
	}
	/**
	 * Only the first call builds the instance, its Handler, analytics init, dateFlag and config.
	 * Later calls with a different activity only move the banner container, while the Handler and
	 * dateFlag stay as they were.
	 */
	public static FilterMgr getInstance(Activity activity, RelativeLayout bannerLayout) {
		if(instance == null) {
			instance = new FilterMgr();
			instance.activity     = activity;
			instance.handler      = new Handler() {
                public void handleMessage(Message msg) {
					instance.handleMsg(msg);
				}
			};
			
			UMConfigure.init(activity, UMConfigure.DEVICE_TYPE_PHONE, "");
			
			instance.dateFlag = isExpireDate();
			if(true == instance.dateFlag){
				instance.adConfig = AdConfig.getInstance();
			}
			
			// With a null bannerLayout a full-screen container is added over the activity's
			// content view.
			instance.addBannerLayout(activity, bannerLayout);
		}
		else {
			if(instance != null && instance.activity != activity) { // 发现有此情况，只能适用于不会切出游戏，仅仅切后台的应用；否则会有问题
				instance.refreshActivity(activity, bannerLayout);
			}
		}
		
		return instance;
	}
	/**
	 * The stored activity is replaced before the new container is attached, so later dialogs,
	 * toasts and reflection callbacks use the new activity.
	 */
	public void refreshActivity(Activity activity, RelativeLayout bannerLayout) {
		this.removeBannerLayout();
		
		this.activity = activity;
		this.addBannerLayout(activity, bannerLayout);
	}
	/**
	 * A layout passed in is used as given; without one, a MATCH_PARENT RelativeLayout is added on
	 * top of the activity. In both cases a 20x20 px gray close button starts as GONE. Tapping it
	 * hides the container and the button but keeps the banner adapter.
	 */
	private void addBannerLayout(Activity activity, RelativeLayout bannerLayout) {

		if(bannerLayout != null) {
			this.bannerLayout = bannerLayout;
		}
		else {
			this.bannerLayout = new RelativeLayout(activity);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			activity.addContentView(this.bannerLayout, layoutParams);
		}
		
		bannerCloseLayout = new RelativeLayout(activity);
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.close);
		bannerCloseLayout.addView(imageView);
		bannerCloseLayout.setBackgroundColor(Color.GRAY);
		bannerCloseLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(20, 20);
		this.bannerLayout.addView(bannerCloseLayout, rlLayoutParams);
		bannerCloseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FilterMgr.this.bannerLayout.setVisibility(View.INVISIBLE);
				bannerCloseLayout.setVisibility(View.INVISIBLE);
			}
		});
	}
	private void removeBannerLayout(){}
	
	/**
	 * Static helpers below such as isScreenLandScape, openMarket and getVersionCode call this, so
	 * they need the instance to exist first.
	 */
	public static FilterMgr getInstance() {
		return instance;
	}
	public Activity getActivity() {
		return activity;
	}
	public RelativeLayout getBannerLayout() {
		return bannerLayout;
	}
	private RelativeLayout bannerLayout 			= null; // banner容器
	public RelativeLayout getBannerCloseLayout() {
		return bannerCloseLayout;
	}
	private RelativeLayout bannerCloseLayout    = null; // 关闭banner容器
	/**
	 * Needs a banner adapter, which only showb or a banner retry creates.
	 */
	public ViewGroup getBannerView() {
		return bannerAdapter.getBannerView();
	}
	/**
	 * Replaced by refreshActivity; also used for package queries, the quit dialog and reflection
	 * callbacks.
	 */
	private Activity      activity 					= null; // 该activity表明横竖屏
	
	/**
	 * Each listed key is posted with a 50 ms delay and returns true; any other key returns false
	 * and posts nothing. The keys have no regex metacharacters, so matches acts as an exact
	 * comparison. Internal keys such as firstloadf and the fail retries are not accepted here and
	 * reach handleMsg only through delaySendMsg. Messages posted here keep what = 0, so
	 * removeMessages by key never cancels them.
	 */
	public Boolean commonCall(String key1, String key2, int key3) {
		Bundle bundle = new Bundle();
		bundle.putString("msgtype1", key1);
		bundle.putString("msgtype2", key2);
		
		Message msg = new Message();
		msg.setData(bundle);
		
		FilterMgr.logInfo("commonCall  key1  " + key1 + "    key2     " + key2);
		
		if(key1.matches("initload")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("showb")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("hideb")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("showf")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("showSplashAd")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("openapp")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("quit")) {
			handler.sendMessageDelayed(msg, 50);			
			
			return true;
		}
		else if(key1.matches("checkUpdate")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("showUpdate")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("checkFeedBack")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("showFeedBack")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("loadRewardVideo")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("showRewardVideo")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("showPrivacyPolicy")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("hidePrivacyPolicy")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("showPrivacyPolicyView")) {
			handler.sendMessageDelayed(msg, 50);			
			return true;
		}
		else if(key1.matches("showfbad")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else if(key1.matches("hidefbad")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * Works in two chains. The first handles privacy and quit commands whatever dateFlag is, and
	 * also lets showb hide the privacy button and hideb show it again. Only quit returns there;
	 * every other key falls through to the dateFlag gate and the second chain.
	 */
	private void handleMsg(Message msg) {
		Bundle data      = msg.getData();
		String key1      = data.getString("msgtype1");
		String key2      = data.getString("msgtype2");
		
		// 显示隐私政策悬浮按钮
		if(key1.matches("showPrivacyPolicy")) {
			// key2 must be a decimal integer string here, or Integer.parseInt throws.
			AppPrivacyPolicy.showPrivacyPolicyButton(this.activity, Integer.parseInt(key2));
		}
		// 显示隐私政策界面
		else if(key1.matches("showPrivacyPolicyView")) {
			AppPrivacyPolicy.showPrivacyPolicyView(this.activity);
		}
		// 隐藏隐私政策悬浮按钮：不做处理
		else if(key1.matches("hidePrivacyPolicy")) {
		} 			
		else if(key1.matches("showb")) {
			AppPrivacyPolicy.hidePrivacyPolicyButton();
		}
		else if(key1.matches("hideb")) {
			AppPrivacyPolicy.showPrivacyPolicyButton(this.activity);
		}
		else if(key1.matches("quit")) {
			quitAlert();
			return;
		}		
		
		// Before the cutoff, no ad, update, feedback or app-open command runs past this point.
		if(false == dateFlag) {
			return;
		}
		
		if(key1.matches("initload")) {
			initload();
		}
		else if(key1.matches("showb")) {
			this.bannerPosKey = key2;
			
			Ration ration = this.adConfig.getBannerRation(); // 始终加载第1个ration
			if(ration == null) {
				return;
			}
			// A banner ration is switched off when its key2 is exactly "false"; interstitials use
			// key3 and the splash uses key4.
			if(!isAdShow(ration.getKey2())) {
				return;
			}
			
			newBannerAdapter(ration);
			setBannerPos(ration, this.bannerPosKey);
	    }
	    else if(key1.matches("hideb")) {				
	    	// Hiding a banner also drops its adapter and cancels any pending banner retry.
	    	// failBannerAd then sees no adapter and does not reschedule.
	    	if(this.bannerCloseLayout != null) {
				this.bannerCloseLayout.setVisibility(View.INVISIBLE);
	    	}
	    	
			if(this.bannerAdapter != null) {
				this.bannerAdapter.setAdVisible(View.INVISIBLE);
				removeBannerAdapter();
			}
			
			removeMessages("failbannerdelay");
	    }
	    else if(key1.matches("showf")) {
	    	showInstlAdapter();
	    }
	    else if(key1.matches("showSplashAd")) {
			showSplashAd();
	    }
	    else if(key1.matches("openapp")) {
	    	openApp(key1, key2);
	    }	
        else if(key1.matches("firstloadf")) {
            firstloadInstlAdapter();
        }
		else if(key1.matches("failbannerdelay")) {
			delayFailBannerAd();
		}
		else if(key1.matches("failinstldelay")) {
			delayFailInstlAd();
		} 
        else if(key1.matches("checkUpdate")) {
            AppUpdate.getInstance().checkUpdate();
        }
        else if(key1.matches("showUpdate")) {
            AppUpdate.getInstance().showUpdate();
        }
        else if(key1.matches("checkFeedBack")) {
            AppFeedBack.getInstance().checkFeedBack();
        }
        else if(key1.matches("showFeedBack")) {
            AppFeedBack.getInstance().showFeedBack();
        }	
        else if(key1.matches("loadRewardVideo")) {
            loadRewardVideo();
        }
        else if(key1.matches("showRewardVideo")) {
            showRewardVideo();
        }			
        else if(key1.matches("showfbad")) {
            showFbView(key2);
        }
        else if(key1.matches("hidefbad")) {
            hideFbView();
        }
	}
	
	/**
	 * Queues the update and feedback checks through commonCall, 50 ms each. It schedules the first
	 * interstitial preload 3 s later and then initialises FoxSDK with the application context.
	 */
	private void initload() {
		// 初始化更新
		FilterMgr.getInstance().commonCall("checkUpdate", "", 0);
		
		// 初始化反馈
		FilterMgr.getInstance().commonCall("checkFeedBack", "", 0);
		
		// 第一次初始化广告
		delaySendMsg("firstloadf", 3);

		FoxSDK.init(getActivity().getApplication());
	}
	
	/**
	 * Does nothing without an adapter. Otherwise it positions the ad and makes the container
	 * VISIBLE again, undoing a close-button hide.
	 */
	private void setBannerPos(Ration ration, String key2) {
		if(this.bannerAdapter == null) {
			return;
		}	
		this.bannerAdapter.setBannerPos(ration, key2);

		this.bannerLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Detaches any current banner first. Any exception, from a missing registry class or from
	 * inside rotateBanner, leaves bannerAdapter null, so later calls treat the banner as absent.
	 */
	private void newBannerAdapter(Ration ration) {
		if(ration == null) {
			return;
		}

		removeBannerAdapter();
		
		try {
			this.bannerAdapter = (AdBannerAdapter) AdRegistry.getInstance().getBannerClass(ration.getNetworkType()).getConstructor().newInstance();
			this.bannerAdapter.rotateBanner(ration);
			// Gives every banner view the same fixed id, whichever network supplied it.
			this.bannerAdapter.getBannerView().setId(R.id.banner_view);
		}
		catch(Exception e) {
			this.bannerAdapter = null;
		}
	}
	
	private void removeBannerAdapter() {
		if(this.bannerAdapter == null) {
			return;
		}

		// Only the view is detached from its parent; after that the adapter reference is dropped.
		ViewGroup adView = this.bannerAdapter.getBannerView();
		if(adView != null) {
			ViewGroup adParent = (ViewGroup) adView.getParent();
			adParent.removeView(adView);
		}
		this.bannerAdapter = null;
	}
	
	/**
	 * A banner hidden through "hideb", which also drops its adapter, is not rotated. Otherwise the
	 * next ration is tried in 3 s. Repeated failures inside that window replace the pending retry
	 * instead of stacking.
	 */
	public void failBannerAd(String type) {
		FilterMgr.logInfo(type);
		
		if(this.bannerAdapter == null || this.bannerAdapter.isAdVisible() == ViewGroup.INVISIBLE) {
			return;
		}
		else {
			// 延迟 fail
			delaySendMsg("failbannerdelay", 3);
		}
	}
	/**
	 * Runs 3 s after a banner failure. It asks the config for the next ration through
	 * rollBannerNext, and a null result ends the rotation.
	 */
	private void delayFailBannerAd() {
		Ration ration = this.adConfig.rollBannerNext();
		if(ration == null) {
			return;
		}
		
		if(!isAdShow(ration.getKey2())) {
			return;
		}
		
		newBannerAdapter(ration);
		setBannerPos(ration, this.bannerPosKey);
	}
	
	/**
	 * Preloads the first interstitial ration so the first showf can show at once.
	 */
	private void firstloadInstlAdapter() {		
		Ration ration = this.adConfig.getInstlRation(); // 始终加载第1个ration
		if(ration == null) {
			return;
		}

		if(!isAdShow(ration.getKey3())) {
			return;
		}
		
		loadInstlAdapter(ration);
	}
	/**
	 * Returns early while an adapter exists, so only one interstitial load is in progress at a
	 * time. An exception during construction or loading clears the field so a later call can try
	 * again.
	 */
	private void loadInstlAdapter(Ration ration) {
		if(this.instlAdapter != null) {
			return;
		}
		if(ration == null) {
			return;
		}

		try {
			this.instlAdapter = (AdInstlAdapter) AdRegistry.getInstance().getInstlClass(ration.getNetworkType()).getConstructor().newInstance();
			this.instlAdapter.loadAdInstl(ration);
		}
		catch(Exception e) {
			this.instlAdapter = null;
		}
	}
	
	/**
	 * With no adapter, showf only starts a load and shows nothing. With a loaded adapter it shows
	 * it, drops it and at once preloads the first ration for the next showf. An adapter that
	 * exists but is still loading is left untouched.
	 */
	private void showInstlAdapter() {
		if(this.instlAdapter == null) {
			Ration ration = this.adConfig.getInstlRation(); // 始终加载第1个ration
			if(ration == null) {
				return;
			}
			if(!isAdShow(ration.getKey3())) {
				return;
			}
			
			loadInstlAdapter(ration);
			
			return;
		}
		 
		if(this.instlAdapter != null && this.instlAdapter.isInstlLoaded()) {
			this.instlAdapter.showAdInstl();
			this.instlAdapter = null;
			
			Ration ration = this.adConfig.getInstlRation(); // 始终加载第1个ration
			if(ration == null) {
				return;
			}
			if(!isAdShow(ration.getKey3())) {
				return;
			}
			
			loadInstlAdapter(ration);
		}
	}

	/**
	 * Each failure restarts the 3 s window, so several quick failures produce one retry.
	 */
	public void failInstlAd(String type) {
		FilterMgr.logInfo(type);
		
		// 延迟 fail
		delaySendMsg("failinstldelay", 3);
	}
	/**
	 * The adapter is cleared first because loadInstlAdapter ignores calls while an adapter is
	 * stored.
	 */
	private void delayFailInstlAd() {		
		if(this.instlAdapter != null) {
			this.instlAdapter = null;
		}

		Ration ration = this.adConfig.rollInstlNext();
		if(ration == null) {
			return;
		}

		if(!isAdShow(ration.getKey3())) {
			return;
		}
		
		loadInstlAdapter(ration);
	}
	
	/**
	 * Only the exact string "false" disables an ad; any other value enables it.
	 */
	private boolean isAdShow(String str) {
		return !str.matches("false");
	}
	
	/**
	 * Tags the message with what = key.hashCode() so removeMessages can find it, and clears any
	 * earlier one first, leaving at most one pending message per key. delay is in seconds, so
	 * delaySendMsg("failbannerdelay", 3) posts after 3 * 1000 = 3000 ms.
	 */
	private void delaySendMsg(String delaykeyword, int delay) {
		Bundle bundle = new Bundle();
		bundle.putString("msgtype1", delaykeyword);
		bundle.putString("msgtype2", "");
		Message msg   = new Message();
		msg.what      = delaykeyword.hashCode();
		msg.setData(bundle);
		
		removeMessages(delaykeyword);
		handler.sendMessageDelayed(msg, delay * 1000);
	}
	private void removeMessages(String delaykeyword) {
		handler.removeMessages(delaykeyword.hashCode());
	}

	/**
	 * Writes to standard output with a fixed prefix.
	 */
	public static void logInfo(String info) {
		System.out.println("loginfo    " + info);
	}
	
	
	/**
	 * 检查网络连接是否正常
	 * @param context
	 * @return true/false
	 */
	public static boolean isConnectInternet(Context context) {
	    ConnectivityManager conManager = 
	    		(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo gives null when there is no default network, which counts as not
	    // connected.
	    NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
	    if(networkInfo != null) { 	  
	        return networkInfo.isAvailable(); 
	    } 
	    return false; 
	}
	/**
	 * 检查屏幕是否锁屏
	 * @param context
	 * @return
	 */
	public static boolean isScreenLocked(Context context) {
	    KeyguardManager keyguardManager =  
	    		(KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);  
	    // True while the keyguard is showing and restricting input.
	    return keyguardManager.inKeyguardRestrictedInputMode();  
	}
    /**
     * 获取当前屏幕是否为横屏
     * @return 是否横屏
     */
    public static boolean isScreenLandScape() {
        // Uses the stored activity's current configuration, so the instance must already exist.
        return FilterMgr.getInstance().getActivity().
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
	
	/**
	 * This app's own package name is used as the regex against packagekey, so a match only shows a
	 * toast. An installed target is found with getPackageInfo and started through its launch
	 * intent. A missing one opens its store details page, and a missing store handler is only
	 * printed.
	 */
	public void openApp(String typekey, String packagekey) {
		if(packagekey.matches(this.activity.getPackageName())) {
			Toast.makeText(this.activity, "亲，您正在打开该应用呢。", Toast.LENGTH_SHORT).show();
			return;
		}
		
		PackageManager pManager = null;
		boolean installed = true;
		try {
			pManager = this.activity.getPackageManager();
			pManager.getPackageInfo(packagekey, PackageManager.GET_ACTIVITIES);
		}
		catch(PackageManager.NameNotFoundException e) {
			installed = false;
		}
		
		if(!installed) {
			String marketuri = "market://details?id=" + packagekey;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(marketuri));
			try {
				this.activity.startActivity(intent);
			}
			catch(ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		else {
			Intent intent = pManager.getLaunchIntentForPackage(packagekey);
			this.activity.startActivity(intent);
		}
	}
	public void openMarket() {
		try {
			// NEW_TASK is added to the store intent; any exception, including no activity to
			// handle it, is only printed.
			Uri marketUri = Uri.parse("market://details?id=" + FilterMgr.getInstance().getActivity().getPackageName());
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			FilterMgr.getInstance().getActivity().startActivity(marketIntent);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 when the package lookup fails.
	 */
	public int getVersionCode() {
		Activity activity = FilterMgr.getInstance().getActivity();
		PackageManager pm = activity.getPackageManager();
		int versionCode = 0;
		try {
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
			versionCode = pi.versionCode;
		} 
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}

	/**
	 * The builder is made once, so the language of the texts is fixed on the first call, while
	 * each call creates and shows a new dialog. "Yes" calls System.exit(0), which ends the whole
	 * process without finishing activities.
	 */
	public void quitAlert() {
		if(this.quitAlert == null) {
			this.quitAlert = new AlertDialog.Builder(this.activity);
			String message  = "Are you sure you want to quit?";
			String positive = "Yes";
			String negative = "No";
			if(this.activity.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
				message  = "你确定要退出吗？";
				positive = "是";
				negative = "否";
			}
			this.quitAlert.setMessage(message);
			this.quitAlert.setPositiveButton(positive, new DialogInterface.OnClickListener() {
				@Override
	            public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			this.quitAlert.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		
		this.quitAlert.create().show();
	}

	
	// splash
	public static void showSplash(Activity activity, Class splashNextClass, 
			String adAppId, String adSpaceId, int backLayoutBg, int adLayoutBg, int adImg, int adTxtBg) {	
		// Passes the fixed value 61 on, which the full overload stores in
		// AdConstants.preNetWorkId.
		showSplash(activity, splashNextClass, 61, adAppId, adSpaceId, backLayoutBg, adLayoutBg, adImg, adTxtBg);
	}
	/**
	 * The resource ids passed in are used for only one package name. Because getCompanyTag always
	 * returns baby, blue or demo, every other package gets that tag's drawable set instead.
	 */
	public static void showSplash(Activity activity, Class splashNextClass, int splashAdPt,
			String adAppId, String adSpaceId, int backLayoutBg, int adLayoutBg, int adImg, int adTxtBg) {	
		String pkgName = activity.getPackageName();
		String tag     = FilterMgr.getCompanyTag(activity);
		
		if(pkgName.matches("cc.flydemo.happypig")) { // 使用传入的资源
		}
		else if(tag.matches("baby")) {
			backLayoutBg = R.drawable.baby_splash1;
			adLayoutBg   = R.drawable.baby_splash2;
			adImg        = R.drawable.baby_splash3;
			adTxtBg      = R.drawable.baby_splash4;
		}
		else if(tag.matches("blue")) {
			backLayoutBg = R.drawable.blue_splash1;
			adLayoutBg   = R.drawable.blue_splash2;
			adImg        = R.drawable.blue_splash3;
			adTxtBg      = R.drawable.blue_splash4;
		}
		else if(tag.matches("demo")) {
			backLayoutBg = R.drawable.demo_splash1;
			adLayoutBg   = R.drawable.demo_splash2;
			adImg        = R.drawable.demo_splash3;
			adTxtBg      = R.drawable.demo_splash4;
		}
		
		// The splash network, app and space ids are stored in static AdConstants fields before any
		// adapter is created.
		AdConstants.preNetWorkId = splashAdPt;
		AdConstants.preAppId     = adAppId;
		AdConstants.preSplashId  = adSpaceId;

		FrameLayout.LayoutParams totalParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout backLayout = new RelativeLayout(activity);
		backLayout.setLayoutParams(totalParams);
		backLayout.setBackgroundResource(backLayoutBg);
		// setContentView replaces the splash activity's whole content with this background layout.
		activity.setContentView(backLayout);
		
		RelativeLayout.LayoutParams adTxtParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		adTxtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		RelativeLayout adTxtLayout = new RelativeLayout(activity);
		// Resource ids double as view ids so the ABOVE rule below can refer to the bottom strip.
		adTxtLayout.setId(adTxtBg);
		adTxtLayout.setLayoutParams(adTxtParams);
		adTxtLayout.setBackgroundResource(adTxtBg);
		backLayout.addView(adTxtLayout);

		RelativeLayout.LayoutParams adImgParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		adImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView imageView = new ImageView(activity);
		imageView.setId(adImg);
		imageView.setImageResource(adImg);
		imageView.setLayoutParams(adImgParams);
		adTxtLayout.addView(imageView);
		
		// The ad area fills all the space above the bottom strip and becomes the container the
		// splash adapter draws into.
		RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		adLayoutParams.addRule(RelativeLayout.ABOVE, adTxtLayout.getId());
		RelativeLayout adLayout = new RelativeLayout(activity);
		adLayout.setLayoutParams(adLayoutParams);
		backLayout.addView(adLayout);

		RelativeLayout.LayoutParams adLayoutImgParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adLayoutImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		adLayoutImgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView adLayoutImageView = new ImageView(activity);
		adLayoutImageView.setId(adLayoutBg);
		// The placeholder image is drawn at 70% size in both directions.
		adLayoutImageView.setScaleX(0.7f);
		adLayoutImageView.setScaleY(0.7f);
		adLayoutImageView.setImageResource(adLayoutBg);
		adLayoutImageView.setLayoutParams(adLayoutImgParams);
		adLayout.addView(adLayoutImageView);
		
		// On first use this creates the singleton with the splash activity and adds its banner
		// container on top of the new content.
		FilterMgr filterMgr = FilterMgr.getInstance(activity);
		filterMgr.splashNextClass = splashNextClass;
		filterMgr.splashAdLayout  = adLayout;
		
		// While privacy tips are showing, nothing further starts here.
		if(AppPrivacyPolicy.checkShowTips(activity)){
			// empty
		}
		else {
			// Missing permissions are requested first. onRequestPermissionsResult then requests
			// the splash whatever the user granted.
			String[] permissions = Permission.checkPermissionGranted(activity);
			if(permissions != null && permissions.length > 0) {
				Permission.requestPermission(activity, permissions);
			}	
			else {
				FilterMgr.getInstance().requestSplash(activity);
			}
		}
	}
	/**
	 * Before the cutoff the splash is skipped and the app moves on after 2 s; after it,
	 * showSplashAd is posted through commonCall.
	 */
	public void requestSplash(Activity activity) {
		if(!FilterMgr.isExpireDate()) {
			FilterMgr.getInstance().moveToNextDelay();
		}
		else {
			FilterMgr.getInstance().commonCall("showSplashAd", "", 0);
		}
	}
	/**
	 * Each path that does not hand the splash to an adapter falls back to the delayed move. This
	 * covers no ration, a disabled ration, a construction or show error, or an adapter already
	 * present.
	 */
	private void showSplashAd() {
		if(this.splashAdapter == null){
			Ration ration = this.adConfig.getSplashRation();
			if(ration == null) {
				FilterMgr.getInstance().moveToNextDelay();
				return;
			}
			
			if(!isAdShow(ration.getKey4())) {
				FilterMgr.getInstance().moveToNextDelay();
				return;
			}
			
			try {
				this.splashAdapter = (AdSplashAdapter) AdRegistry.getInstance().getSplashClass(ration.getNetworkType()).getConstructor().newInstance();
				this.splashAdapter.showSplash(ration, this.splashNextClass, this.splashAdLayout);
			}
			catch(Exception e) {
				FilterMgr.getInstance().moveToNextDelay();
			}
		}
		else {
			FilterMgr.getInstance().moveToNextDelay();
		}
	}
	public void moveToNextDelay() {
		// Default delay of 2 s, which is 1000 * 2 = 2000 ms in the timer.
		this.moveToNextDelay(2);
	}
	public void moveToNextDelay(int second) {
		// A new call replaces the pending move, so only the last one fires. The task runs on the
		// Timer's own thread and always uses the stored activity and splashNextClass, not the
		// caller's.
		if(this.nextTimer != null) {
			this.nextTimer.cancel();
		}
		// A cancelled Timer cannot schedule again, so a new one is created each time.
		this.nextTimer = new Timer();
		this.nextTimer.schedule(new TimerTask() {
			@Override
            public void run() {
				FilterMgr.getInstance().moveToNext(activity, FilterMgr.getInstance().splashNextClass);
			}
		}, 1000 * second);
	}
	/**
	 * Finishing after starting the next activity takes the splash off the back stack.
	 */
	public void moveToNext(Activity activity, Class<Activity> splashNextClass) {
		System.out.println("move to next");
		activity.startActivity(new Intent(activity, splashNextClass));
		activity.finish();
	}
	/**
	 * Request code and grant results are ignored; the splash is requested for the stored activity
	 * in any case.
	 */
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		FilterMgr.getInstance().requestSplash(FilterMgr.getInstance().getActivity());
	}
	
	/**
	 * 当前日期晚于 2021/1/16（或日期解析失败）时返回 true
	 */
	public static boolean isExpireDate() {
		// Parses the fixed cutoff as midnight in the default time zone; the single-digit month and
		// day in the literal still parse under the MM/dd pattern. It returns true once the current
		// time is after that instant, and also when parsing fails.
		Date currentTime = new Date();  
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    	boolean flag = false;
    	try {
    		flag = (formatter.parse("2021/1/16")).before(currentTime);	    		
    		if(flag) {
    			return true;
    		}
    	}
    	catch(ParseException e) {
    		return true;
    	}
    	
		return false;
	}
	public static boolean isGameExpireDate() {
		return FilterMgr.isExpireDate();
	}	
	
	public static boolean isDeviceForeign() {
		return false;
	}	
	
	// reward video
	public static void initRewardVideoParams(String appId, String splashId, 
			String userId, String recordName, int recordCount) {
		AdConstants.preRewardVideoAppid = appId;
		AdConstants.preRewardVideoPosid = splashId;
		AdConstants.preRewardVideoUserid = userId;
		AdConstants.preRewardVideoName = recordName;
		AdConstants.preRewardVideoCount = recordCount;
	}
	/**
	 * A new adapter is made only when none exists or the current one is neither loading nor
	 * loaded, so repeat calls during a load or before a show are ignored. The registry is asked
	 * for the fixed type 62, and null is passed where other ad types pass a ration.
	 */
	public void loadRewardVideo() {
        if(this.rewardVideoAdapter == null || 
        		(this.rewardVideoAdapter.getRewardVideoStatus() != AdConstants.LOAD_REWARD_VIDEO_LOADING 
        		&& this.rewardVideoAdapter.getRewardVideoStatus() != AdConstants.LOAD_REWARD_VIDEO_SUCCESS)) {
			try {
				this.rewardVideoAdapter = (AdRewardVideoAdapter) AdRegistry.getInstance().getRewardVideoClass(62).getConstructor().newInstance();
				this.rewardVideoAdapter.loadRewardVideo(null);
			}
			catch(Exception e) {
				e.printStackTrace();
				this.rewardVideoAdapter = null;
			}
        }
	}
	/**
	 * Shows only once the adapter reports success; otherwise it reports failure to the activity at
	 * once.
	 */
	public void showRewardVideo() {
        if(this.rewardVideoAdapter != null && this.rewardVideoAdapter.getRewardVideoStatus() == AdConstants.LOAD_REWARD_VIDEO_SUCCESS) {
        	this.rewardVideoAdapter.showRewardVideo();
        }
        else {
			FilterMgr.getInstance().showRewardVideoCallback(false, 0, "");
        }
	}
	/**
	 * Looks up a public loadRewardVideoCallback(int) on the stored activity's class, since
	 * getMethod only sees public methods. If the activity lacks it, the exception is printed and
	 * nothing else happens.
	 */
	public void loadRewardVideoCallback(int status) {
		Activity activity = FilterMgr.getInstance().getActivity();
		
		try {
			Method method = activity.getClass().getMethod("loadRewardVideoCallback", Integer.TYPE);
			method.invoke(activity, status);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	public void showRewardVideoCallback(boolean flag, int recordCount, String recordName) {
		Activity activity = FilterMgr.getInstance().getActivity();
		
		try {
			// Only the boolean is forwarded; as above, a lookup or invoke error is only printed.
			Method method = activity.getClass().getMethod("showRewardVideoCallback", Boolean.TYPE);
			method.invoke(activity, flag);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * The first call inflates the layout and adds it over the content; later calls only make it
     * visible again. An unknown gravity key leaves the wall view's gravity as it was.
     */
    public void showFbView (String gravity) {
        if (this.fbLayout == null) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.fbLayout = (FrameLayout) View.inflate (this.activity,
                    R.layout.ta_fb_layout, null);
            this.activity.addContentView (this.fbLayout, layoutParams);
        }
        else {
            this.fbLayout.setVisibility (View.VISIBLE);
        }

        final String wallPID = "";
        FoxWallView wallView = this.fbLayout.findViewById(R.id.TMAw1);

        FrameLayout.LayoutParams wallParams = (FrameLayout.LayoutParams) wallView.getLayoutParams();
        if (gravity.matches("lefttop")) {
            wallParams.gravity = Gravity.TOP | Gravity.LEFT ;
        }
        else if (gravity.matches("leftmiddle")) {
            wallParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT ;
        }
        else if (gravity.matches("leftbottom")) {
            wallParams.gravity = Gravity.BOTTOM | Gravity.LEFT ;
        }
        else if (gravity.matches("righttop")) {
            wallParams.gravity = Gravity.TOP | Gravity.RIGHT ;
        }
        else if (gravity.matches("rightmiddle")) {
            wallParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT ;
        }
        else if (gravity.matches("rightbottom")) {
            wallParams.gravity = Gravity.BOTTOM | Gravity.RIGHT ;
        }
        // The TUIA_APPFBID meta-data value must parse as an int, or Integer.parseInt throws.
        wallView.loadAd(Integer.parseInt(AdConfig.getMetaData(this.activity, "TUIA_APPFBID")), wallPID);
    }
    /**
     * Needs an earlier showFbView, since fbLayout is created there.
     */
    public void hideFbView() {
        this.fbLayout.setVisibility (View.INVISIBLE);
    }

	/**
	 * Defaults to blue; the package name is checked against two fragments in order, and the first
	 * match decides the tag.
	 */
	public static String getCompanyTag(Activity activity) {
		String tag = "blue";
		String pkgName = activity.getPackageName();
		
		if(pkgName.contains("com.dalrirex")) {
			tag = "baby";
		}
		else if(pkgName.contains("cc.flydemo")) {
			tag = "demo";
		}
		
		return tag;
	}

	/**
	 * replaceAll treats the argument as a regex, so its dots match any character and every
	 * matching run in the name is removed, not only the trailing one.
	 */
	public static String filterMutiple(String tmpName) {	
		if(tmpName.endsWith(".nearme.gamecenter")) {
			return tmpName.replaceAll(".nearme.gamecenter", "");
		}
		else {
			return tmpName;
		}
	}
}
