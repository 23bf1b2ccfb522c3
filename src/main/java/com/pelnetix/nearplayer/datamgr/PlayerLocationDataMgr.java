/*
 * Requests a player's location through PlayerLocationNet and passes the network result to the UI
 * unchanged. sendMsgToUI forwards the raw what code and payload, so the UI callback must itself
 * tell success from failure and cast the UserLocationResp.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.PlayerLocationNet;
import com.pelnetix.nearplayer.net.protocol.resp.UserLocationResp;

public class PlayerLocationDataMgr extends AbstractDataManager {

  private PlayerLocationNet playerLocationNet;

  public PlayerLocationDataMgr(OnUiDataMgrListener cb) {
    super(cb);
    OnNetResponseListener<UserLocationResp> dataListener =
        new OnNetResponseListener<UserLocationResp>() {

          @Override
          public void sendNetResponseMsg(int what, UserLocationResp data, String error) {
            sendDataToUIThread(what, data, error);
          }
        };
    playerLocationNet = new PlayerLocationNet(dataListener);

  }

  /**
   * Nothing is sent when no UI callback is set.
   */
  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      uiCallback.onBack(what, arg1, arg2, obj);
    }

  }

  @Override
  public void cancelNetRequest() {
  }

  public void requestPlayerLocation(String userCode) {
    playerLocationNet.getUserLocation(userCode);
  }

}
