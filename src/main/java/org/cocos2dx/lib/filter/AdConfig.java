package org.cocos2dx.lib.filter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.cocos2dx.lib.adfilter.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's ad settings: the rations listed in res/raw/ad_rations.json, tried in their order.
 */
public class AdConfig {
	
	private static AdConfig instance = null;
	
	final List<Ration> rations     = new ArrayList<Ration>();
	private int        bannerIndex = 0; // 最后一次取出的 banner ration
	private int        instlIndex  = 0; // 最后一次取出的插屏 ration
	
	private AdConfig(Activity activity) {
		try (Scanner scanner = new Scanner(activity.getResources().openRawResource(R.raw.ad_rations), "UTF-8")) {
			JSONArray list = new JSONArray(scanner.useDelimiter("\\A").next());
			for(int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				rations.add(new Ration(item.getInt("networkType"), item.getString("key1"),
						item.getString("key2"), item.getString("key3"), item.getString("key4")));
			}
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * FilterMgr asks for it once its activity is set.
	 */
	public static synchronized AdConfig getInstance() {
		if(instance == null) {
			instance = new AdConfig(FilterMgr.getInstance().getActivity());
		}
		return instance;
	}
	
	private Ration rationAt(int index) {
		return index < rations.size() ? rations.get(index) : null;
	}
	
	public Ration getBannerRation() {
		bannerIndex = 0;
		return rationAt(bannerIndex);
	}
	public Ration rollBannerNext() {
		return rationAt(++bannerIndex);
	}
	public Ration getInstlRation() {
		instlIndex = 0;
		return rationAt(instlIndex);
	}
	public Ration rollInstlNext() {
		return rationAt(++instlIndex);
	}
	
	/**
	 * The splash ration is the one FilterMgr.showSplash stored: its network, app id (key1) and splash slot (key4).
	 */
	public Ration getSplashRation() {
		return new Ration(AdConstants.preNetWorkId, AdConstants.preAppId, "", "", AdConstants.preSplashId);
	}
	
	public static String appName(Activity activity) {
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
	}
	
	/**
	 * A manifest meta-data value as text (integers included), or null when it is not there.
	 */
	public static String getMetaData(Activity activity, String name) {
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			Object value = info.metaData.get(name);
			return value == null ? null : value.toString();
		}
		catch(PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
