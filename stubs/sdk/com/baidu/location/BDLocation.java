/*
 * Holds one fix; its setters are package-private, so only classes in this package fill it.
 */
package com.baidu.location;

/**
 * 定位SDK替身（stand-in for the location SDK, a device）：一次定位结果，
 * 由 LocationClient 从 Android 的 LocationManager 与 Geocoder 得出。
 */
public class BDLocation {
	/** 没有可用的位置 */
	public static final int TypeNone = 0;
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;

	private int locType = TypeNone;
	private double latitude;
	private double longitude;
	private String province;
	private String city;
	private String addrStr;

	public int getLocType() {
		return locType;
	}

	void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	void setLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	/** 没有定位时为 null */
	public String getAddrStr() {
		return addrStr;
	}

	void setAddress(String province, String city, String addrStr) {
		this.province = province;
		this.city = city;
		this.addrStr = addrStr;
	}
}
