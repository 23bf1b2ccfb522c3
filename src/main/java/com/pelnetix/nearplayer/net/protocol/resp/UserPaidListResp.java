/*
 * Carries one page of users the current user has paid to view, with the Page state that tells
 * whether more pages remain.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import java.util.ArrayList;
import com.pelnetix.nearplayer.net.protocol.Page;
import com.pelnetix.nearplayer.net.protocol.User;

/**
 * 已付费查看过的用户（分页）
 */
public class UserPaidListResp extends BaseResp {

	private Page page;
	private ArrayList<User> userList;

	public Page getPage() {
		return page;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	public ArrayList<User> getUserList() {
		return userList;
	}
	public void setUserList(ArrayList<User> userList) {
		this.userList = userList;
	}
}
