/*
 * Button that shows and drives the download, install and launch state of one App. setAppInfo
 * stores the app and the sharing user, then updateButton asks AppManagerCenter for the state and
 * maps it to a label. A click reads the state again, then starts, pauses, installs or launches,
 * and relabels. While attached to a window the button keeps a refresh listener registered with
 * AppManagerCenter, so events for the same package name relabel it.
 */
package com.pelnetix.nearplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.pelnetix.base.app.download.AppManagerCenter;
import com.pelnetix.base.app.download.UIDownLoadListener;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.App;
import com.pelnetix.nearplayer.net.protocol.User;

public class DownloadButton extends Button {
	/**
	 * These labels are static, so each init call reloads them from the latest context and all
	 * instances share them.
	 */
	private static String installStr;
	private static String installingStr;
	private static String updateStr;
	private static String continueStr;
	private static String waitingStr;
	private static String startGameStr;
	private static String loadingStr;
	protected App item;
	protected User shareUser;
	private Context context;

	public DownloadButton(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		installStr = context.getString(R.string.progress_btn_install);
		installingStr = context.getString(R.string.progress_btn_intalling);
		updateStr = context.getString(R.string.progress_btn_update);
		continueStr = context.getString(R.string.progress_continue);
		waitingStr = context.getString(R.string.progress_btn_wait);
		startGameStr = context.getString(R.string.progress_btn_start);
		loadingStr = context.getString(R.string.progress_btn_loading);

		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBtn();
			}
		});
	}

	// 下载状态变化时刷新按钮文字
	private UIDownLoadListener refreshListener = new UIDownLoadListener() {
		@Override
		public void onRefreshUI(String pkg) {
			// Refresh events for other packages, or events that arrive before setAppInfo, are
			// ignored.
			if (item != null && pkg != null && pkg.equals(item.getPkgName())) {
				updateButton();
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered here and removed in onDetachedFromWindow, so registration follows the view's
		// attachment.
		AppManagerCenter.setDownloadRefreshHandle(refreshListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		AppManagerCenter.removeDownloadRefreshHandle(refreshListener);
		super.onDetachedFromWindow();
	}

	public void setAppInfo(App gameInfo, User shareUser) {
		this.shareUser = shareUser;
		this.item = gameInfo;
		updateButton();
	}

	public void updateButton() {
		if (item != null) {
			int state = AppManagerCenter.getGameAppState(item.getPkgName(),
					item.getVersionInt());
			// A state not listed below leaves the current text unchanged.
			switch (state) {
			case AppManagerCenter.APP_STATE_WAITING: // waiting
				this.setText(waitingStr);
				break;

			case AppManagerCenter.APP_STATE_LOADING: // loading
				this.setText(loadingStr);
				break;

			case AppManagerCenter.APP_STATE_PAUSE: // paused, can continue
				this.setText(continueStr);
				break;

			case AppManagerCenter.APP_STATE_LOADED: // downloaded, ready to install
				this.setText(installStr);
				break;

			case AppManagerCenter.APP_STATE_INSTALLING: // installing
				this.setText(installingStr);
				break;

			case AppManagerCenter.APP_STATE_INSTALLED: // installed, can start
				this.setText(startGameStr);
				break;

			// A package that is not yet downloaded shares the install label with a finished
			// download.
			case AppManagerCenter.APP_STATE_UNLOAD: // not downloaded yet
				this.setText(installStr);
				break;

			case AppManagerCenter.APP_STATE_UPDATE: // update available
				this.setText(updateStr);
				break;
			}
		}
	}

	private void onClickBtn() {
		if (item != null) {
			int state = AppManagerCenter.getGameAppState(item.getPkgName(),
					item.getVersionInt());

			switch (state) {

			case AppManagerCenter.APP_STATE_UNLOAD:
			case AppManagerCenter.APP_STATE_PAUSE:
			case AppManagerCenter.APP_STATE_UPDATE: {
				// The sharing user's code is passed only when a user was given; otherwise null
				// goes to startDownload along with DOWNLOAD_FROM_SHARE.
				String downloadFromUser = null;
				if (shareUser != null) {
					downloadFromUser = shareUser.getUserCode();
				}
				AppManagerCenter.startDownload(item, App.DOWNLOAD_FROM_SHARE, downloadFromUser);
				UIUtils.showToast(R.string.tip_download);
			}
				break;

			// A click while the download is waiting or running pauses it.
			case AppManagerCenter.APP_STATE_WAITING:
			case AppManagerCenter.APP_STATE_LOADING:
				AppManagerCenter.pauseDownload(item, true);
				UIUtils.showToast(R.string.tip_pause);
				break;

			case AppManagerCenter.APP_STATE_LOADED:
				AppManagerCenter.installGameApk(item);
				UIUtils.showToast(R.string.tip_download);
				break;

			case AppManagerCenter.APP_STATE_INSTALLED:
				UIUtils.startApp(item.getPkgName());
				break;

			// A click during installation does nothing beyond the relabel below.
			case AppManagerCenter.APP_STATE_INSTALLING:
				break;
			}
			// Relabels right away from the new state instead of waiting for a refresh event.
			updateButton();
		}
	}
}
