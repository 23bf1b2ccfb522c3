/*
 * Asks the server for upgrade information and maps the reply to an upgrade-success or upgrade-fail
 * UI message. doUpgrade starts the request, and the listener set in the constructor feeds the
 * reply through sendDataToUIThread into sendMsgToUI.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.UpgradeNet;
import com.pelnetix.nearplayer.net.protocol.resp.UpgradeResp;

public class UpgradeDataMgr extends AbstractDataManager {

  private UpgradeNet updateNet;

  public UpgradeDataMgr(OnUiDataMgrListener cb) {
    super(cb);

    OnNetResponseListener<UpgradeResp> dataListener = new OnNetResponseListener<UpgradeResp>() {
      @Override
      public void sendNetResponseMsg(int what, UpgradeResp data, String error) {
        sendDataToUIThread(what, data, error);
      }
    };

    updateNet = new UpgradeNet(dataListener);

  }

  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      int uiMsg = DataMgrMessages.MSG_UPGRADE_FAIL;
      // Success needs both the success code and an UpgradeResp payload; the payload is passed to
      // the UI in either case.
      if (NetConstants.WHAT_SUCCESS == what && obj instanceof UpgradeResp) {
        uiMsg = DataMgrMessages.MSG_UPGRADE_SUCCESS;
      }
      uiCallback.onBack(uiMsg, arg1, arg2, obj);
    }

  }

  @Override
  public void cancelNetRequest() {
  }

  public void doUpgrade() {
    updateNet.doUpgrade();
  }
}
