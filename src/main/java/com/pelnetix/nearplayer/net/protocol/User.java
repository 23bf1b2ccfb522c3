/*
 * Holds a user's account and profile as exchanged with the server, and is Serializable for Java
 * object streams. Besides the plain fields it derives two values from sex: a default portrait
 * drawable and a gender label string id. Both derived getters treat 2 as female and any other
 * value as male, and both are annotated to stay out of JSON output, so they are never written as
 * fields.
 */
package com.pelnetix.nearplayer.net.protocol;

import java.io.Serializable;
import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.uiutils.PortraitImgResUtils;

/**
 * 用户：sex 1 男 2 女；height/job/income/intrest 为 UserInfoOptions 的 1 起序号；images 以 ; 分隔
 */
public class User extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userCode;
	private String username;
	private String password;
	private String nickname;
	private int sex;
	private int age;
	private String birthday;
	/**
	 * An int, like job, income and intrest, so an absent value reads as 0, below the range of
	 * options that starts at 1.
	 */
	private int height;
	private int job;
	private int income;
	private int intrest;
	private String icon;
	private String images;
	private int score;
	private String session;

	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getJob() {
		return job;
	}
	public void setJob(int job) {
		this.job = job;
	}
	public int getIncome() {
		return income;
	}
	public void setIncome(int income) {
		this.income = income;
	}
	public int getIntrest() {
		return intrest;
	}
	public void setIntrest(int intrest) {
		this.intrest = intrest;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}

	/**
	 * 没有头像时按性别给的默认头像
	 */
	@JSONField(serialize = false)
	public int getDefPortraitId() {
		// Only 2 counts as female; 1, 0 or any unknown value falls through to the boy portrait.
		if (sex == 2) {
			return PortraitImgResUtils.getDefaultGirlPortraitResId();
		}
		return PortraitImgResUtils.getDefaultBoyPortraitResId();
	}

	@JSONField(serialize = false)
	public int getGenderStrId() {
		// Same rule as getDefPortraitId: 2 gives R.string.female and any other value
		// R.string.male.
		return sex == 2 ? R.string.female : R.string.male;
	}

}
