/*
 * Response carrying a list of UserApp entries; the getter returns the stored list itself, so
 * callers share and can change it.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import com.pelnetix.nearplayer.net.protocol.UserApp;

import java.util.ArrayList;

/**
 * 抽奖用户列表
 */
public class UserLuckyListResp  extends BaseResp  {

	private ArrayList<UserApp> userAppList;

	public ArrayList<UserApp> getUserAppList() {
		return userAppList;
	}

	public void setUserAppList(ArrayList<UserApp> userAppList) {
		this.userAppList = userAppList;
	}


}
