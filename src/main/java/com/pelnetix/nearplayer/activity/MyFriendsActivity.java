/*
 * Paged friend list for the logged-in user. UserFriendsDataMgr fetches pages and reports back to
 * this activity as its listener. The adapter was built from the manager's getUserFriends() result.
 * Each success redraws the adapter and turns pull-to-load on or off from hasMore. The first resume
 * with an empty list fetches, refresh clears the manager and fetches again, and load-more asks for
 * the next batch.
 */
package com.pelnetix.nearplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.widgets.pulllist.XListView;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.adapter.UserFriendsAdapter;
import com.pelnetix.nearplayer.datamgr.UserFriendsDataMgr;

public class MyFriendsActivity extends ActionBarActivity implements AbstractDataManager.OnUiDataMgrListener,
        XListView.IXListViewListener {
    public static final String TAG = MyFriendsActivity.class.getSimpleName();
    private UserFriendsDataMgr userFriendsDataMgr;
    private XListView friendsLV;
    private UserFriendsAdapter friendsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 检查登陆状态
        if (!GlobalParams.isLogin()) {
            // Without a logged-in user the activity is finished.
            finish();
        }

        setContentView(R.layout.activity_my_friends);
        setNeedAddWaitingView(true);
        setTitle(R.string.my_friends_title);
        enableSlideLayout(true);
        // The manager must exist before initView, because the adapter is constructed from its
        // getUserFriends() list.
        userFriendsDataMgr = new UserFriendsDataMgr(this);
        initView();
    }

    @Override
    public void onBack(int what, int arg1, int arg2, Object obj) {
        // Pull indicators stop for every callback, including failures, before the code is checked.
        friendsLV.stopRefresh();
        friendsLV.stopLoadMore();
        switch (what)
        {
            case DataMgrMessages.MSG_USER_FRIENDS_SUCCESS:
                hideWaiting();
                friendsLV.setRefreshTime();

                // Only a redraw is requested; no new list is handed to the adapter here.
                friendsAdapter.notifyDataSetChanged();

                // Pull-to-load follows the manager, so it turns off once the last page has arrived
                // and back on after a refresh that has more.
                boolean hasMore = userFriendsDataMgr.hasMore();
                if (hasMore) {
                    friendsLV.setPullLoadEnable(true);
                }
                else {
                    friendsLV.setPullLoadEnable(false);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume with an empty adapter starts a fetch behind the waiting view; later
        // resumes only redraw what is held.
        if (friendsAdapter.isEmpty()) {
            showWaiting();
            userFriendsDataMgr.doUserFriends();
        }
        else {
            friendsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void rightBtnOnClick() {

    }

    @Override
    public String getActivityName() {
        return "MyFriendsActivity";
    }

    @Override
    protected void onClickTitleBar() {

    }

    private void initView() {
        setLeftActionBtn(null, R.drawable.back);

        // init XListview
        friendsLV = (XListView) findViewById(R.id.my_friends_lv);
        friendsLV.setPullLoadEnable(true);
        friendsLV.setPullRefreshEnable(true);
        friendsLV.setXListViewListener(this, 0);
        friendsLV.setRefreshTime();

        friendsAdapter = new UserFriendsAdapter(this, userFriendsDataMgr.getUserFriends());
        friendsLV.setAdapter(friendsAdapter);
        friendsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one before reaching the adapter, so list
                // position 1 maps to adapter item 0.
                friendsAdapter.onItemClick(position - 1);
            }
        });
    }

    @Override
    public void onRefresh(int id) {
        refreshData();
    }

    @Override
    public boolean hasMoreData(int id) {
        return userFriendsDataMgr.hasMore();
    }

    @Override
    public void onLoadMore(int id) {
        userFriendsDataMgr.doUserFriends();
    }

    /**
     * clearAll resets the manager before the same doUserFriends call that onLoadMore uses, so the
     * refresh starts from an empty state.
     */
    private void refreshData() {
        userFriendsDataMgr.clearAll();
        userFriendsDataMgr.doUserFriends();
    }

}
