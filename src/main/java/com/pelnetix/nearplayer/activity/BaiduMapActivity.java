/*
 * Shows a player's position as text from a serialized Location: place, distance and coordinates.
 * The place falls back from address to city to the unknown string.
 */
package com.pelnetix.nearplayer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.Location;

/**
 * 显示玩家的位置：地址（没有时为城市）、距离和经纬度，不用地图SDK。
 */
public class BaiduMapActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		setTitle(R.string.title_player_lbs);
		setLeftActionBtn(0, R.drawable.back);
		enableSlideLayout(true);
		// Requires the "location" extra to hold a Location; it is dereferenced directly.
		Location lbs = (Location) getIntent().getSerializableExtra("location");
		String place = lbs.getAddress();
		if (TextUtils.isEmpty(place)) {
			place = lbs.getCity();
		}
		if (TextUtils.isEmpty(place)) {
			place = getString(R.string.unknow);
		}
		((TextView) findViewById(R.id.map_place_tv)).setText(place);
		// An empty or null distance puts the unknown string into the map_distance format.
		String distance = lbs.getDistance();
		((TextView) findViewById(R.id.map_distance_tv)).setText(getString(R.string.map_distance,
				TextUtils.isEmpty(distance) ? getString(R.string.unknow) : distance));
		((TextView) findViewById(R.id.map_coord_tv)).setText(getString(R.string.map_coord,
				String.valueOf(lbs.getLatitude()), String.valueOf(lbs.getLongitude())));
	}

	@Override
	public String getActivityName() {
		return "BaiduMapActivity";
	}
}
