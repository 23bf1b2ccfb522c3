/*
 * Registers a new user and, on success, stores the returned user and session globally and saves
 * the password locally. doRegister encrypts the password, starts the request and keeps the
 * encrypted form. sendMsgToUI writes that form to local storage once a success reply arrives
 * through sendDataToUIThread.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.nearplayer.net.RegisterNetSrc;
import com.pelnetix.nearplayer.net.protocol.resp.UserRegistResp;
import com.pelnetix.nearplayer.uiutils.ClientSecurityUtils;

/**
 * Register user to server.
 */
public class RegisterDataMgr extends AbstractDataManager {
  private RegisterNetSrc registerNet;
  /**
   * Encrypted password from the latest doRegister call; it is written to storage only after a
   * successful reply.
   */
  private String pwd;

  public RegisterDataMgr(OnUiDataMgrListener cb) {
    super(cb);
    OnNetResponseListener<UserRegistResp> dataListener =
        new OnNetResponseListener<UserRegistResp>() {

          @Override
          public void sendNetResponseMsg(int what, UserRegistResp data, String error) {
            sendDataToUIThread(what, data, error);
          }
        };
    registerNet = new RegisterNetSrc(dataListener);

  }

  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      int uiMsg = DataMgrMessages.MSG_REGISTER_FAILED;
      if (NetConstants.WHAT_SUCCESS == what && obj instanceof UserRegistResp) {
        UserRegistResp resp = (UserRegistResp) obj;
        // User and session are both stored before the UI hears of success, so the callback can
        // read them from GlobalParams.
        GlobalParams.setUserInfo(resp.getUser());
        GlobalParams.setSession(resp.getUser().getSession());
        uiMsg = DataMgrMessages.MSG_REGISTER_SUCCESS;
        // Stores the encrypted form under the key login_pwd, not the plain text passed to
        // doRegister.
        DataStoreUtils.saveLocalInfo("login_pwd", pwd);
      }
      uiCallback.onBack(uiMsg, arg1, arg2, obj);
    }
  }

  @Override
  public void cancelNetRequest() {
  }

  public void doRegister(String userName, String pwd, int gender) {
    String encryptPassword = ClientSecurityUtils.getEncryptPassword(pwd);
    registerNet.doRegister(userName, encryptPassword, gender);
    this.pwd = encryptPassword;
  }

}
