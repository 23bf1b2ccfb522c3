/*
 * An abstract list page of nearby players that supports pull-down refresh and pull-up load-more,
 * with an optional ad banner above the list. Subclasses supply the data through loadData,
 * refreshData, getPlayers and getAdv. Results come back through uiListener, which closes the
 * waiting dialogs, stops both list spinners and, for a players update, refills the adapter from
 * getPlayers. onResume starts the first load while the adapter is empty and also watches for a
 * change of the logged-in user code.
 */
package com.pelnetix.nearplayer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelnetix.base.activity.BasePage;
import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.device.ClientInfo;
import com.pelnetix.base.utils.BitmapMgr;
import com.pelnetix.base.utils.MLog;
import com.pelnetix.base.widgets.pulllist.XListView;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.adapter.PlayerAdapter;
import com.pelnetix.nearplayer.net.protocol.Ad;
import com.pelnetix.nearplayer.net.protocol.UserApp;

import java.util.ArrayList;

public abstract class NearPlayersPage extends BasePage implements
		XListView.IXListViewListener {

	protected XListView playerLV;

	protected PlayerAdapter playerAdapter;
	private String curUserCode;

	public NearPlayersPage(RootActivity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		setNeedAddWaitingView(true);
		View pageView = LayoutInflater.from(ctx).inflate(
				R.layout.activity_home_page, null);

		playerLV = (XListView) pageView.findViewById(R.id.player_lv);
		// 支持下拉,上拉
		playerLV.setPullLoadEnable(true);
		playerLV.setPullRefreshEnable(true);
		// 设置监听器接口的实例对象
		playerLV.setXListViewListener(this, 0);
		playerLV.setRefreshTime();

		playerAdapter = new PlayerAdapter(ctx);
		playerLV.setAdapter(playerAdapter);
		playerLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				MLog.info("homeListView position =" + position + ", id = " + id);
				// The row id is handed to the adapter, not the position, so the adapter resolves
				// which player was tapped.
				playerAdapter.onItemClick(id);

			}
		});
		advIV = (ImageView) pageView.findViewById(R.id.adv_iv);
		ViewGroup.LayoutParams params = advIV.getLayoutParams();
		params.width = ClientInfo.getInstance().screenWidth;
		// The banner's height is a quarter of the screen width, so a 1080-pixel-wide screen gives
		// a 1080 x 270 banner.
		params.height = (params.width >> 2);
		advIV.setLayoutParams(params);
		advIV.setOnClickListener(onClickAdv);
		showAdv();
		return pageView;
	}

	private ImageView advIV;
	private Ad adv;

	private void showAdv() {
		// Once an ad has been found, later calls skip this block and keep the first ad. While
		// getAdv returns null, each onResume asks again and the banner stays hidden.
		if (null == adv) {
			adv = getAdv();

			if (null == adv) {
				advIV.setVisibility(View.GONE);
			} else {
				advIV.setVisibility(View.VISIBLE);
				BitmapMgr.loadBitmap(advIV, adv.getAdImage());
				// The Ad is kept as the view's tag so that onClickAdv can read it back.
				advIV.setTag(adv);
			}
		}

	}

	protected AbstractDataManager.OnUiDataMgrListener uiListener = new AbstractDataManager.OnUiDataMgrListener() {

		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			// Both waiting dialogs are closed for every callback, whatever its code.
			hideWaiting(); // 取消Page的waiting对话框
			parentActivity.cancelWaitingDlg(); // 取消Activity的waiting对话框
			playerLV.stopRefresh();
			playerLV.stopLoadMore();
			switch (what) {
			// Only MSG_PLAYERS_UPDATE refills the list from getPlayers; other codes just close the
			// dialogs.
			case DataMgrMessages.MSG_PLAYERS_UPDATE:
				playerAdapter.allPlayers(getPlayers());
				break;
			}
		}
	};

	@Override
	public void onResume() {

		// The waiting dialog is shown only for the first, empty load, and uiListener hides it
		// again.
		if (playerAdapter.isEmpty()) {
			showWaiting(); // 添加Page的waiting对话框
			loadData();
		} else {
			playerAdapter.notifyDataSetChanged();
		}
		showAdv();
		String userCode = GlobalParams.getUserCode();
		// The first code seen is recorded. On a later mismatch the adapter's removeSelf runs, and
		// curUserCode keeps the earlier value.
		if ((curUserCode != null) && !curUserCode.equals(userCode)) {
			playerAdapter.removeSelf();
		} else {
			curUserCode = userCode;
		}
	}

	@Override
	public void onRefresh(int id) {
		refreshData();
	}

	@Override
	public void onLoadMore(int id) {
		loadData();
	}

	protected abstract void loadData();

	protected abstract void refreshData();

	protected abstract ArrayList<UserApp> getPlayers();

	public abstract Ad getAdv();

	private View.OnClickListener onClickAdv = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag was set by showAdv, and the banner is visible only when an ad is present.
			Ad adv = (Ad) v.getTag();
			AdvUtils.onClickAdv(adv);
		}
	};

}
