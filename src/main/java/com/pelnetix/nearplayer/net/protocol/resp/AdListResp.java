/*
 * Carries the list of ads the server returns.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import java.util.ArrayList;
import com.pelnetix.nearplayer.net.protocol.Ad;

/**
 * 广告列表
 */
public class AdListResp extends BaseResp {

	private ArrayList<Ad> adList;

	public ArrayList<Ad> getAdList() {
		return adList;
	}
	public void setAdList(ArrayList<Ad> adList) {
		this.adList = adList;
	}
}
