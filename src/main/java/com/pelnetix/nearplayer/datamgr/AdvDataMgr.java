/*
 * Keeps one process-wide ad list, filled first from a local cache and from the server when the
 * cache is unreadable or used up. resp is shared by the net listener, the cache parser and getAdv.
 * Each successful reply replaces resp and is cached, and getAdv removes each ad it hands out and
 * caches the shortened list.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.local.cache.AbstractCache;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.AdvListNet;
import com.pelnetix.nearplayer.net.protocol.Ad;
import com.pelnetix.nearplayer.net.protocol.resp.AdListResp;

import java.util.ArrayList;

public class AdvDataMgr extends AbstractDataManager {

	protected static final String ADV_CACHE = "adv_cache";
	private AdListResp resp;

	private AdvDataMgr() {
		super(null);
		advListNet = new AdvListNet(new OnNetResponseListener<AdListResp>() {

			@Override
			public void sendNetResponseMsg(int what, AdListResp data, String errorMsg) {
				// A failed reply leaves the current resp and cache untouched.
				if (NetConstants.WHAT_SUCCESS == what && data instanceof AdListResp) {
					resp = data;
					advCache.saveCache(ADV_CACHE, data);
				}
			}

		});
		// 读缓存在后台线程进行，必须在 advListNet 创建之后
		advCache.readCache(ADV_CACHE);
	}

	/**
	 * Field initializers run before the constructor body, so advCache exists when readCache is
	 * called. advListNet has no initializer, so the instance set in the constructor is kept.
	 */
	private AbstractCache advCache = new AbstractCache() {

		@Override
		protected void parserCacheData(String key, String data) {
			// Cached text that parses to null leaves no ads, so a fresh list is requested.
			resp = JsonUtil.parserObj(data, AdListResp.class);
			if (resp == null) {
				updateAdv();
			}
		}
	};
	private AdvListNet advListNet;

	/**
	 * Returns the ad for the given position and removes it from the list,
	 * so each ad is shown only once; requests a new list when none is left.
	 */
	public Ad getAdv(int position) {
		Ad showAdv = null;
		if (resp == null) {
			updateAdv();
		} else {
			ArrayList<Ad> adList = resp.getAdList();
			if (adList == null || adList.isEmpty()) {
				updateAdv();
			} else {
				for(Ad adv : adList) {
					if (adv.getPosition() == position) {
						showAdv = adv;
						break;
					}
				}
				if (showAdv == null) {
					updateAdv();
				} else {
					// Removing from resp's own list and saving it means an ad is not handed out
					// twice, even after the cache is reread. Example: with two ads at position 3,
					// two calls return each in list order, and a third call finds none, returns
					// null and requests a new list.
					adList.remove(showAdv);
					advCache.saveCache(ADV_CACHE, resp);
				}
			}
		}
		return showAdv;
	}

	private void updateAdv(){
		advListNet.doRequest();
	}

	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
	}
	
	@Override
	public void cancelNetRequest() {
	}

	private static AdvDataMgr instance;
	/**
	 * Created on first use; init only forces that, so the cache read starts early.
	 */
	public static AdvDataMgr getInstance() {
		if (instance == null) {
			instance = new AdvDataMgr();
		}
		return instance;
	}
	
	public static void init() {
		getInstance();
	}
}
