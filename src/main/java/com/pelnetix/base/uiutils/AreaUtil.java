/*
 * Loads the province list and each province's city list from Android string-array resources once,
 * at construction, and keeps them in memory for lookup by province name.
 */
package com.pelnetix.base.uiutils;

import android.content.Context;

import com.pelnetix.nearplayer.R;

import java.util.HashMap;

public class AreaUtil {
	private String[] provices;//省份
	private HashMap<String, String[]> citysMap;//地区（市、区、县）
	
	/**
	 * Position i holds the city array for the province at position i of R.array.province, so both
	 * resource lists must stay in the same order; a province list longer than these 31 ids makes
	 * initArea throw ArrayIndexOutOfBoundsException.
	 */
	private static int[] citysID = {R.array.city01,R.array.city02,R.array.city03,R.array.city04,R.array.city05,
		R.array.city06,R.array.city07,R.array.city08,R.array.city09,R.array.city10,
		R.array.city11,R.array.city12,R.array.city13,R.array.city14,R.array.city15,
		R.array.city16,R.array.city17,R.array.city18,R.array.city19,R.array.city20,
		R.array.city21,R.array.city22,R.array.city23,R.array.city24,R.array.city25,
		R.array.city26,R.array.city27,R.array.city28,R.array.city29,R.array.city30,
		R.array.city31};
	
	public AreaUtil(Context ctx){
		initArea(ctx);
	}
	
	private void initArea(Context ctx){
		citysMap = new HashMap<String, String[]>();
		provices = ctx.getResources().getStringArray(R.array.province);
		int count = provices.length;
		for(int cnt =0;cnt<count;cnt++){
			String[] citys = ctx.getResources().getStringArray(citysID[cnt]);
			// If two provinces share a name, the later one overwrites the earlier one's city list.
			citysMap.put(provices[cnt], citys);
		}
	}
	
	/**
	 * Returns the stored array itself, so a caller that modifies it changes what later callers
	 * see.
	 */
	public String[] getProvices() {
		return provices;
	}
	
	public String[] getCitysByProvince(String province) {
		// Returns null for a name that is not among the loaded provinces; matching is exact string
		// equality.
		return citysMap.get(province);
	}
	
}
