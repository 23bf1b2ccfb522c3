/*
 * Lists message sessions read from the local MessageSQHelper database through UserSessionUtils,
 * and is shown only while logged in. When logged out, a panel opening LoginActivity replaces the
 * list. onLoad is the one reload path, used by resume, pull-to-refresh, load-more and unread-count
 * changes. The result arrives in onSessionDataReady, which fills the adapter and hides the waiting
 * view.
 */
package com.pelnetix.nearplayer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetix.base.activity.BasePage;
import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.database.MessageSQHelper;
import com.pelnetix.base.database.UserSession;
import com.pelnetix.base.database.UserSessionUtils;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.widgets.pulllist.XListView;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.adapter.MessageAdapter;

import java.util.ArrayList;

public class MessagePage extends BasePage implements
        XListView.IXListViewListener, UserSessionUtils.OnSessionDataReady {

    private XListView msgLV;
    private MessageAdapter msgAdapter;

    public MessagePage(RootActivity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        setNeedAddWaitingView(true);
        View pageView = LayoutInflater.from(ctx).inflate(
                R.layout.activity_message_page, null);
        msgLV = (XListView) pageView.findViewById(R.id.pull_refresh_lv);
        // Load-more is off because every session comes back in one read, and hasMoreData always
        // answers false.
        msgLV.setPullLoadEnable(false);
        msgLV.setPullRefreshEnable(true);
        msgLV.setXListViewListener(this, 0);
        msgLV.setRefreshTime();

        msgAdapter = new MessageAdapter(ctx);
        msgLV.setAdapter(msgAdapter);
        msgLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The list position is shifted down by one before reaching the adapter, so list
                // position 1 maps to adapter item 0.
                msgAdapter.onItemClick(position - 1);
            }
        });
        mNotLogin = pageView.findViewById(R.id.not_login_rl);
        mNotLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIUtils.gotoActivity(LoginActivity.class);
            }
        });
        
        // Registered each time onCreateView runs; any change in the unread count triggers a full
        // reload.
        UserSessionUtils.addUnreadListener(new UserSessionUtils.OnUnreadChangeListener() {
            
            @Override
            public void onUnreadChange(int count) {
                onLoad();
            }
        });

        return pageView;
    }

    /**
     * Assigned in onCreateView, so onResume depends on the view having been created first.
     */
    private View mNotLogin;

    @Override
    public void onResume() {
        // Visibility is re-decided on every resume, so logging in elsewhere swaps the panel for
        // the list on return.
        if (!GlobalParams.isLogin()) {
            mNotLogin.setVisibility(View.VISIBLE);
            msgLV.setVisibility(View.GONE);
        } else {
            mNotLogin.setVisibility(View.GONE);
            msgLV.setVisibility(View.VISIBLE);
        }
        onLoad();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onRefresh(int id) {
        onLoad();
    }

    @Override
    public boolean hasMoreData(int id) {
        return false;
    }

    @Override
    public void onLoadMore(int id) {
        onLoad();
    }

    private void onLoad() {
        if (GlobalParams.isLogin()) {
            // The waiting view appears only when nothing is listed yet, so refreshing existing
            // rows does not cover them.
            if (msgAdapter.getCount() == 0) {
                showWaiting();
            }
            MessageSQHelper db = MessageSQHelper.getHelper(ctx
                    .getApplicationContext());
            // The sessions come back through onSessionDataReady, not as a return value.
            UserSessionUtils.syncGetSessions(db, this);
            // Pull indicators stop right after the request is issued, not when the data arrives.
            msgLV.stopRefresh();
            msgLV.stopLoadMore();
            msgLV.setRefreshTime();
        }
        
    }

    @Override
    public void onSessionDataReady(int what, Object obj) {
        // Only the success code is handled; any other what value leaves the adapter unchanged.
        switch (what)
        {
        case UserSessionUtils.MSG_GET_SESSION_SUCCESS:
            ArrayList<UserSession> list = (ArrayList<UserSession>) obj;
            msgAdapter.setData(list);
            hideWaiting();
            break;
        }
    }
}
