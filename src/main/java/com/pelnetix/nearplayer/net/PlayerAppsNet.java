/*
 * Pages through another user's app list. requestPlayerApps stores the user code and sends a
 * request only while page has more. getRequest sends the code as userCodeBuddy with
 * page.getNextPageIndex(), and parsResp swaps in each reply's page so the next request continues
 * from it. reset starts the paging over.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.Page;
import com.pelnetix.nearplayer.net.protocol.req.UserAppListReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserAppListResp;

public class PlayerAppsNet extends
		AbstractNetSource<UserAppListReq, UserAppListResp> {

	public PlayerAppsNet(OnNetResponseListener<UserAppListResp> dataListener) {
		super(dataListener);
	}

	@Override
	public UserAppListResp parsResp(String jsonString) {
		UserAppListResp resp = JsonUtil.parserObj(jsonString,
				UserAppListResp.class);
		Page respPage = resp.getPage();
		// When a reply lacks a page, the old page stays, and the next request takes its index from
		// it.
		if (null != respPage) {
			page = respPage;
		}
		return resp;
	}

	private Page page = new Page();

	@Override
	public UserAppListReq getRequest() {
		UserAppListReq req = new UserAppListReq();
		req.setUserCodeBuddy(userCode);
		req.setPageIndex(page.getNextPageIndex());
		return req;
	}

	private String userCode;

	public void requestPlayerApps(String userCode) {
		this.userCode = userCode;
		// Switching to another user without reset carries on from the previous user's paging
		// position. If that page said there was no more, nothing is sent.
		if (page.hasMore()) {
			doRequest();
		}
	}

	public boolean hasMore() {
		return page.hasMore();
	}

	public void reset() {
		page.resetPage();
	}
}
