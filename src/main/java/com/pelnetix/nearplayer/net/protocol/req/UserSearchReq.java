/*
 * Builds a user search request that filters by age range, sex, recency, province and city, and
 * asks for one page of results.
 */
package com.pelnetix.nearplayer.net.protocol.req;

/**
 * Business code 1022: 按条件查找用户；ageScope、sex 不限时不设置
 */
public class UserSearchReq extends BaseReq {

	@Override
	public Integer getBusinessCode() {
		return 1022;
	}

	/**
	 * Boxed, like sex, so leaving it null means no filter, which a primitive could not express.
	 */
	private Integer ageScope;
	private Integer sex;
	/**
	 * A primitive, so unlike ageScope and sex it cannot be null and holds 0 if not set.
	 */
	private int timeScope;
	private String province;
	private String city;
	/**
	 * Boxed, so it can be left null.
	 */
	private Integer pageIndex;

	public Integer getAgeScope() {
		return ageScope;
	}
	public void setAgeScope(Integer ageScope) {
		this.ageScope = ageScope;
	}
	public Integer getSex() {
		return sex;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public int getTimeScope() {
		return timeScope;
	}
	public void setTimeScope(int timeScope) {
		this.timeScope = timeScope;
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
	public Integer getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}
}
