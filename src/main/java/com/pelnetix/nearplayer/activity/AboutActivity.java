/*
 * Shows the installed app version and lets the user check for an upgrade. Tapping the check button
 * calls UpgradeDataMgr.doUpgrade. Results come back through onBack, which either shows an upgrade
 * dialog or shows a toast saying there is no update. The dialog's update button starts downloading
 * the new package. Any upgrade info that is found is also stored in GlobalParams.versionInfo.
 */
package com.pelnetix.nearplayer.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.app.download.AppManagerCenter;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.widgets.UpgradeDialog;
import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.datamgr.UpgradeDataMgr;
import com.pelnetix.nearplayer.net.protocol.App;
import com.pelnetix.nearplayer.net.protocol.Upgrade;
import com.pelnetix.nearplayer.net.protocol.resp.UpgradeResp;

public class AboutActivity extends ActionBarActivity implements
		AbstractDataManager.OnUiDataMgrListener, View.OnClickListener {
	public static final String TAG = AboutActivity.class.getSimpleName();
	private UpgradeDataMgr upgradeMgr;
	private TextView versionTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle(R.string.title_about);
		enableSlideLayout(true);
		initView();
		// The activity passes itself, which implements OnUiDataMgrListener, to the manager, so
		// upgrade results can reach onBack.
		upgradeMgr = new UpgradeDataMgr(this);
	}

	private void initView() {
		setLeftActionBtn(null, R.drawable.back);
		Button checkBtn = (Button) findViewById(R.id.btn_check);
		checkBtn.setOnClickListener(this);
		versionTv = (TextView) findViewById(R.id.version);
		// This may be null; in that case the version line is hidden instead of showing a formatted
		// string with no value.
		String curVersion = getVersionName();
		if(!TextUtils.isEmpty(curVersion)){
			versionTv.setText(getString(R.string.setting_checkversion, curVersion));
			versionTv.setVisibility(View.VISIBLE);
		}else{
			versionTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up versionName for this package through PackageManager. If the lookup throws
	 * NameNotFoundException, the exception is swallowed and null is returned.
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		String packageName = getPackageName();
		String version = null;
		try {
			PackageInfo packInfo = packageManager
					.getPackageInfo(packageName, 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void rightBtnOnClick() {

	}

	@Override
	public String getActivityName() {
		return "AboutActivity";
	}

	@Override
	protected void onClickTitleBar() {

	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Only MSG_UPGRADE_SUCCESS is handled, and every other message falls to the empty default
		// branch.
		switch (what) {
		case DataMgrMessages.MSG_UPGRADE_SUCCESS:
			// The cast fails with ClassCastException if this message ever carries something other
			// than an UpgradeResp.
			UpgradeResp resp = (UpgradeResp) obj;
			// A success reply that is null or carries no Upgrade object is treated as "no newer
			// version" and only shows the no-update toast.
			if (resp != null && resp.getUpgrade() != null) {
				final Upgrade update = resp.getUpgrade();
				if (update != null) {
					// Writes the upgrade info to shared global state before the dialog is built.
					GlobalParams.versionInfo = update;
				}
				UpgradeDialog updateDlg = UpgradeDialog.newUpgradeDlg();
				updateDlg
						.setOnUpdateClickListener(new UpgradeDialog.OnUpdateClickListener() {
							@Override
							public void onUpdateClick() {
								UIUtils.showToast(R.string.updateing);
								// Builds a minimal App that holds only this app's package name and
								// the upgrade's download URL, and hands it to AppManagerCenter.
								App app = new App();
								app.setPkgName(MainApplication.appPkgName);
								app.setDownloadUrl(update.getDownloadUrl());
								AppManagerCenter.startDownload(app,
										0, null);
							}
						});
				updateDlg.setContent(update.getTip());
				updateDlg.showDlg(this, "Upgrade");
			} else {
				UIUtils.showToast(R.string.update_noupdate);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_check:
				if(upgradeMgr != null){
					upgradeMgr.doUpgrade();
				}
				break;
			default:
				break;
		}
	}
}
