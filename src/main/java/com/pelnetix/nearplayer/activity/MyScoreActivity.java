/*
 * Score screen that shows the user panel, a pull-to-refresh score history, a daily check-in button
 * and an activation-code box. Every data manager here reports to one uiListener, which dispatches
 * on the message code. A successful check-in or code sets the new total on the panel and refreshes
 * the history, and the resulting MSG_MY_SCORE_UPDATE reloads the adapter. The check-in state is
 * stored per user, so the button stays disabled across launches. The screen needs
 * GlobalParams.getUser() and finishes without it.
 */
package com.pelnetix.nearplayer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.base.widgets.pulllist.XListView;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.adapter.MyScoreAdatper;
import com.pelnetix.nearplayer.datamgr.ActiveCodeDataMgr;
import com.pelnetix.nearplayer.datamgr.CheckInDataMgr;
import com.pelnetix.nearplayer.datamgr.MyScoreDetailDataMgr;
import com.pelnetix.nearplayer.datamgr.UserProfileDataMgr;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.resp.ActiveCodeConsumeResp;
import com.pelnetix.nearplayer.net.protocol.resp.UserCheckInResp;
import com.pelnetix.nearplayer.widgets.MyInforPanel;

/**
 * <p>
 * Description:我的积分详情列表
 * </p>
 */
public class MyScoreActivity extends ActionBarActivity implements XListView.IXListViewListener {

    private EditText codeET;
    private Button checkCodeBtn, checkInBtn;
    private XListView myScoreLV;
    private MyScoreAdatper myScoreAdapter;
    private MyScoreDetailDataMgr myScoreDetailDataMgr;
    /**
     * User drawn in the panel; replaced when a profile fetch returns a user whose code matches the
     * logged-in one.
     */
    private User self;
    private MyInforPanel mUserPanel;
    private UserProfileDataMgr userMgr;

