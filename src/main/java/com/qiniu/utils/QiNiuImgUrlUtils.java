/*
 * Turns stored image keys into full image URLs on a fixed host, either with a resize query (width
 * 100) appended or unchanged.
 */
package com.qiniu.utils;

import android.text.TextUtils;

import java.util.ArrayList;

public class QiNiuImgUrlUtils {
	private static final String QINIU_IMG_HOST = "http://img.example/";

	public static String getSmallImgUrl(String imgfile) {

		return imgfile == null || TextUtils.isEmpty(imgfile) ? null
				: (QINIU_IMG_HOST + imgfile + "?imageView2/2/w/100");
	}

	/**
	 * Returns null, not an empty list, when the input is null or empty. Null or empty entries are
	 * dropped, so the result can be shorter than the input.
	 */
	public static ArrayList<String> getSmallImgUrls(
			ArrayList<String> imgfiles) {

		ArrayList<String> smallImgs = null;
		// 防空
		if (imgfiles != null && imgfiles.size() != 0) {
			smallImgs = new ArrayList<String>();
			for (String img : imgfiles) {
				String url = getSmallImgUrl(img);
				if (url != null) {
					smallImgs.add(url);
				}
			}
		}
		return smallImgs;
	}

	public static String getOriginalImgUrl(String imgfile) {

		return imgfile == null || TextUtils.isEmpty(imgfile) ? null
				: (QINIU_IMG_HOST + imgfile);
	}

	/**
	 * Follows the same null and empty rules as getSmallImgUrls, without the resize query.
	 */
	public static ArrayList<String> getOriginalImgUrls(
			ArrayList<String> imgfiles) {

		ArrayList<String> originalImgs = null;
		// 防空
		if (imgfiles != null && imgfiles.size() != 0) {
			originalImgs = new ArrayList<String>();
			for (String img : imgfiles) {
				String url = getOriginalImgUrl(img);
				if (url != null) {
					originalImgs.add(url);
				}
			}
		}

		return originalImgs;

	}
}
