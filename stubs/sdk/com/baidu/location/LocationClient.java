/*
 * start and stop only flip the flag that requestLocation checks; each request runs locate on a new
 * thread and, on the main thread, passes its one result to a copy of the listener list.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 定位SDK替身（stand-in for the location SDK, a device）：requestLocation 取 Android
 * LocationManager 中最新的已知位置（任一 provider），用 android.location.Geocoder 查地址
 * （省、市、地址），在后台线程得出，在主线程交给注册的监听；没有位置时给出 TypeNone、无地址。
 */
public class LocationClient {
	private final Context ctx;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context ctx) {
		this.ctx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		started = true;
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
	}

	/** 异步定位一次；未 start 时不做任何事 */
	public void requestLocation() {
		if (!started) {
			return;
		}
		final boolean needAddress = option.needAddress;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BDLocation location = locate(needAddress);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
							l.onReceiveLocation(location);
						}
					}
				});
			}
		}, "LocationClient").start();
	}

	private BDLocation locate(boolean needAddress) {
		BDLocation result = new BDLocation();
		android.location.Location best = null;
		try {
			LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm.getAllProviders()) {
				android.location.Location l = lm.getLastKnownLocation(provider);
				// Only a strictly newer time replaces best, so on a tie the provider listed first
				// wins.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (RuntimeException e) {
			best = null;
		}
		if (best == null) {
			return result;
		}
		result.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
		result.setLatLng(best.getLatitude(), best.getLongitude());
		if (needAddress) {
			String province = null;
			String city = null;
			// 有位置但查不到地址时地址为空串，仍是一次有效定位
			StringBuilder addr = new StringBuilder();
			try {
				List<Address> list = new Geocoder(ctx, Locale.CHINA).getFromLocation(
						best.getLatitude(), best.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					Address a = list.get(0);
					province = a.getAdminArea();
					city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
					for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
						addr.append(a.getAddressLine(i));
					}
				}
			} catch (Exception e) {
				// 地理编码不可用
			}
			result.setAddress(province, city, addr.toString());
		}
		return result;
	}
}
