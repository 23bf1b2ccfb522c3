/*
 * Popup with two linked lists, provinces and cities taken from AreaUtil, that lets the user pick
 * an area and report it. The constructor resolves the starting province and city, fills both list
 * adapters and wires the clicks. Tapping a province refills the city list and resets the city to
 * its first entry, and tapping a city only updates the chosen city. Cancel dismisses the popup,
 * while finish passes the current pair to the listener and then dismisses. showPopAreaMenu
 * displays the popup, and onDestroy drops the listener.
 */
package com.pelnetix.base.uiutils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.base.adapter.PopMenuStringListAdapter;
import com.pelnetix.base.widgets.ZoomPopWindow;
import com.pelnetix.nearplayer.R;

public class PopChooseArea extends ZoomPopWindow{
	
	/**
	 * Callback that receives the province and city that were current when the finish button was
	 * tapped.
	 */
	public interface OnChooseAreaMenu{
		public void onChooseArea(final String province,final String city);
	}
	
	private OnChooseAreaMenu menuListener;
	
	private ListView provinceLV;
	private PopMenuStringListAdapter provinceAdapter;
	
	private String chooseProvince;
	public String getChooseProvince() {
		return chooseProvince;
	}

	public String getChooseCity() {
		return chooseCity;
	}

	private String chooseCity;
	private ListView cityLV;
	private PopMenuStringListAdapter cityAdapter;
	private Context context;
	
	private AreaUtil areaUtil;
	
	/**
	 * This constructor only passes the context to ZoomPopWindow and sets no listener, lists or
	 * AreaUtil, so the click handlers and chooseProvince(int) depend on the four-argument
	 * constructor.
	 */
	public PopChooseArea(Context context) {
		super(context);
	}
	
	/**
	 * An empty chooseProvince or chooseCity defaults to the first entry. A province that is not in
	 * the list takes the first province and its first city; a city that is not found is still kept
	 * as the chosen value, with the list scrolled to index 0.
	 */
	public PopChooseArea(RootActivity inActivity,OnChooseAreaMenu listener, String  chooseProvince,String chooseCity){
		// The parameters shadow the fields of the same name, so the fields are assigned only after
		// the fallbacks below have been applied.
		super(inActivity.getApplicationContext());
		context = inActivity.getApplicationContext();
		menuListener = listener;
		areaUtil = new AreaUtil(context);
		String[] provinces = areaUtil.getProvices();
		int curIndex = 0;
		// curIndex becomes the matching position and is later used to scroll the province list;
		// with no match it stays 0.
		if(!TextUtils.isEmpty(chooseProvince)){
			for(int i = 0,n = provinces.length;i<n;i++){
				if(chooseProvince.equals(provinces[i])){
					curIndex = i;
					break;
				}
			}
		}else{
			chooseProvince = provinces[0];
		}
		// Example: a non-empty name that is missing from the list leaves curIndex at 0 and yields
		// null here. The first province is then used and chooseCity is cleared, so the city step
		// below picks that province's first city.
		if (areaUtil.getCitysByProvince(chooseProvince) == null) {
			chooseProvince = provinces[0];
			chooseCity = null;
		}
		this.chooseProvince = chooseProvince;
		View menuView = LayoutInflater.from(context).inflate(R.layout.pop_choose_area, null);
		
		provinceLV = (ListView) menuView.findViewById(R.id.provice_lv);
		provinceAdapter = new PopMenuStringListAdapter(context,chooseProvince);
		provinceLV.setAdapter(provinceAdapter);
		provinceAdapter.setItems(provinces);
		provinceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseProvince(position);
			}
		});
		provinceLV.setSelection(curIndex);
		
		// This is non-null, since the province was checked against the map above; citys[0] below
		// assumes the list is not empty.
		String[] citys = areaUtil.getCitysByProvince(chooseProvince);
		curIndex = 0;
		if(!TextUtils.isEmpty(chooseCity)){
			for(int i = 0,n = citys.length;i<n;i++){
				if(chooseCity.equals(citys[i])){
					curIndex = i;
					break;
				}
			}
		}else{
			chooseCity = citys[0];
		}
		this.chooseCity = chooseCity;
		cityLV = (ListView) menuView.findViewById(R.id.city_lv);
		cityAdapter = new PopMenuStringListAdapter(context,chooseCity);
		cityAdapter.setItems(citys);
		cityLV.setAdapter(cityAdapter);
		cityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the city changes here; the province stays as last chosen.
				PopChooseArea.this.chooseCity = cityAdapter.getItem(position);
				cityAdapter.setChooseItem(PopChooseArea.this.chooseCity);
			}
		});
		cityLV.setSelection(curIndex);
		
		TextView cancelTV = (TextView)menuView.findViewById(R.id.cancel_tv);
		cancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		TextView finishTV = (TextView)menuView.findViewById(R.id.finish_tv);
		finishTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are read at tap time, so the result reflects the latest province and
				// city clicks.
				menuListener.onChooseArea(PopChooseArea.this.chooseProvince,PopChooseArea.this.chooseCity);
				dismiss();
			}
		});
		// Hands the activity and the inflated view to ZoomPopWindow to set up the popup.
		initZoomPopWindow(inActivity, menuView, false);
	}
	
	/**
	 * Selecting a province replaces the city items and resets the choice to that province's first
	 * city, so a city from another province is never kept.
	 */
	private void chooseProvince(int position){
		chooseProvince = provinceAdapter.getItem(position);
		provinceAdapter.setChooseItem(chooseProvince);
		String[] citys = areaUtil.getCitysByProvince(chooseProvince);
		cityAdapter.setItems(citys);
		chooseCity = citys[0];
		cityAdapter.setChooseItem(chooseCity);
	}
	
	public void showPopAreaMenu(){
		showPopWin();
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the listener after the base teardown releases the caller's callback.
		menuListener = null;
	}
	
	

}
