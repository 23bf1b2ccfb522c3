/*
 * Carries a position with province, city, address and a distance text, and is Serializable so it
 * can go through Java object streams. initLBS fills every field but distance from the last fix
 * that MyLocationListener holds statically, leaving distance as the server set it.
 */
package com.pelnetix.nearplayer.net.protocol;

import java.io.Serializable;
import com.pelnetix.base.lbs.MyLocationListener;

/**
 * 位置：经纬度、省市、地址，distance 为服务器算出的距离文字
 */
public class Location extends BaseBean implements Serializable {

	/**
	 * Kept fixed so serialized instances still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	private String province;
	private String city;
	private String address;
	/**
	 * Text as the server formats it, not a number; initLBS never sets it.
	 */
	private String distance;

	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * 取 MyLocationListener 保存的最近一次定位
	 */
	public void initLBS() {
		// Copies a snapshot, so later fixes do not reach this object until initLBS is called
		// again.
		latitude = MyLocationListener.getLatitude();
		longitude = MyLocationListener.getLongitude();
		province = MyLocationListener.LBSProvince;
		city = MyLocationListener.LBSCity;
		address = MyLocationListener.LBSAddr;
	}

}
