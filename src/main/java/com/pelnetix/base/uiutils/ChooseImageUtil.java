/*
 * Launches the system image picker in one of two modes: one returns the chosen Uri, the other asks
 * for a square crop written to a given file. Callers tell the two results apart by the request
 * codes in onActivityResult.
 */
package com.pelnetix.base.uiutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 从相册选择图片
 */
public class ChooseImageUtil {
	/** 选择图片，结果中 data.getData() 为图片 Uri */
	public static final int REQUEST_IMAGE_CONTENT = 9500;
	/** 选择并裁剪图片，裁剪结果写入指定文件 */
	public static final int REQUEST_IMAGE_PICK_CROP = 9503;

	/** 裁剪输出大小（头像） */
	private static final int CROP_SIZE = 200;

	public static void startActionImageContent(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_IMAGE_CONTENT);
	}

	/**
	 * The parent folders are created first so the crop output file has a place to be written. The
	 * extras ask for a 1:1 region scaled to 200x200 JPEG, written to that file rather than
	 * returned inside the result Intent.
	 */
	public static void startActionImagePickCrop(Activity activity, String cropFilename) {
		File file = new File(cropFilename);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("output", Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_IMAGE_PICK_CROP);
	}
}
