/*
 * Runs a paged user search by age, sex, time range, province and city. doSearch keeps the filters
 * in fields, and a shared Page tracks position. getRequest asks the Page for the next index,
 * parsResp replaces it with the page the server returns, and doSearch and doSearchMore send only
 * while it reports more results.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.Page;
import com.pelnetix.nearplayer.net.protocol.req.UserSearchReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserSearchResp;

public class SearchDataNet extends AbstractNetSource<UserSearchReq, UserSearchResp>{

	/**
	 * Starts at -1, so getRequest sends -1 unless doSearch sets another value; only 0 is left out.
	 */
	private int ageScope = -1;
	
	private int sex;
	
	private int timeScope;
	
	private String province;
	
	private String city;
	
	private Page page = new Page();
	
	public SearchDataNet(OnNetResponseListener<UserSearchResp> dataListener) {
		super(dataListener);
	}

	@Override
	public UserSearchResp parsResp(String jsonString) {
		UserSearchResp resp = JsonUtil.parserObj(jsonString, UserSearchResp.class);
		// A reply without page data keeps the previous Page, so the next index does not advance.
		Page respPage = resp.getPage();
		if(respPage != null){
			page = respPage;
		}
		return resp;
	}

	@Override
	public UserSearchReq getRequest() {
		UserSearchReq req = new UserSearchReq();
		
		if(ageScope!=0){
			req.setAgeScope(ageScope); //不限制年龄则不需要传ageScope
		}
		
		req.setCity(city);
		req.setPageIndex(page.getNextPageIndex());
		// Zero leaves sex off the request, the same way 0 does for ageScope.
		if(sex != 0){
			req.setSex(sex); 
		}
		req.setTimeScope(timeScope);
		req.setProvince(province);
		return req;
	}
	
	public void doSearch(int ageScope,
			int sex,
			int timeScope,
			String province,
			String city){
		this.ageScope = ageScope; 
		this.sex = sex;
		this.timeScope = timeScope;
		this.province = province;
		this.city = city;
		
		// If the current Page reports no more results, changing the filters here sends nothing, so
		// call reset before starting a new search.
		if(page.hasMore()){
			doRequest();
		}
	}
	 
	public void doSearchMore(){
		if(page.hasMore()){
			doRequest();
		}
	}
	
	public boolean hasMore() {
		return page.hasMore();
	}

	public void reset(){
		page.resetPage();
	}

}
