/*
 * Handles package install, removal and replacement broadcasts. The package name is cut from the
 * intent data. For installs and replacements, AppManagerCenter is told, and if MyLoadApps knows
 * the package, an install record is uploaded. Removals are received but do nothing.
 */
package com.pelnetix.nearplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnetix.base.app.download.AppManagerCenter;
import com.pelnetix.base.app.download.MyLoadApps;
import com.pelnetix.nearplayer.net.AppInstallUploadNet;
import com.pelnetix.nearplayer.net.protocol.App;

//可以接受到新的包是被安装的广播，卸载的广播
public class AppBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String data = intent.getData().toString();
		// Keeps the text after the first colon, e.g. data "package:com.example.game" yields
		// "com.example.game".
		String packageName = data.substring(data.indexOf(":")+1).trim();
		
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {//应用安装
			installedGame(packageName);
			
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {//卸载

		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {//覆盖安装
			installedGame(packageName);

		}
	}
	
	private void installedGame(String packageName){
		AppManagerCenter.onAppInstalled(packageName);
		App app = MyLoadApps.getInstance().getApp(packageName);
		if(app != null){
			AppInstallUploadNet.getInstance().updateInstallApp(app);
		}
	}


}
