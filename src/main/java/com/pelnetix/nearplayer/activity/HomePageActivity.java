/*
 * Runs the main screen: a TabHost with four BaseTab pages for home, local, messages and settings.
 * The bottom indicators, the action-bar title and buttons, and the analytics page name all follow
 * the focused tab. focusTab is the one method that changes focus; it is reached directly and
 * through the TabHost change listener, and it keeps focusedTab, focusPage and the indicator
 * styling in step. onCreate also starts a version check and subscribes to unread counts for the
 * message badge. Two back presses within two seconds end the session.
 */
package com.pelnetix.nearplayer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.activity.BaseTab;
import com.pelnetix.base.app.download.AppManagerCenter;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.database.UserSessionUtils;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.CheckVerisonDataMgr;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.base.utils.MLog;
import com.pelnetix.base.widgets.PopMenu;
import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.App;
import com.lyhtgh.pay.SdkPayServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HomePageActivity extends ActionBarActivity {
	/**
	 * 当前Tab的ID
	 */
	public static final String FOCUS_ID = "focusid";
	/**
	 * 主页ID
	 */
	public static final int TAB_HOME_ID = 0;

	/**
	 * 本地ID
	 */
	public static final int TAB_LOCAL_ID = 1;

	/**
	 * 消息ID
	 */
	public static final int TAB_MESSAGE_ID = 2;
	

	/**
	 * 设置ID
	 */
	public static final int TAB_SETTING_ID = 3;

	/**
	 * 底部TAB tab个数
	 */
	public static final int TAB_SIZE = 4;

	/**
	 * Message code for the delayed update menu: checkVersion posts it, the handler shows the menu,
	 * and onDestroy drops any pending one.
	 */
	private static final int MSG_SHOW_UPDATE_OPTION = 1;

	/**
	 * tabStringId
	 */
	private static final int[] tabsStringId = { R.string.tab_home, R.string.tab_local,
			R.string.tab_msg, R.string.tab_my };

	/**
	 * tabs 背景图片
	 */
	private static final int[] tabBtnBg = { R.drawable.home_n, R.drawable.local_n,
			R.drawable.msg_n, R.drawable.setting_n };

	/**
	 * tabs 焦点背景图片
	 */
	private static final int[] tabBtnFocusBg = { R.drawable.home_f, R.drawable.local_f,
			R.drawable.msg_f, R.drawable.setting_f };
	/**
	 * The tags serve both as TabHost tab specs and as analytics page names. Their order must match
	 * the TAB_*_ID values, because onTabChanged and focusTab convert between tags and indexes by
	 * position.
	 */
	private static final String[] tabsTag = { "home", "local", "msg", "setting" };

	// UI变量

	private TabHost mTabHost = null;
	

	/**
	 * Index of the tab that is styled, paused and resumed as focused; it starts on home, which is
	 * the first tab the TabHost selects.
	 */
	private int focusedTab = TAB_HOME_ID;
	
	private TextView unreadCountTV;

	private int tabTVColor;

	private int tabTVFocusColor;

	/**
	 * Time of the last back press that only showed the exit toast; it starts at 0, so the first
	 * press never exits.
	 */
	private long backPressTime;

	/**
	 * tabs 控件
	 */
	private ArrayList<View> tabViews;

	/**
	 * tabs 页面
	 */
	private ArrayList<BaseTab> tabPages;
	
	private CheckVerisonDataMgr checkVerDataMgr;
	
	private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            if (MSG_SHOW_UPDATE_OPTION == msg.what) {
                showOptions();
            }
        }
    };
    
    /**
     * Does nothing without versionInfo. The update item starts a download of versionInfo's URL
     * under this app's package name; any other callback shows the update tip, and only when
     * getUpgradeCode() is 3.
     */
    private PopMenu.OnMenuItemClickListener listener = new PopMenu.OnMenuItemClickListener() {
        @Override
        public void onMenuClick(int stringRes, int index) {
            if (GlobalParams.versionInfo != null) {
                if (R.string.update == stringRes) {
                    
                    App app = new App();
                    app.setPkgName(MainApplication.appPkgName);
                    app.setDownloadUrl(GlobalParams.versionInfo
                        .getDownloadUrl());
                    AppManagerCenter.startDownload(app, 0,
                        null);
                } else {
                    if (GlobalParams.versionInfo.getUpgradeCode() == 3) {
                        UIUtils.showToast(R.string.update_tip);
                    }
                }
            }
        }
    };
    
    /**
     * The type, state, error and payload are ignored; every callback simply runs checkVersion.
     */
    private AbstractDataManager.OnUiDataMgrListener versionOnBack = new AbstractDataManager.OnUiDataMgrListener() {

        @Override
        public void onBack(int type, int state, int errorId, Object obj) {
            checkVersion();
        }
    };
    
    /**
     * Tag last passed to MobclickAgent.onPageStart, so that focusTab and onPause close the same
     * page name with onPageEnd.
     */
    private String focusPage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The intent extra is used as an index without a bounds check, so it must be between 0 and
        // TAB_SIZE - 1. The tabs open on the home tab and the extra's tab is focused once they exist.
        int focusId = getIntent().getIntExtra(FOCUS_ID, TAB_HOME_ID);
        // initTabs must come before focusTab, which returns early while the tab lists are still
        // null.
        initTabs();
        setTitle(R.string.app_name);
        enableSlideLayout(false);
        // The analytics page name starts as "home" and follows the tab that the intent selects.
        focusPage = tabsTag[TAB_HOME_ID];
        if (focusId != focusedTab) {
            focusTab(focusId);
        }
        checkVerDataMgr = new CheckVerisonDataMgr(versionOnBack);
        checkVerDataMgr.checkVersion();
        checkUnreadMsg();
    }

    /**
     * Pauses the page at focusedTab, resumes the page at tabId, sets the title and right button
     * for the new tab, restyles the old and new indicators, and finally selects the tab in the
     * TabHost. When tabId equals focusedTab, the same page is paused and then resumed and the
     * styling is reapplied, but analytics are untouched. tabId must be between 0 and 3, or the
     * lookups throw.
     */
    public void focusTab(int tabId) {
        if (tabViews == null || tabPages == null) {
            return;
        }
        MLog.info("focusTab tabId = " + tabId + ", tabviews size = " + tabViews.size());
        // 统计页面切换
        if (focusedTab != tabId) {
            MobclickAgent.onPageEnd(focusPage);
            MLog.info("onPageEnd :" + focusPage);
            focusPage = tabsTag[tabId];
            MobclickAgent.onPageStart(focusPage);
            MLog.info("onPageStart :" + focusPage);
        }
        if(GlobalParams.isLogin()) {
            setLeftActionBtn(R.string.myscore, 0);
        } else {
            setLeftActionBtn(R.string.user_def, 0);
        }
        // Pause comes before resume, so that when both ids are equal the page ends up resumed.
        tabPages.get(focusedTab).onPause();
        tabPages.get(tabId).onResume();
        View view;
        TextView tabTV;
        ImageButton imgBtn;
        switch (tabId) {
            case TAB_HOME_ID:
                // The home title stays as the check-in prompt until the value stored under
                // getUserCheckInKey() is the string "true".
                String checkVal = DataStoreUtils.readLocalInfo(GlobalParams.getUserCheckInKey());
                if ("true".equals(checkVal)) {
                    setTitle(R.string.tab_home);
                } else {
                    setTitle(R.string.checkin);
                }
                setRightActionBtn(R.string.meet_her, R.drawable.arrow_up);
                break;
            case TAB_LOCAL_ID:
                setTitle(R.string.tab_local);
                setRightActionBtn(R.string.meet_her, R.drawable.arrow_up);
                break;
            case TAB_MESSAGE_ID:
                setTitle(R.string.tab_msg);
                setRightActionBtn(0, 0);
                break;
            case TAB_SETTING_ID:
                setTitle(R.string.tab_my);
                setRightActionBtn(0, 0);
                break;
            default:
                break;
        }
        // 将上个获得焦点的界面设置成没有获得焦点
        view = tabViews.get(focusedTab);
        tabTV = (TextView) view.findViewById(R.id.btn_tv);
        tabTV.setTextColor(tabTVColor);
        imgBtn = (ImageButton) view.findViewById(R.id.btn_img);
        imgBtn.setBackgroundResource(tabBtnBg[focusedTab]);

        // 获得焦点界面焦点设置
        view = tabViews.get(tabId);
        tabTV = (TextView) view.findViewById(R.id.btn_tv);
        tabTV.setTextColor(tabTVFocusColor);
        imgBtn = (ImageButton) view.findViewById(R.id.btn_img);
        imgBtn.setBackgroundResource(tabBtnFocusBg[tabId]);
        focusedTab = tabId;
        // setCurrentTab fires onTabChanged, which calls focusTab again with the same id; the
        // focusedTab guard then keeps analytics from being logged twice.
        mTabHost.setCurrentTab(tabId);
    }

    /**
     * Builds the pages and indicators in TAB_*_ID order, so list positions equal tab ids. The
     * change listener is set before any tab is added, so when the TabHost selects the first added
     * tab it already runs focusTab for home and styles that indicator as focused.
     */
    private void initTabs() {
        tabTVColor = getResources().getColor(R.color.btn_txt_color);
        tabTVFocusColor = getResources().getColor(R.color.cmmn_purple);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            public void onTabChanged(String tabId) {
                MLog.info("onTabChanged tabId = " + tabId);
                int tabIndex;
                if (tabsTag[TAB_HOME_ID].equals(tabId)) {
                    tabIndex = TAB_HOME_ID;
                } else if (tabsTag[TAB_LOCAL_ID].equals(tabId)) {
                    tabIndex = TAB_LOCAL_ID;
                } else if (tabsTag[TAB_MESSAGE_ID].equals(tabId)) {
                    tabIndex = TAB_MESSAGE_ID;
                } else if (tabsTag[TAB_SETTING_ID].equals(tabId)) {
                    tabIndex = TAB_SETTING_ID;
                } else {
                    tabIndex = TAB_HOME_ID;
                }
                focusTab(tabIndex);
            }
        });
        mTabHost.setup();

        mTabHost.getTabWidget();
        
        tabPages = new ArrayList<BaseTab>();
        BaseTab tab = new TabHome(this);
        tabPages.add(TAB_HOME_ID, tab);
        tab = new TabLocal(this);
        tabPages.add(TAB_LOCAL_ID, tab);
        tab = new TabMessage(this);
        tabPages.add(TAB_MESSAGE_ID, tab);
        tab = new TabSetting(this);
        tabPages.add(TAB_SETTING_ID, tab);

        tabViews = new ArrayList<View>();
        MLog.info("initTabs tabViews size = " + tabViews.size());
        // addTabs inserts at position i, so the loop must run in ascending order for
        // ArrayList.add(index, ...) to accept each insert.
        for(int i = 0; i < TAB_SIZE; i++){
            addTabs(tabPages.get(i),i);
        }
    }

    /**
     * Inflates one indicator in the unfocused style and adds a tab tagged tabsTag[tabId] whose
     * content comes from the page.
     */
    private void addTabs(BaseTab tabpage, int tabId) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_view,
            null);
        TextView tabTV = (TextView) tabView.findViewById(R.id.btn_tv);
        tabTV.setText(getString(tabsStringId[tabId]));
        tabTV.setTextColor(tabTVColor);

        ImageButton imgBtn = (ImageButton) tabView.findViewById(R.id.btn_img);
        imgBtn.setBackgroundResource(tabBtnBg[tabId]);
        // Added before addTab, because adding the first tab can run focusTab, which reads this
        // list at that index.
        tabViews.add(tabId, tabView);
        MLog.info("addTabs addto tab tabid is = " + tabId);
        mTabHost.addTab(mTabHost.newTabSpec(tabsTag[tabId]).setContent(tabpage)
            .setIndicator(tabView));
        // Only the message tab has a count badge; setUnreadCount depends on this
        // reference.
        if (tabId == TAB_MESSAGE_ID) {
            unreadCountTV = (TextView) tabView.findViewById(R.id.count_tv);
        }
        MLog.info("addTabs tabId = " + tabId);
    }
    
    /**
     * focusTab gives a labelled right button only to the home and local tabs; there a click opens
     * player search, and on other tabs it is ignored.
     */
    @Override
    protected void rightBtnOnClick() {
        switch (focusedTab) {
            case TAB_HOME_ID:
            case TAB_LOCAL_ID:
                UIUtils.gotoActivity(SearchPlayerActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * On home, tapping the title opens the score screen; with no one logged in, it shows a prompt
     * and opens login instead.
     */
    @Override
    protected void onClickTitleBar() {
        if (focusedTab == TAB_HOME_ID) {
            if (GlobalParams.isLogin()) {
                UIUtils.gotoActivity(MyScoreActivity.class);
            } else {
                UIUtils.showToast(R.string.pls_login);
                UIUtils.gotoActivity(LoginActivity.class);
            }
        }
    }

    /**
     * When logged in, the button carries the score label and opens the score screen. When logged
     * out, it only returns to the home tab, and it does nothing if home already has focus.
     */
    @Override
    protected void leftBtnOnClick() {
        if(GlobalParams.isLogin()) {
            UIUtils.gotoActivity(MyScoreActivity.class);
        } else if(focusedTab != TAB_HOME_ID) {
            focusTab(TAB_HOME_ID);
        }
    }

    /**
     * Only the focused page is paused, and the analytics page opened in onResume or focusTab is
     * ended.
     */
    @Override
    protected void onPause() {
        super.onPause();
        tabPages.get(focusedTab).onPause();
        MobclickAgent.onPageEnd(focusPage);
        MLog.info("onPageEnd :" + focusPage);
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        homePageActivity = this;
        tabPages.get(focusedTab).onResume();
        // The message page is resumed even when another tab has focus, while onPause pauses only
        // the focused page.
        if(focusedTab != TAB_MESSAGE_ID) {
            tabPages.get(TAB_MESSAGE_ID).onResume();
        }
        MobclickAgent.onPageStart(focusPage);
        MLog.info("onPageStart :" + focusPage);
        if(GlobalParams.isLogin()) {
            setLeftActionBtn(R.string.myscore, 0);
        } else {
            setLeftActionBtn(R.string.user_def, 0);
        }
        if(focusedTab == TAB_HOME_ID){
            String checkVal = DataStoreUtils.readLocalInfo(GlobalParams.getUserCheckInKey());
            if("true".equals(checkVal)){
                setTitle(R.string.tab_home);
            } else {
                setTitle(R.string.checkin);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending update-menu message so that showOptions cannot run after the activity is
        // destroyed.
        handler.removeMessages(MSG_SHOW_UPDATE_OPTION);
        homePageActivity = null;
    } 
    

    public static HomePageActivity homePageActivity;

    /**
     * 改变状态栏Count UI
     *
     * @param count
     */
    public void setUnreadCount(int count) {
        // Zero hides the badge but keeps its space (INVISIBLE, not GONE); any other value is shown
        // as text. initTabs must already have set unreadCountTV.
        if (count == 0) {
            unreadCountTV.setVisibility(View.INVISIBLE);
        } else {
            unreadCountTV.setText(String.valueOf(count));
            unreadCountTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
      // Example: a press at t=10000 ms only stores the time. A second press at t=11500 gives 1500
      // < 2000, so the session and user info are cleared, the pay SDK is uninitialised and
      // MainApplication.exitApp runs. A second press at t=12500 instead shows the toast again and
      // restarts the window.
      if((System.currentTimeMillis() - backPressTime) < 2000) {
          GlobalParams.setSession(null);
          GlobalParams.setUserInfo(null);
          super.onBackPressed();
          // 退出支付SDK
          SdkPayServer.getInstance().unInitSdkPayServer();
          // 程序退出处理
          MainApplication.exitApp();
      } else {
          UIUtils.showToast(R.string.exit_tip);
          backPressTime = System.currentTimeMillis();
      }
    }

    @Override
    public String getActivityName() {
        return null;
    }
    
    private void checkUnreadMsg() {
        UserSessionUtils.OnUnreadChangeListener listener = new UserSessionUtils.OnUnreadChangeListener() {
            
            @Override
            public void onUnreadChange(int count) {
                // Counts above 99 are capped, so 150 shows as "99".
                if(count > 99) {
                    setUnreadCount(99);
                } else {
                    setUnreadCount(count);
                }
            }
        };
        UserSessionUtils.addUnreadListener(listener);
    }
    
    /**
     * A missing versionInfo counts as version 0. A server version above GlobalParams.apkVerCode
     * schedules the update menu 1500 ms later: server 12 against installed 11 posts it, and 11
     * against 11 does not.
     */
    private void checkVersion() {
        int curVersion = 0;
        if (GlobalParams.versionInfo != null) {
            curVersion = GlobalParams.versionInfo.getVersionInt();
        }
        if (curVersion > GlobalParams.apkVerCode) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_UPDATE_OPTION, 1500);
        }
    }
    
    /**
     * versionInfo is checked again because this runs 1500 ms after the check. The menu shows a
     * single update item with the server tip, or the default update text when the tip is empty.
     */
    private void showOptions() {
        if (GlobalParams.versionInfo != null) {
            Integer[] options = { R.string.update };
            String tip = GlobalParams.versionInfo.getTip();
            if (TextUtils.isEmpty(tip)) {
                tip = getString(R.string.update_ver_tip);
            }
            PopMenu popMenu = new PopMenu(this, options, listener, tip,
                65535, false);
            popMenu.showPopMenu();
        }
    }
    
    public void updateActionbar() {
        if(GlobalParams.isLogin()) {
            setLeftActionBtn(R.string.myscore, 0);
        } else {
            setLeftActionBtn(R.string.user_def, 0);
        }
    }
}
