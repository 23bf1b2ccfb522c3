/*
 * Plain holder; LocationClient reads the package-private fields directly, and the setters check
 * nothing.
 */
package com.baidu.location;

/**
 * 定位SDK替身（stand-in for the location SDK, a device）：定位选项。
 * 只有"是否需要地址"影响结果，其余选项仅被记录。
 */
public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean openGps;
	String coorType;
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	int scanSpan;
	boolean needAddress;
	String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
