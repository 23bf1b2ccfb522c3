/*
 * Response holding the dialog list that PushService reads after a successful dialog-list request,
 * to raise notifications and store sessions.
 */
package com.pelnetix.nearplayer.net.protocol.resp;

import com.pelnetix.nearplayer.net.protocol.Dialog;

import java.util.ArrayList;

/**
 * 会话列表
 */
public class DialogListResp extends BaseResp {

	private ArrayList<Dialog> dialogList;

	public ArrayList<Dialog> getDialogList() {
		return dialogList;
	}

	public void setDialogList(ArrayList<Dialog> dialogList) {
		this.dialogList = dialogList;
	}
}
