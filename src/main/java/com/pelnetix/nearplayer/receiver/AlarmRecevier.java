/*
 * Broadcast receiver that passes each broadcast with ACTION_UPDATE_PUSH_NOTIFY to the PushService
 * given at construction, whose checkNotify then decides whether to poll.
 */
package com.pelnetix.nearplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnetix.nearplayer.service.PushService;

public class AlarmRecevier extends BroadcastReceiver {
	public static final String ACTION_UPDATE_PUSH_NOTIFY = "action.nearplayer.alarm";

	private PushService pushService = null;

	public AlarmRecevier(PushService service) {
		pushService = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(ACTION_UPDATE_PUSH_NOTIFY)) {
			// With no service reference the tick is ignored.
			if (null != pushService) {
				pushService.checkNotify();
			}
		}
	}
}
