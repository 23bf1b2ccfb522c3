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
			if (item != null && pkg != null && pkg.equals(item.getPkgName())) {
				updateButton();
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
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
			switch (state) {
			case 4102: // waiting
				this.setText(waitingStr);
				break;

			case 4097: // loading
				this.setText(loadingStr);
				break;

			case 4098: // paused, can continue
				this.setText(continueStr);
				break;

			case 4099: // downloaded, ready to install
				this.setText(installStr);
				break;

			case 4103: // installing
				this.setText(installingStr);
				break;

			case 4100: // installed, can start
				this.setText(startGameStr);
				break;

			case 4096: // not downloaded yet
				this.setText(installStr);
				break;

			case 4101: // update available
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

			case 4096:
				;
			case 4098:
				;
			case 4101: {
				String downloadFromUser = null;
				if (shareUser != null) {
					downloadFromUser = shareUser.getUserCode();
				}
				AppManagerCenter.startDownload(item, 1, downloadFromUser);
				UIUtils.showToast(R.string.tip_download);
			}
				break;

			case 4102:
				;
			case 4097:
				AppManagerCenter.pauseDownload(item, true);
				UIUtils.showToast(R.string.tip_pause);
				break;

			case 4099:
				AppManagerCenter.installGameApk(item);
				UIUtils.showToast(R.string.tip_download);
				break;

			case 4100:
				UIUtils.startApp(item.getPkgName());
				break;

			case 4103:
				break;
			}
			updateButton();
		}
	}
}
