/*
 * On every broadcast it receives, whatever the intent's action, this receiver calls
 * ClientInfo.getAPNType with the receiving context.
 */
package com.pelnetix.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnetix.base.device.ClientInfo;

public class NetStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ClientInfo.getAPNType(context);
	}

}
