/*
 * Response holding a Page object and a list of UserApp entries, the same two fields as
 * UserNearListResp, each kept by reference with no copying.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import com.pelnetix.nearplayer.net.protocol.Page;
import com.pelnetix.nearplayer.net.protocol.UserApp;

import java.util.ArrayList;

/**
 * 根据条件查询用户列表
 */
public class UserSearchResp  extends BaseResp {

	private Page page;

	private ArrayList<UserApp> userAppList;

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public ArrayList<UserApp> getUserAppList() {
		return userAppList;
	}

	public void setUserAppList(ArrayList<UserApp> userAppList) {
		this.userAppList = userAppList;
	}

}
