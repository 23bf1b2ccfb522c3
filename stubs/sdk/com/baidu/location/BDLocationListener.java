package com.baidu.location;

/**
 * 定位SDK替身（stand-in for the location SDK, a device）：定位结果回调。
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
