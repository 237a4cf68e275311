/*
 * Maps an ad kind and a network type to an adapter class in one HashMap, keyed by the kind's
 * prefix joined with the type, so network 5 banners live under "banner5". The first getInstance
 * call builds the registry and has the four adapter classes register into it before any caller
 * gets it back. Lookups for a pair nobody registered give null.
 */
package org.cocos2dx.lib.filter;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.adapters.csj.CsjBannerAdapter;
import org.cocos2dx.lib.adapters.csj.CsjInstlAdapter;
import org.cocos2dx.lib.adapters.csj.CsjRewardVideoAdapter;
import org.cocos2dx.lib.adapters.csj.CsjSplashAdapter;

/**
 * Adapter classes by ad kind and network type. Each adapter registers itself in its load(AdRegistry).
 */
public class AdRegistry {
	
	private static AdRegistry instance = null;
	
	private final Map<String, Class<?>> classes = new HashMap<String, Class<?>>();
	
	private AdRegistry() { }
	
	public static synchronized AdRegistry getInstance() {
		if(instance == null) {
			instance = new AdRegistry();
			// The loads run inside the synchronized method, so another thread calling getInstance
			// waits and never sees a half-filled registry.
			CsjBannerAdapter.load(instance);
			CsjInstlAdapter.load(instance);
			CsjSplashAdapter.load(instance);
			CsjRewardVideoAdapter.load(instance);
		}
		return instance;
	}
	
	public void registerBannerClass(int networkType, Class<?> adapterClass) {
		// A second registration for the same kind and type replaces the first.
		classes.put("banner" + networkType, adapterClass);
	}
	public void registerInstlClass(int networkType, Class<?> adapterClass) {
		classes.put("instl" + networkType, adapterClass);
	}
	public void registerSplashClass(int networkType, Class<?> adapterClass) {
		classes.put("splash" + networkType, adapterClass);
	}
	public void registerRewardVideoClass(int networkType, Class<?> adapterClass) {
		classes.put("rewardvideo" + networkType, adapterClass);
	}
	
	public Class<?> getBannerClass(int networkType) {
		return classes.get("banner" + networkType);
	}
	public Class<?> getInstlClass(int networkType) {
		return classes.get("instl" + networkType);
	}
	public Class<?> getSplashClass(int networkType) {
		return classes.get("splash" + networkType);
	}
	public Class<?> getRewardVideoClass(int networkType) {
		return classes.get("rewardvideo" + networkType);
	}
}
