/*
 * Shared static values: the reward video load states reported as ints, and the splash and reward
 * video parameters that FilterMgr stores for later use.
 */
package org.cocos2dx.lib.filter;

public class AdConstants {
	
	// 激励视频加载状态
	public static final int LOAD_REWARD_VIDEO_UNSTART = 0;
	public static final int LOAD_REWARD_VIDEO_LOADING = 1;
	public static final int LOAD_REWARD_VIDEO_SUCCESS = 2;
	public static final int LOAD_REWARD_VIDEO_FAIL    = 3;
	
	// 开屏参数，由 FilterMgr.showSplash 设置
	public static int    preNetWorkId = 0;
	/**
	 * getSplashRation copies these at call time, so showSplash must set them before a splash
	 * ration is asked for.
	 */
	public static String preAppId     = "";
	public static String preSplashId  = "";
	
	// 激励视频参数，由 FilterMgr.initRewardVideoParams 设置
	public static String preRewardVideoAppid  = "";
	public static String preRewardVideoPosid  = "";
	public static String preRewardVideoUserid = "";
	public static String preRewardVideoName   = "";
	public static int    preRewardVideoCount  = 0;
}
