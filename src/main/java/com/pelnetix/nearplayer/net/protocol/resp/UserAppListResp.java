/*
 * Carries one page of a user's apps together with the Page state, whose pageIndex and pageCount
 * tell whether more pages can be fetched.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import java.util.ArrayList;
import com.pelnetix.nearplayer.net.protocol.App;
import com.pelnetix.nearplayer.net.protocol.Page;

/**
 * 用户的应用列表（分页）
 */
public class UserAppListResp extends BaseResp {

	private Page page;
	private ArrayList<App> appList;

	public Page getPage() {
		return page;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	public ArrayList<App> getAppList() {
		return appList;
	}
	public void setAppList(ArrayList<App> appList) {
		this.appList = appList;
	}
}
