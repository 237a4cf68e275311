package org.cocos2dx.lib.filter;

/**
 * One entry of the ad settings: the network type that picks the adapter, key1 the network's app id,
 * key2 the banner slot, key3 the interstitial slot and key4 the splash slot ("false" hides that kind).
 */
public class Ration {
	
	private int    networkType;
	private String key1;
	private String key2;
	private String key3;
	private String key4;
	
	public Ration(int networkType, String key1, String key2, String key3, String key4) {
		this.networkType = networkType;
		this.key1        = key1;
		this.key2        = key2;
		this.key3        = key3;
		this.key4        = key4;
	}
	
	public int getNetworkType() {
		return networkType;
	}
	public String getKey1() {
		return key1;
	}
	public String getKey2() {
		return key2;
	}
	public String getKey3() {
		return key3;
	}
	public String getKey4() {
		return key4;
	}
}
