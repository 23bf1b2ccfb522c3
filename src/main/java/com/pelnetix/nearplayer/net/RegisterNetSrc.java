/*
 * Registers a new account. doRegister saves the name, password and gender and then calls
 * doRequest. getRequest wraps those values in a User, attaches a Location filled by initLBS, and
 * parsResp turns the JSON reply into a UserRegistResp.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.req.UserRegistReq;
import com.pelnetix.nearplayer.net.protocol.resp.UserRegistResp;

public class RegisterNetSrc extends AbstractNetSource<UserRegistReq, UserRegistResp>{

	private String userName;
	private String pwd;
	private int gender;
	
	public RegisterNetSrc(OnNetResponseListener<UserRegistResp> dataListener) {
		super(dataListener);
	}

	@Override
	public UserRegistResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, UserRegistResp.class);
	}

	@Override
	public UserRegistReq getRequest() {
		UserRegistReq req = new UserRegistReq();
		User user = new User();
		user.setUsername(userName);
		user.setPassword(pwd);
		user.setSex(gender);
		req.setUser(user);
		
		// A fresh Location is built on every getRequest call rather than kept in a field.
		Location location = new Location();
		location.initLBS();
		
		req.setLocation(location);
		return req;
	}
	
	/**
	 * The fields are set before doRequest because getRequest reads them, not these parameters.
	 */
	public void doRegister(String userName, String pwd, int gender){
		this.userName = userName;
		this.pwd = pwd;
		this.gender = gender;
		this.doRequest();
	}

}
