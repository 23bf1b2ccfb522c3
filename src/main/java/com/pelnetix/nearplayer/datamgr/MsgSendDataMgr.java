package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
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
   * Any result other than a MsgSendResp with code 200 reaches the UI as message 26, so a timeout
   * (110) and other failures look the same to the listener.
   */
  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      int uiMsg = 26;
      if (200 == what && obj instanceof MsgSendResp) {
        uiMsg = 25;
      } else if (110 == what) {
        uiMsg = 26;
      }
      uiCallback.onBack(uiMsg, arg1, arg2, obj);
    }

  }

  @Override
  public void cancelNetRequest() {
  }

  /**
   * The send result arrives later through sendMsgToUI, not as a return value.
   */
  public void doMsgSend(String usercode, String content, int msgtype) {
    msgSendNet.doMsgSend(usercode, content, msgtype);
  }
}
