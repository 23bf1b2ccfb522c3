/*
 * Sends a message through MsgSendNet and turns the network result into a send-success or send-fail
 * UI message. The listener built in the constructor hands each reply to sendDataToUIThread, which
 * leads to sendMsgToUI, so doMsgSend only starts the request and the outcome arrives later through
 * the UI callback.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.MsgSendNet;
import com.pelnetix.nearplayer.net.protocol.resp.MsgSendResp;

/**
 * Sends a message to a user and reports the result to the UI.
 */
public class MsgSendDataMgr extends AbstractDataManager {

  private MsgSendNet msgSendNet;

  public MsgSendDataMgr(OnUiDataMgrListener cb) {
    super(cb);

    OnNetResponseListener<MsgSendResp> dataListener = new OnNetResponseListener<MsgSendResp>() {
      @Override
      public void sendNetResponseMsg(int what, MsgSendResp data, String error) {
        sendDataToUIThread(what, data, error);
      }
    };
    msgSendNet = new MsgSendNet(dataListener);

  }

  /**
   * Success needs both the success code and a MsgSendResp payload; any other code, including a
   * response error, keeps the fail message. Nothing is sent when no UI callback is set.
   */
  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      int uiMsg = DataMgrMessages.MSG_SENDMSG_FAIL;
      if (NetConstants.WHAT_SUCCESS == what && obj instanceof MsgSendResp) {
        uiMsg = DataMgrMessages.MSG_SENDMSG_SUCCESS;
      } else if (NetConstants.WHAT_RESP_ERR == what) {
        uiMsg = DataMgrMessages.MSG_SENDMSG_FAIL;
      }
      uiCallback.onBack(uiMsg, arg1, arg2, obj);
    }

  }

  @Override
  public void cancelNetRequest() {
  }

  public void doMsgSend(String usercode, String content, int msgtype) {
    msgSendNet.doMsgSend(usercode, content, msgtype);
  }
}
