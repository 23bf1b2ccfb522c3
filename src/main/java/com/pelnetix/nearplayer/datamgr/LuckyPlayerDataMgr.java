/*
 * Loads the lucky-player list and keeps it in players for the UI. Replies travel from the
 * LuckyPlayerNet listener to sendDataToUIThread. On success sendMsgToUI replaces players and posts
 * MSG_PLAYERS_UPDATE; otherwise it posts MSG_PLAYERS_NONE. getLuckyPlayer skips the request while
 * players has entries, and reset empties it so the next call requests again.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.LuckyPlayerNet;
import com.pelnetix.nearplayer.net.protocol.UserApp;
import com.pelnetix.nearplayer.net.protocol.resp.UserLuckyListResp;

import java.util.ArrayList;

public class LuckyPlayerDataMgr extends AbstractDataManager {

	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		if (uiCallback != null) {
			int uiMsg = DataMgrMessages.MSG_PLAYERS_NONE;
			if (NetConstants.WHAT_SUCCESS == what && obj instanceof UserLuckyListResp) {
				uiMsg = DataMgrMessages.MSG_PLAYERS_UPDATE;
				UserLuckyListResp resp = (UserLuckyListResp) obj;
				ArrayList<UserApp> respPlayers = resp.getUserAppList();
				// A successful reply whose list is null keeps the old players but still reports
				// MSG_PLAYERS_UPDATE.
				if (respPlayers != null) {
					// 每次返回的都是完整列表（无分页），替换而不是追加
					players.clear();
					players.addAll(respPlayers);
				}
			}
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	private ArrayList<UserApp> players = new ArrayList<UserApp>();

	public LuckyPlayerDataMgr(OnUiDataMgrListener cb) {
		super(cb);
	}

	private LuckyPlayerNet luckyPlayerNet = new LuckyPlayerNet(new OnNetResponseListener<UserLuckyListResp>() {

		@Override
		public void sendNetResponseMsg(int what, UserLuckyListResp data, String errorMsg) {
			sendDataToUIThread(what, data, errorMsg);
		}
	});

	@Override
	public void cancelNetRequest() {

	}

	/**
	 * Requests the lucky players only when none are loaded yet.
	 */
	public void getLuckyPlayer() {
		if (players.isEmpty()) {
			luckyPlayerNet.doRequest();
		}
	}

	/**
	 * Returns the live list, which the next successful reply clears and refills.
	 */
	public ArrayList<UserApp> getPlayers() {
		return players;
	}

	public void reset() {
		// Emptying players makes the next getLuckyPlayer call send a request.
		players.clear();
		luckyPlayerNet.reset();
	}
}
