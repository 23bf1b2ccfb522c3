/*
 * Loads the dialog list. doDialogList calls the base class's doRequest, getRequest supplies an
 * empty DialogListReq, and parsResp parses the JSON reply into a DialogListResp. No state is kept,
 * so every call builds the same request.
 */
package com.pelnetix.nearplayer.net;

import com.pelnetix.base.jsonutils.JsonUtil;
import com.pelnetix.base.net.AbstractNetSource;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.protocol.req.DialogListReq;
import com.pelnetix.nearplayer.net.protocol.resp.DialogListResp;

public class DialogListNet extends
		AbstractNetSource<DialogListReq, DialogListResp> {

	public DialogListNet(OnNetResponseListener<DialogListResp> dataListener) {
		super(dataListener);
	}

	@Override
	public DialogListResp parsResp(String jsonString) {
		return JsonUtil.parserObj(jsonString, DialogListResp.class);
	}

	@Override
	public DialogListReq getRequest() {
		return new DialogListReq();
	}

	public void doDialogList() {
		super.doRequest();
	}
}
