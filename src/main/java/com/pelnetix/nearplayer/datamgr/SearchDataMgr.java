/*
 * Searches players by age range, gender, time range, province and city, and gathers result pages
 * in userAppList. doSearch remembers the criteria and starts over when they differ from the
 * previous call. doSearchMore asks SearchDataNet for the next page, and hasMore reads its paging
 * state. Each reply reaches sendMsgToUI via sendDataToUIThread and is appended to the list.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.SearchDataNet;
import com.pelnetix.nearplayer.net.protocol.UserApp;
import com.pelnetix.nearplayer.net.protocol.resp.UserSearchResp;

import java.util.ArrayList;

/**
 * Search player by server and caches the searched players.
 */
public class SearchDataMgr extends AbstractDataManager {

  private SearchDataNet searchDataNet;
  /**
   * Holds every page received since the last reset.
   */
  private ArrayList<UserApp> userAppList = new ArrayList<UserApp>();
  /**
   * Criteria of the last doSearch, compared on the next call; they start as 0 and null.
   */
  private int searchAge;
  private int searchGender;
  private int searchTime;
  private String searchProvince;
  private String searchCity;

  public SearchDataMgr(OnUiDataMgrListener cb) {
    super(cb);
    OnNetResponseListener<UserSearchResp> dataListener =
        new OnNetResponseListener<UserSearchResp>() {

          @Override
          public void sendNetResponseMsg(int what, UserSearchResp data, String error) {
            sendDataToUIThread(what, data, error);
          }
        };
    searchDataNet = new SearchDataNet(dataListener);

  }

  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      int uiMsg = DataMgrMessages.MSG_PLAYERS_NONE;
      // A null list still reports an update; any failure reports no players.
      if (NetConstants.WHAT_SUCCESS == what && obj instanceof UserSearchResp) {
        uiMsg = DataMgrMessages.MSG_PLAYERS_UPDATE;
        UserSearchResp resp = (UserSearchResp) obj;
        ArrayList<UserApp> apps = resp.getUserAppList();
        if (apps != null) {
          userAppList.addAll(apps);
        }
      }

      uiCallback.onBack(uiMsg, arg1, arg2, obj);
    }

  }

  @Override
  public void cancelNetRequest() {
  }

  /**
   * province and city must be non-null, since equals is called on them. On the first call the
   * stored province is null, so equals is false and the list is reset. Repeating the same criteria
   * keeps the existing results without a reset.
   */
  public void doSearch(int ageScope, int sex, int timeScope, String province, String city) {
    // Changed search criteria start a new result list
    if (searchAge != ageScope || searchGender != sex || searchTime != timeScope
        || !province.equals(searchProvince) || !city.equals(searchCity)) {
      resetSearch();
    }
    // Stored after the reset check so that the comparison sees the previous criteria.
    searchAge = ageScope;
    searchGender = sex;
    searchTime = timeScope;
    searchProvince = province;
    searchCity = city;

    searchDataNet.doSearch(ageScope, sex, timeScope, province, city);
  }

  /**
   * Clears both the cached results and the paging in SearchDataNet, so the next reply starts a
   * fresh list.
   */
  public void resetSearch() {
    userAppList.clear();
    searchDataNet.reset();
  }

  /**
   * Passes no criteria, so it relies on state from an earlier doSearch.
   */
  public void doSearchMore() {
    searchDataNet.doSearchMore();
  }

  public boolean hasMore() {
    return searchDataNet.hasMore();
  }

  public ArrayList<UserApp> getPlayers() {
    return userAppList;
  }
}
