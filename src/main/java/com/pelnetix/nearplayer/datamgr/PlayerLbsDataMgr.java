/*
 * Requests a player's location by user code and forwards the reply to the UI as either a Location
 * or an Order. sendMsgToUI replaces the raw reply with whichever of the two it holds, so the UI
 * receives the unpacked object.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.PlayerLbsNet;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.Order;
import com.pelnetix.nearplayer.net.protocol.resp.UserLocationResp;

public class PlayerLbsDataMgr extends AbstractDataManager {

  private PlayerLbsNet playerLbsNet;

  public PlayerLbsDataMgr(OnUiDataMgrListener cb) {
    super(cb);
    OnNetResponseListener<UserLocationResp> dataListener =
        new OnNetResponseListener<UserLocationResp>() {

          @Override
          public void sendNetResponseMsg(int what, UserLocationResp data, String error) {
            sendDataToUIThread(what, data, error);
          }
        };
    playerLbsNet = new PlayerLbsNet(dataListener);

  }

  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      // The default 86 covers any what other than 200, a payload that is not a UserLocationResp,
      // or a reply holding neither object; in those cases obj is passed on unchanged.
      int uiMsg = 86;
      if (200 == what && obj instanceof UserLocationResp) {
        UserLocationResp resp = (UserLocationResp) obj;
        Location location = resp.getLocation();
        Order order = resp.getOrder();
        // Location is checked first, so a reply carrying both yields 87 with the Location and the
        // Order is not passed on.
        if (location != null) {
          uiMsg = 87;
          obj = location;
        } else if (order != null) {
          uiMsg = 88;
          obj = order;
        }
      }
      uiCallback.onBack(uiMsg, arg1, arg2, obj);
    }

  }

  @Override
  public void cancelNetRequest() {
  }

  /**
   * The reply arrives later through the UI callback, not as a return value.
   */
  public void requestPlayerLbs(String userCode) {
    playerLbsNet.requestPlayerLbs(userCode);
  }

}