    /**
     * One listener serves both buttons and dispatches on view id.
     */
    private View.OnClickListener onViewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            switch (vId)
            {
            case R.id.checkcode_btn:
                activeCode();
                break;
            case R.id.checkin_btn:
                doCheckIn();
                break;
            }
        }
    };

    private AbstractDataManager.OnUiDataMgrListener uiListener = new AbstractDataManager.OnUiDataMgrListener() {

        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            // The waiting dialog and both pull indicators are reset for every message, whatever
            // its code.
            cancelWaitingDlg();
            myScoreLV.stopRefresh();
            myScoreLV.stopLoadMore();
            if (DataMgrMessages.MSG_CHECKIN_SUCCESS == what) {
                // With a payload of another type, the score update and toast are skipped, but the
                // button below is still disabled.
                if (obj instanceof UserCheckInResp) {
                    UserCheckInResp resp = (UserCheckInResp) obj;
                    updateMyScores(resp.getScoreTotal(), resp.getScore());
                    UIUtils.showToast(getString(R.string.checkin_success, resp.getScore()));
                }
                disableCheckInBtn();
            }
            else if (DataMgrMessages.MSG_CHECKIN_FAILED == what) {
                if (obj instanceof String) {
                    UIUtils.showToast((String) obj);
                }
            }
            else if (DataMgrMessages.MSG_MY_SCORE_UPDATE == what) {
                updateScoresList();
            }
            else if (DataMgrMessages.MSG_CHECKIN_DONE == what) {
                // Handled like a completed check-in: the button is disabled and stored as done,
                // with the has_checked toast.
                disableCheckInBtn();
                UIUtils.showToast(R.string.has_checked);
            }
            else if (DataMgrMessages.MSG_GET_USERPROFILE_SUCCESS == what) {
                User user = (User) obj;
                // A profile whose code differs from the logged-in code, ignoring case, is dropped,
                // so it never replaces the global user info.
                if (user != null && user.getUserCode().equalsIgnoreCase(GlobalParams.getUserCode())) {
                    GlobalParams.setUserInfo(user);
                    self = user;
                    if (mUserPanel != null)
                        mUserPanel.setUser(self, false, null);
                }
            }
            else if (DataMgrMessages.MSG_ACTIVE_CODE_SUCCESS == what) {
                if (obj instanceof ActiveCodeConsumeResp) {
                    ActiveCodeConsumeResp resp = (ActiveCodeConsumeResp) obj;
                    updateMyScores(resp.getScoreTotal(), resp.getScore());
                    UIUtils.showToast(getString(R.string.check_code_success, resp.getScore()));
                }
            }
            else if (DataMgrMessages.MSG_ACTIVE_CODE_FAILED == what) {
                if (obj instanceof String) {
                    UIUtils.showToast((String) obj);
                }
            }
        }
    };

    /**
     * A new manager is made per tap; the dialog shown after the request is cancelled by
     * uiListener.
     */
    private void doCheckIn() {
        CheckInDataMgr checkInDataMgr = new CheckInDataMgr(uiListener);
        checkInDataMgr.doCheckIn();
        showWaitingDlg(0, true);
    }

    /**
     * Only the total is stored on self. A response with total 120 and score 10 puts 120 on the
     * panel, while the callers toast the 10. The history refresh later arrives as
     * MSG_MY_SCORE_UPDATE.
     */
    private void updateMyScores(int total, int score) {
        self.setScore(total);
        mUserPanel.setUser(self, false, null);
        myScoreDetailDataMgr.refresh();
    }

    /**
     * Removing the listener makes further taps do nothing. Saving "true" under the per-user key
     * makes onCreate disable the button again on the next open.
     */
    private void disableCheckInBtn() {
        checkInBtn.setOnClickListener(null);
        checkInBtn.setBackgroundResource(R.drawable.btn_gray_bg);
        checkInBtn.setTextColor(getResources().getColor(R.color.cmmn_gray));
        DataStoreUtils.saveLocalInfo(GlobalParams.getUserCheckInKey(), "true");
    }

    private void updateScoresList() {
        myScoreAdapter.updateScores(myScoreDetailDataMgr.getScores());
    }

    /**
     * A code that is empty after trimming is ignored with no request, dialog or toast.
     */
    private void activeCode() {
        String code = codeET.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            ActiveCodeDataMgr activeCodeDataMgr = new ActiveCodeDataMgr(uiListener);
            activeCodeDataMgr.activeCode(code);
            showWaitingDlg(0, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscore);
        setTitle(R.string.myscore);
        setLeftActionBtn(0, R.drawable.back);
        self = GlobalParams.getUser();
        // Everything below needs a current user; without one the screen closes and no views are
        // wired.
        if (self == null) {
            finish();
        }
        else {
            codeET = (EditText) findViewById(R.id.code_et);
            checkCodeBtn = (Button) findViewById(R.id.checkcode_btn);
            checkCodeBtn.setOnClickListener(onViewClick);
            checkInBtn = (Button) findViewById(R.id.checkin_btn);
            // Only the exact stored text "true" counts as checked in; anything else, or nothing,
            // leaves the button active.
            String checkInVal = DataStoreUtils.readLocalInfo(GlobalParams.getUserCheckInKey());
            if ("true".equals(checkInVal)) {
                disableCheckInBtn();
            }
            else {
                checkInBtn.setOnClickListener(onViewClick);
            }

            // init XListview
            myScoreLV = (XListView) findViewById(R.id.myscore_lv);
            myScoreLV.setPullLoadEnable(true);
            myScoreLV.setPullRefreshEnable(true);
            myScoreLV.setXListViewListener(this, 0);
            myScoreLV.setRefreshTime();// 刷新时间初始化

            myScoreAdapter = new MyScoreAdatper(this.getApplicationContext());
            myScoreLV.setAdapter(myScoreAdapter);
            mUserPanel = (MyInforPanel) findViewById(R.id.user_info_view);
            mUserPanel.setUser(self, false, null);

            myScoreDetailDataMgr = new MyScoreDetailDataMgr(uiListener);
            // The first history page is requested at creation; results reach the adapter through
            // MSG_MY_SCORE_UPDATE.
            requestMyScore();

            userMgr = new UserProfileDataMgr(uiListener);
            // The profile refresh runs only for a logged-in session; its result is applied in the
            // MSG_GET_USERPROFILE_SUCCESS branch.
            if (GlobalParams.isLogin())
            {
                userMgr.doGetUserProfile(GlobalParams.getUserCode());
            }
        }
    }

    private void requestMyScore() {
        myScoreDetailDataMgr.doRequestMyScore();
    }

    @Override
    public String getActivityName() {
        return "MyScoreActivity";
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh calls refresh, while load-more calls requestMyScore to fetch further
        // history.
        myScoreDetailDataMgr.refresh();
    }

    @Override
    public boolean hasMoreData(int id) {
        // Always true, so pull-to-load stays available; an exhausted history is left to the data
        // manager.
        return true;
    }

    @Override
    public void onLoadMore(int id) {
        requestMyScore();
    }

}
