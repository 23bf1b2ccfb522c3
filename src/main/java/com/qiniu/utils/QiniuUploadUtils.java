/*
 * Uploads a list of local files one at a time to a storage bucket while a non-cancelable waiting
 * dialog is shown. uploadFiles starts a batch and uploadPics takes the next path. Each success
 * callback posts MSG_UPLOAD_DONE to the handler, which calls uploadPics again until the list is
 * empty and MSG_UPLOAD_SUCCESS is sent. A failure posts MSG_UPLOAD_FAILED, which ends the batch.
 */
package com.qiniu.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.pelnetix.base.activity.RootActivity;
import com.pelnetix.base.uiutils.DialogUtils;
import com.pelnetix.base.widgets.WaitingDialog;
import com.pelnetix.nearplayer.R;
import com.qiniu.api.auth.AuthException;
import com.qiniu.api.auth.digest.Mac;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.auth.QiniuAuthPolicy;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploadUtils {

	/** 一张图片上传完毕 */
	public static final int MSG_UPLOAD_DONE = 1;
	/** 图片全部上传成功 */
	public static final int MSG_UPLOAD_SUCCESS = 2;
	/** 上传失败 */
	public static final int MSG_UPLOAD_FAILED = 3;

	/** 七牛空间名字 */
	private static final String bucketName = "nearPlayer";

	/** 要上传的文件路径 */
	private ArrayList<String> uploadFiles;

	/** Activity对象 */
	private RootActivity activity;

	/** 上传完成之后的回调函数 */
	private OnUploadDone onUploadDone;

	private WaitingDialog waitingDlg;

	public interface OnUploadDone {
		void onUploadDone(int code);
	}

	/**
	 * A Handler built with no Looper argument binds to the thread that constructs this object, so
	 * it must be created on a thread with a Looper. Upload callbacks then reach handleMessage on
	 * that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (MSG_UPLOAD_DONE == msg.what) {
				// 上传下一张
				uploadPics();

			} else if (MSG_UPLOAD_SUCCESS == msg.what) {
				if (onUploadDone != null) {
					waitingDlg.dismiss();
					onUploadDone.onUploadDone(MSG_UPLOAD_SUCCESS);
				}

			} else if (MSG_UPLOAD_FAILED == msg.what) {
				if (onUploadDone != null) {
					waitingDlg.dismiss();
					onUploadDone.onUploadDone(MSG_UPLOAD_FAILED);
					uploadFiles = null;
				}
			}
		}
	};

	public QiniuUploadUtils(RootActivity inActivity) {
		this.activity = inActivity;
	}

	/**
	 * Calls made while a batch is still running are ignored, including their callback. The dialog
	 * is created once and reused for later batches.
	 */
	public void uploadFiles(ArrayList<String> filePathes,
			OnUploadDone onUploadDone) {
		if (this.uploadFiles == null) {
			this.onUploadDone = onUploadDone;
			this.uploadFiles = filePathes;

			if (this.waitingDlg == null) {
				this.waitingDlg = DialogUtils.createWaitingDialog(activity,
						R.string.uploading);
			}
			this.waitingDlg.setCancelable(false);
			this.waitingDlg.show();
			uploadPics();
		}
	}

	/**
	 * 上传剩余图片中的下一张，全部完成后发送成功消息
	 */
	private void uploadPics() {
		if (uploadFiles.size() == 0) {
			this.handler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
			uploadFiles = null;
		} else {
			String filePath = uploadFiles.remove(0);
			File uploadFile = new File(filePath);
			String fileName = uploadFile.getName();
			uploadPic(fileName, uploadFile);
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param filename
	 *            图片名字
	 * @param file
	 *            图片文件
	 */
	public boolean uploadPic(String filename, File file) {
		String UP_TOKEN = null;
		try {
			QiniuAuthPolicy policy = new QiniuAuthPolicy();
			policy.scope = bucketName;
			Mac mac = new Mac(QiNiuAK, QiNiuSK);
			UP_TOKEN = policy.token(mac);
		} catch (AuthException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PutExtra extra = new PutExtra();
		// Asks the upload library to verify a CRC of the data.
		extra.checkCrc = 1;

		// customMeta information, if needed.
		extra.params.put("x:arg", "value");

		IO.putFile(activity, UP_TOKEN, filename, Uri.fromFile(file), extra,
				new JSONObjectRet() {
					@Override
					public void onSuccess(JSONObject obj) {
						handler.sendEmptyMessage(MSG_UPLOAD_DONE);
					}

					@Override
					public void onFailure(Exception ex) {
						handler.sendEmptyMessage(MSG_UPLOAD_FAILED);

					}
				});
		return true;
	}

	private static String QiNiuSK;
	private static String QiNiuAK;

}
