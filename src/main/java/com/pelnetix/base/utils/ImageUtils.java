/*
 * Decodes an image file down to fit inside a box, and writes bitmaps out as JPEG at quality 85.
 */
package com.pelnetix.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片缩放与保存。
 */
public class ImageUtils {

	/**
	 * 按不超过 maxWidth x maxHeight 的比例缩小解码图片文件，读不出返回 null。
	 */
	public static Bitmap getThumbBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// The sample size doubles while halving again would still leave either side at or above
		// the limit, so the decoded image stays at least as large as the box. For example,
		// 4000x3000 into 800x600 stops at 4 (1000x750), because 8 would give 500x375.
		while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		// The sampled bitmap is then scaled by the smaller ratio, which keeps the aspect.
		// Continuing the example, min(0.8, 0.8) gives 800x600, and the sampled bitmap is recycled
		// once a new one replaces it.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	/**
	 * 以 JPEG 写到 path，成功返回 true。
	 */
	public static boolean Bitmap2JPEG(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
