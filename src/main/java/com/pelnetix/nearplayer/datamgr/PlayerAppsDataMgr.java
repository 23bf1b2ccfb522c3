/*
 * Fetches another player's apps page by page and gathers them in appList. requestPlayerApps asks
 * PlayerAppsNet for the next page for a user code, and hasMore reads the paging state kept by that
 * source. reset clears both the list and the source before a reload. Replies travel through
 * sendDataToUIThread into sendMsgToUI.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.PlayerAppsNet;
import com.pelnetix.nearplayer.net.protocol.App;
import com.pelnetix.nearplayer.net.protocol.resp.UserAppListResp;

import java.util.ArrayList;

public class PlayerAppsDataMgr extends AbstractDataManager {
  private PlayerAppsNet playerAppsNet;
  private ArrayList<App> appList = new ArrayList<App>();

  public PlayerAppsDataMgr(OnUiDataMgrListener cb) {
    super(cb);
    OnNetResponseListener<UserAppListResp> dataListener =
        new OnNetResponseListener<UserAppListResp>() {

          @Override
          public void sendNetResponseMsg(int what, UserAppListResp data, String error) {
            sendDataToUIThread(what, data, error);
          }
        };
    playerAppsNet = new PlayerAppsNet(dataListener);

  }

  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      // Any code other than success, or a payload that is not a UserAppListResp, reports failure.
      int uiMsg = DataMgrMessages.MSG_PLAYER_APPS_FAILED;
      if (NetConstants.WHAT_SUCCESS == what && obj instanceof UserAppListResp) {
        uiMsg = DataMgrMessages.MSG_PLAYER_APPS_UPDATE;
        UserAppListResp resp = (UserAppListResp) obj;
        ArrayList<App> respApps = resp.getAppList();
        // A null list still reports an update but adds nothing.
        if (respApps != null) {
          appList.addAll(respApps);
        }
      }
      uiCallback.onBack(uiMsg, arg1, arg2, obj);
    }

  }

  @Override
  public void cancelNetRequest() {
  }

  public void requestPlayerApps(String userCode) {
    playerAppsNet.requestPlayerApps(userCode);
  }

  public boolean hasMore() {
    return playerAppsNet.hasMore();
  }

  public ArrayList<App> getAppList() {
    return appList;
  }

  /**
   * Replaces the list object; later replies append to the new list and reset clears it.
   */
  public void setAppList(ArrayList<App> appList) {
    this.appList = appList;
  }

  /**
   * Call before requesting a different user's apps, otherwise their apps are appended to the
   * previous user's.
   */
  public void reset() {
    appList.clear();
    playerAppsNet.reset();
  }

}
