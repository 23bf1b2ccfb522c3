/*
 * Logs the user out and clears the global user info and session once the server confirms. The UI
 * is sent 10 whatever the outcome, along with the raw payload, so it must check the reply itself
 * to know whether logout succeeded.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.UserLogoutNet;
import com.pelnetix.nearplayer.net.protocol.resp.UserLogoutResp;

public class UserLogoutDataMgr extends AbstractDataManager {

  private UserLogoutNet logoutNet;

  public UserLogoutDataMgr(OnUiDataMgrListener cb) {
    super(cb);
    OnNetResponseListener<UserLogoutResp> dataListener =
        new OnNetResponseListener<UserLogoutResp>() {

          @Override
          public void sendNetResponseMsg(int what, UserLogoutResp data, String error) {
            sendDataToUIThread(what, data, error);
          }
        };
    logoutNet = new UserLogoutNet(dataListener);

  }

  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      // Global state is cleared only for a success code with a UserLogoutResp; otherwise it stays
      // as it was.
      int uiMsg = 10;
      if (NetConstants.WHAT_SUCCESS == what && obj instanceof UserLogoutResp) {
        GlobalParams.setUserInfo(null);
        GlobalParams.setSession(null);
      }
      uiCallback.onBack(uiMsg, arg1, arg2, obj);
    }

  }

  @Override
  public void cancelNetRequest() {
  }

  public void doLogout() {
    logoutNet.doLogout();
  }
}
