/*
 * Runs the upgrade request through UpdateVersionNet, whose worker-thread response the base class
 * posts to the main thread; sendMsgToUI then records the upgrade info in GlobalParams.versionInfo
 * and reports success or failure to the callback.
 */
package com.pelnetix.base.datamgr;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.base.net.UpdateVersionNet;
import com.pelnetix.nearplayer.net.protocol.resp.UpgradeResp;

/**
 * 启动时检查版本，成功后保存到 GlobalParams.versionInfo 再回调界面
 */
public class CheckVerisonDataMgr extends AbstractDataManager {

	private UpdateVersionNet updateVersionNet;

	public CheckVerisonDataMgr(OnUiDataMgrListener cb) {
		super(cb);
		updateVersionNet = new UpdateVersionNet(new OnNetResponseListener<UpgradeResp>() {
			@Override
			public void sendNetResponseMsg(int what, UpgradeResp data, String msg) {
				sendDataToUIThread(what, data, msg);
			}
		});
	}

	@Override
	protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
		int uiMsg = DataMgrMessages.MSG_UPGRADE_FAIL;
		// Success needs both the success code and an UpgradeResp payload; anything else, including
		// an error string, reports MSG_UPGRADE_FAIL with that object.
		if (NetConstants.WHAT_SUCCESS == what && obj instanceof UpgradeResp) {
			uiMsg = DataMgrMessages.MSG_UPGRADE_SUCCESS;
			GlobalParams.versionInfo = ((UpgradeResp) obj).getUpgrade();
		}
		if (uiCallback != null) {
			uiCallback.onBack(uiMsg, arg1, arg2, obj);
		}
	}

	@Override
	public void cancelNetRequest() {
	}

	public void checkVersion() {
		updateVersionNet.doRequest();
	}
}
