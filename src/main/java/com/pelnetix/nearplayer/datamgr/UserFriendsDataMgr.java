/*
 * Loads the user's friends page by page and gathers them in userFriends. Paging is kept here:
 * doUserFriends requests pageIndex, and each successful reply sets pageIndex to the server's next
 * page and totalPage to its page count. hasMore compares the two, and clearAll restores the
 * first-page state before a reload.
 */
package com.pelnetix.nearplayer.datamgr;

import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.net.NetConstants;
import com.pelnetix.base.net.OnNetResponseListener;
import com.pelnetix.nearplayer.net.UserFriendsNet;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.resp.UserPaidListResp;

import java.util.ArrayList;

/**
 * Gets user friends' information by server and caches them.
 */
public class UserFriendsDataMgr extends AbstractDataManager {
  private UserFriendsNet userFriendsNet;
  private int pageIndex = 1;
  /**
   * With the initial values 1 and 0, hasMore is false until a page has loaded.
   */
  private int totalPage = 0;
  private ArrayList<User> userFriends = new ArrayList<User>();

  public UserFriendsDataMgr(OnUiDataMgrListener cb) {
    super(cb);
    OnNetResponseListener<UserPaidListResp> dataListener =
        new OnNetResponseListener<UserPaidListResp>() {

          @Override
          public void sendNetResponseMsg(int what, UserPaidListResp data, String error) {
            sendDataToUIThread(what, data, error);
          }
        };
    userFriendsNet = new UserFriendsNet(dataListener);

  }

  @Override
  protected void sendMsgToUI(int what, int arg1, int arg2, Object obj) {
    if (uiCallback != null) {
      int uiMsg = DataMgrMessages.MSG_USER_FRIENDS_FAIL;
      if (NetConstants.WHAT_SUCCESS == what && obj instanceof UserPaidListResp) {
        uiMsg = DataMgrMessages.MSG_USER_FRIENDS_SUCCESS;
        UserPaidListResp resp = (UserPaidListResp) obj;
        ArrayList<User> respUsers = resp.getUserList();
        // Paging fields change only when a list is present; a reply without a list keeps
        // pageIndex, so the next request asks for the same page again.
        if (respUsers != null) {
          userFriends.addAll(respUsers);
          pageIndex = resp.getPage().getNextPageIndex();
          totalPage = resp.getPage().getPageCount();
        }
      } else if (NetConstants.WHAT_RESP_ERR == what) {
        uiMsg = DataMgrMessages.MSG_USER_FRIENDS_FAIL;
      }
      uiCallback.onBack(uiMsg, arg1, arg2, obj);
    }

  }

  @Override
  public void cancelNetRequest() {
  }

  public void doUserFriends() {
    userFriendsNet.doUserFriends(pageIndex);
  }

  public ArrayList<User> getUserFriends() {
    return userFriends;
  }

  /**
   * Call before reloading, otherwise the next reply is appended after the old friends and requests
   * continue from the old page.
   */
  public void clearAll() {
    pageIndex = 1;
    totalPage = 0;
    userFriends.clear();
  }

  public boolean hasMore() {
    // For example, a reply giving next index 3 and 3 pages yields 3 <= 3, true; a next index of 4
    // yields false.
    return pageIndex <= totalPage;
  }

}
