/*
 * Pages through nearby players for a location. requestNearPlayer stores the location and sends a
 * request only while the current Page reports more. getRequest asks for page.getNextPageIndex(),
 * and parsResp replaces page with the one in each reply, so paging state flows from one response
 * into the next request. reset returns page to its start.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.Page;
import com.pelnetix.nearplayer.net.protocol.req.UserNearListReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserNearListResp;

public class NearPlayerNet extends
		AbstractNetSource<UserNearListReq, UserNearListResp> {

	public NearPlayerNet(OnNetResponseListener<UserNearListResp> dataListener) {
		super(dataListener);
	}

	@Override
	public UserNearListResp parsResp(String jsonString) {
		UserNearListResp resp = JsonUtil.parserObj(jsonString,
				UserNearListResp.class);
		Page respPage = resp.getPage();
		// A reply without a page keeps the previous one, so the next request takes its index from
		// that older page.
		if (null != respPage) {
			page = respPage;
		}
		return resp;
	}

	private Page page = new Page();

	@Override
	public UserNearListReq getRequest() {
		UserNearListReq req = new UserNearListReq();
		req.setLocation(location);
		req.setPageIndex(page.getNextPageIndex());
		return req;
	}

	private Location location;

	public void requestNearPlayer(Location location) {
		this.location = location;
		// Once a page reports no more, further calls send nothing until reset is called; the
		// location is stored either way.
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
