// Stand-in for the storage (qiniu) Android upload client. It really sends the file: a raw body
// POST to the stand-in upload host (http://upload.qiniu.example/put?key=<key>, reached through
// the JVM proxy settings; without a key the host makes one) and hands the answer {"key":...}
// to the callback on the main thread.
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.CRC32;

public class IO {
	public static final String UP_HOST = "http://upload.qiniu.example/put";

	/**
	 * 上传文件；key 为空时由服务器生成
	 */
	public static void putFile(final Context ctx, final String upToken, final String key,
			final Uri uri, final PutExtra extra, final JSONObjectRet ret) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = read(ctx, uri);
					JSONObject obj = post(upToken, key, data, extra);
					deliver(ret, obj, null);
				} catch (Exception e) {
					deliver(ret, null, e);
				}
			}
		}).start();
	}

	private static byte[] read(Context ctx, Uri uri) throws IOException {
		InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
				: ctx.getContentResolver().openInputStream(uri);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static JSONObject post(String upToken, String key, byte[] data, PutExtra extra)
			throws Exception {
		StringBuilder query = new StringBuilder();
		if (key != null) {
			query.append("&key=").append(URLEncoder.encode(key, "UTF-8"));
		}
		if (extra != null) {
			if (extra.checkCrc == 1) {
				CRC32 crc = new CRC32();
				crc.update(data);
				query.append("&crc32=").append(crc.getValue());
			}
			for (Map.Entry<String, String> e : extra.params.entrySet()) {
				query.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		String url = query.length() == 0 ? UP_HOST : UP_HOST + "?" + query.substring(1);
		// The bytes go as a raw body with the token in a header. The real client posts a multipart
		// form carrying the token as a field.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			if (upToken != null) {
				conn.setRequestProperty("Authorization", "UpToken " + upToken);
			}
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			int code = conn.getResponseCode();
			if (code != 200) {
				throw new IOException("upload failed: " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(new String(body.toByteArray(), "UTF-8"));
		} finally {
			conn.disconnect();
		}
	}

	private static void deliver(final JSONObjectRet ret, final JSONObject obj, final Exception e) {
		if (ret == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (e == null) {
					ret.onSuccess(obj);
				} else {
					ret.onFailure(e);
				}
			}
		});
	}
}
