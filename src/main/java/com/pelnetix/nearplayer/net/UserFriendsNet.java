/*
 * Fetches one page of a paid-user list. doUserFriends stores the page index and calls doRequest,
 * getRequest sends that index in a UserPaidListReq, and the reply is parsed into a
 * UserPaidListResp.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.UserPaidListReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserPaidListResp;

public class UserFriendsNet extends AbstractNetSource<UserPaidListReq, UserPaidListResp>{

	private int pageindex;

	public UserFriendsNet(OnNetResponseListener<UserPaidListResp> dataListener) {
		super(dataListener);
	}

	@Override
	public UserPaidListResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, UserPaidListResp.class);
	}

	@Override
	public UserPaidListReq getRequest() {
		UserPaidListReq req = new UserPaidListReq();
		req.setPageIndex(pageindex);
		return req;
	}

	/**
	 * No paging state is kept here, so the caller picks each index, and the field holds the last
	 * one until the next call.
	 */
	public void doUserFriends(int pageindex) {
		this.pageindex = pageindex;
		this.doRequest();
	}

}
