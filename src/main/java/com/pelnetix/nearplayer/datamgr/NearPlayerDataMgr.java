/*
 * Finds players near the device's location and gathers them across pages in players.
 * requestNearPlayer first fixes a location via Location.initLBS and only then asks NearPlayerNet
 * for the next page. refreshNearPlayer clears the list and resets the network source so paging
 * restarts. Results come back through sendDataToUIThread to sendMsgToUI, which appends the players
 * and tells the UI.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.NearPlayerNet;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.UserApp;
import com.pelnetix.nearplayer.net.protocol.resp.UserNearListResp;

import java.util.ArrayList;

/**
 * Requests nearby players for the current location and caches them.
 */
public class NearPlayerDataMgr extends AbstractDataManager {
  private NearPlayerNet nearPlayerNet;

  private ArrayList<UserApp> players = new ArrayList<UserApp>();
  /**
   * Created on the first request and reused; initLBS is rerun on every request.
   */
  private Location location;

  public NearPlayerDataMgr(OnUiDataMgrListener cb) {
    super(cb);
    OnNetResponseListener<UserNearListResp> dataListener =
        new OnNetResponseListener<UserNearListResp>() {

          @Override
          public void sendNetResponseMsg(int what, UserNearListResp data, String error) {
            sendDataToUIThread(what, data, error);
          }
        };
    nearPlayerNet = new NearPlayerNet(dataListener);

  }

  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      int uiMsg = DataMgrMessages.MSG_PLAYERS_NONE;
      // A successful reply with a null list still reports an update; any other outcome reports no
      // players.
      if (NetConstants.WHAT_SUCCESS == what && obj instanceof UserNearListResp) {
        UserNearListResp resp = (UserNearListResp) obj;
        ArrayList<UserApp> respPlayers = resp.getUserAppList();
        if (respPlayers != null) {
          players.addAll(respPlayers);
        }
        uiMsg = DataMgrMessages.MSG_PLAYERS_UPDATE;
      }
      uiCallback.onBack(uiMsg, arg1, arg2, obj);
    }

  }

  @Override
  public void cancelNetRequest() {
  }

  public void refreshNearPlayer() {
    // Clearing and resetting before the request keeps the first page from being appended to stale
    // players.
    players.clear();
    nearPlayerNet.reset();
    requestNearPlayer();
  }

  public void requestNearPlayer() {
    if (location == null) {
      location = new Location();
    }
    location.initLBS();
    // A latitude of 0 means no location could be determined
    if (location.getLatitude() == 0) {
      UIUtils.showToast(R.string.lbs_failed);
      // Posts the code 61 with no data through the same UI-thread path, so it passes through
      // sendMsgToUI like a network reply.
      sendDataToUIThread(61, null, null);
    } else {
      nearPlayerNet.requestNearPlayer(location);
    }
  }

  /**
   * Paging state lives in NearPlayerNet, not here.
   */
  public boolean hasMore() {
    return nearPlayerNet.hasMore();
  }

  public ArrayList<UserApp> getPlayers() {
    return players;
  }

}
