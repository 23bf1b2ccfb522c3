/*
 * Lists a player's apps under a panel of player info. The activity serves as the
 * PlayerAppsDataMgr's UI listener (onBack) and as the XListView's listener. Load more requests the
 * next page with the same call as the first load. Refresh resets the manager before requesting.
 * Each onBack hides the waiting view and ends both refresh and load, whatever the result.
 */
package com.pelnetix.nearplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.widgets.pulllist.XListView;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.adapter.PlayerAppsAdapter;
import com.pelnetix.nearplayer.datamgr.PlayerAppsDataMgr;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.Order;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.widgets.PlayerInforPanel;

/**
 * 玩家的游戏列表：头部是玩家信息，"详细资料"进入付费查看；上拉加载下一页，下拉从头刷新。
 */
public class PlayerAppsActivity extends ActionBarActivity implements
		AbstractDataManager.OnUiDataMgrListener, XListView.IXListViewListener {
	/**
	 * Intent extra keys; PLAYER must hold a User, since its user code is read directly.
	 */
	public static final String PLAYER = "player";
	public static final String PLAYER_LBS = "player_lbs";

	private User mPlayer;
	private Location mLbs;
	private XListView appsLV;
	private PlayerAppsAdapter appsAdapter;
	private PlayerAppsDataMgr appsDataMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_apps);
		setNeedAddWaitingView(true);
		setTitle(R.string.title_player_apps);
		setLeftActionBtn(0, R.drawable.back);
		enableSlideLayout(true);
		Intent intent = getIntent();
		mPlayer = (User) intent.getSerializableExtra(PLAYER);
		mLbs = (Location) intent.getSerializableExtra(PLAYER_LBS);

		PlayerInforPanel infoPanel = (PlayerInforPanel) findViewById(R.id.player_info_view);
		infoPanel.setPlayerInfo(mPlayer, mLbs);
		findViewById(R.id.detail_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.gotoRequestOrderActivity(PlayerAppsActivity.this, mPlayer.getUserCode(),
						Order.PAY_FOR_INFO);
			}
		});

		appsLV = (XListView) findViewById(R.id.player_apps_lv);
		appsLV.setPullLoadEnable(true);
		appsLV.setPullRefreshEnable(true);
		// Id 0; none of the callbacks here read it.
		appsLV.setXListViewListener(this, 0);
		appsLV.setRefreshTime();
		appsAdapter = new PlayerAppsAdapter(this, mPlayer);
		// setAdapter asks hasMoreData before appsDataMgr exists, which is why hasMoreData checks
		// for null.
		appsLV.setAdapter(appsAdapter);
		appsDataMgr = new PlayerAppsDataMgr(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only an empty list triggers the first request; later resumes just redraw, which also
		// ends any refresh through XListView's observer.
		if (appsAdapter.isEmpty()) {
			showWaiting();
			appsDataMgr.requestPlayerApps(mPlayer.getUserCode());
		} else {
			appsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Done before the switch so a failure also collapses the header and resets the footer.
		hideWaiting();
		appsLV.stopRefresh();
		appsLV.stopLoadMore();
		switch (what) {
		case DataMgrMessages.MSG_PLAYER_APPS_UPDATE:
			// The adapter is given the manager's current list.
			appsAdapter.updateApps(appsDataMgr.getAppList());
			break;
		case DataMgrMessages.MSG_PLAYER_APPS_FAILED:
			if (obj instanceof String) {
				UIUtils.showToast((String) obj);
			}
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		appsDataMgr.reset();
		appsDataMgr.requestPlayerApps(mPlayer.getUserCode());
	}

	@Override
	public boolean hasMoreData(int id) {
		// False while the manager is not yet created, so the footer shows no more until it exists.
		return appsDataMgr != null && appsDataMgr.hasMore();
	}

	@Override
	public void onLoadMore(int id) {
		appsDataMgr.requestPlayerApps(mPlayer.getUserCode());
	}

	@Override
	public String getActivityName() {
		return "PlayerAppsActivity";
	}
}
