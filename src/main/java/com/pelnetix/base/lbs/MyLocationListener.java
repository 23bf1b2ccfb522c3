/*
 * Receives Baidu location results and keeps the last coordinates and address parts in static
 * fields. It also stores latitude and longitude through DataStoreUtils so they can be reloaded
 * later. Every callback, with or without an address, stops the shared client and calls
 * ReportLbsNet.reportLBS. getLatitude treats 0 as never located: it reloads the stored values and
 * starts a new single request.
 */
package com.pelnetix.base.lbs;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.base.utils.MLog;
import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.net.ReportLbsNet;

/**
 * 定位结果监听，收到新位置时保存经纬度并上报
 */
public class MyLocationListener implements BDLocationListener{
	
	private Context ctx;
	/**
	 * These are static, so every instance and both getters share one last-known position; it stays
	 * 0 until a value is loaded or received.
	 */
	private static double latitude,longitude;
	
	private static final String SP_LBS_LATITUDE = "sp_lbs_latitude";

	private static final String SP_LBS_LONGITUDE = "sp_lbs_longitude";

	
	public static String LBSProvince,LBSCity,LBSAddr;
	
	public MyLocationListener(Context appContext) {
		ctx=appContext;
		initLatiLong();
	}

	/**
	 * A parse failure, such as a missing stored value, is swallowed, and any value not yet
	 * assigned keeps its current content.
	 */
	private static void initLatiLong(){
		try {
			latitude=Double.parseDouble(DataStoreUtils.readLocalInfo(SP_LBS_LATITUDE));
			longitude=Double.parseDouble(DataStoreUtils.readLocalInfo(SP_LBS_LONGITUDE));
			MLog.info("DataStoreUtils latitude = " + latitude + ", longitude = "	+longitude);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location.getLocType() == BDLocation.TypeGpsLocation){
			MLog.info("GPS");
		}else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
			MLog.info("NETWORK");
		}
		
		String newLBSAddr=location.getAddrStr();
		// A null address is treated as an unusable fix: nothing is stored, and the previous
		// coordinates stay in place.
		if (newLBSAddr!=null) {
			LBSCity=location.getCity();
			LBSAddr=location.getAddrStr();
			LBSProvince=location.getProvince();
			
			latitude=location.getLatitude();
			longitude=location.getLongitude();
			
			DataStoreUtils.saveLocalInfo(SP_LBS_LATITUDE, String.valueOf(latitude));
			DataStoreUtils.saveLocalInfo(SP_LBS_LONGITUDE, String.valueOf(longitude));
    	}
		
		BaiduLBSUtils.getBaiduLBSInstance(ctx).cancleLBS();
		
		ReportLbsNet.reportLBS();
		
	}
	
	
	public static double getLatitude() {
		
		// On a fresh install nothing is stored, so latitude stays 0 and every call starts another
		// request, still returning 0 this time.
		if (0==latitude) {//纬度为0，很可能之前没成功定位，重新读取并请求一次。
			initLatiLong();
			BaiduLBSUtils.getBaiduLBSInstance(MainApplication.ctx).requestLBSSingle();
		}
		
		return latitude;
	}

	/**
	 * Unlike getLatitude, this never reloads or requests a location.
	 */
	public static double getLongitude() {
		return longitude;
	}

}
