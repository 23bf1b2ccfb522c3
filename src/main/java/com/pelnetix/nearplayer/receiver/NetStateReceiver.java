/*
 * On each connectivity broadcast, refreshes the cached network type in ClientInfo. Only when the
 * type has changed to Wi-Fi does it log this and send the bc_receivie_wifi_net broadcast.
 */
package com.pelnetix.nearplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnetix.base.device.ClientInfo;
import com.pelnetix.base.utils.MLog;
import com.pelnetix.nearplayer.MainApplication;

public class NetStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Read before getAPNType is called, because newNetType is read from this same field
		// afterwards.
		int lastNetType = ClientInfo.networkType;
		ClientInfo.getAPNType(context);
		int newNetType = ClientInfo.networkType;
		if (lastNetType != newNetType) {
			if (ClientInfo.NET_WIFI == newNetType) {
				MLog.info("NetStateReceiver Switch: ClientInfo.networkType is WIFI");
				
				//当wifi连接时广播
				MainApplication.ctx.sendBroadcast(new Intent("bc_receivie_wifi_net"));
			}
		}
	}
}
