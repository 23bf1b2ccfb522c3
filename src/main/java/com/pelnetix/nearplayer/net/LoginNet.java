/*
 * Logs a user in. doLogin stores the name, password and login type, then starts a request.
 * getRequest builds that request from these fields plus a newly initialised Location, and parsResp
 * turns the JSON reply into a UserLoginResp.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.req.UserLoginReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserLoginResp;

public class LoginNet extends AbstractNetSource<UserLoginReq, UserLoginResp> {
	private String userName;
	private String pwd;
	
	public LoginNet(OnNetResponseListener<UserLoginResp> dataListener) {
		super(dataListener);
	}

	@Override
	public UserLoginResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, UserLoginResp.class);
	}
	/**
	 * Values for loginType; LOGIN_TYPE_USER applies until doLogin sets another.
	 */
	public static final int LOGIN_TYPE_AUTO = 0;
	public static final int LOGIN_TYPE_USER = 1;
	private int loginType = LOGIN_TYPE_USER;
	@Override
	public UserLoginReq getRequest() {
		UserLoginReq req = new UserLoginReq();
		User user = new User();
		user.setPassword(pwd);
		user.setUsername(userName);
		req.setUser(user);
		req.setLoginType(loginType);
		// A new Location is built and initLBS called for every request; none is cached between
		// logins.
		Location location= new Location();
		location.initLBS();
		req.setLocation(location);
		return req;
	}
	public void doLogin(String userName, String pwd,int loginType) {
		this.userName = userName;
		this.pwd = pwd;
		// All three fields are set before doRequest, so any request built during that call sees
		// this login's values.
		this.loginType = loginType;
		doRequest();
		
	}
}
