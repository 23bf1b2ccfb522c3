/*
 * Holds a payment order: the price, order number, tip text, shop and app identifiers, and a point
 * count. Unlike the other beans it does not extend BaseBean.
 */
package com.pelnetix.nearplayer.net.protocol;

/**
 * 订单
 */
public class Order {
	
	private int price;
	private String payOrderNo;
	private String payTip;
	/**
	 * The three id strings start as empty strings, while payOrderNo and payTip start null; the
	 * setters accept null and replace the default.
	 */
	private String shopId = "";
	private String shopKey = "";
	private String appid = "";
	private int pointNum;
	
	public static final int PAY_FOR_INFO = 1;
	public static final int PAY_FOR_LOCATION = 2;
	
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getPayOrderNo() {
		return payOrderNo;
	}
	public void setPayOrderNo(String payOrderNo) {
		this.payOrderNo = payOrderNo;
	}
	public void setPayTip(String tip) {
		this.payTip = tip;
	}
	public String getPayTip() {
		return payTip;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getShopKey() {
		return shopKey;
	}
	public void setShopKey(String shopKey) {
		this.shopKey = shopKey;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public int getPointNum() {
		return pointNum;
	}
	public void setPointNum(int pointNum) {
		this.pointNum = pointNum;
	}
	
}
