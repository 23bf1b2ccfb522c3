/*
 * Response pairing a Page object with a list of UserApp entries, both stored and returned by
 * reference with no copying.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import com.pelnetix.nearplayer.net.protocol.Page;
import com.pelnetix.nearplayer.net.protocol.UserApp;

import java.util.ArrayList;

/**
 * 附近用户列表
 */
public class UserNearListResp  extends BaseResp  {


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

	/**
	 * Stores the caller's own list, so later changes made by the caller show through
	 * getUserAppList.
	 */
	public void setUserAppList(ArrayList<UserApp> userAppList) {
		this.userAppList = userAppList;
	}


}
