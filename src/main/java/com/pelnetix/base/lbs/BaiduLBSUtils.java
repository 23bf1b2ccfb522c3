/*
 * Holds one lazily created Baidu LocationClient, set up for a high-accuracy gcj02 fix with full
 * address details. The constructor registers a MyLocationListener and then applies the options.
 * requestLBSSingle starts the client and asks for a location. The listener stops the client
 * through cancleLBS once a result arrives.
 */
package com.pelnetix.base.lbs;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelnetix.base.utils.MLog;

/**
 * 百度LBS定位
 * 
 */
public class BaiduLBSUtils {

	private static BaiduLBSUtils lbsInstance;
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener;

	private BaiduLBSUtils(Context ctx) {
		// 声明LocationClient类
		mLocationClient = new LocationClient(ctx);
		// 声明定位监听对象
		myListener = new MyLocationListener(ctx);
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);

		initBaiduLBSSetting();
	}

	/**
	 * The first Context passed is kept for the life of the singleton, and later calls ignore their
	 * argument.
	 */
	public static BaiduLBSUtils getBaiduLBSInstance(Context ctx) {
		if (lbsInstance == null) {
			lbsInstance = new BaiduLBSUtils(ctx);
		}
		return lbsInstance;
	}

	private void initBaiduLBSSetting() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02");// 设置坐标类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置定位模式
		option.setScanSpan(0);// 扫描间隔
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	public void requestLBSSingle() {
		if (mLocationClient != null) {
			mLocationClient.start();// 启动定位
			// requestLocation is issued only when start leaves the client running, but the log
			// line below is written either way.
			if (mLocationClient.isStarted()) {
				// 定位请求
				mLocationClient.requestLocation();
			}
			MLog.info("LBS start requestLocation----->START");
		}
	}

	/**
	 * Called by the listener after every result, so each requestLBSSingle ends after one callback.
	 */
	public void cancleLBS() {
		mLocationClient.stop();
		MLog.info("LBS ------->STOP");
	}
}
