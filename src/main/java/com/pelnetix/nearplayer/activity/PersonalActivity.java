package com.pelnetix.nearplayer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.lbs.BaiduLBSUtils;
import com.pelnetix.base.uiutils.ChooseImageUtil;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.uiutils.UserInfoOptions;
import com.pelnetix.base.utils.DataStoreUtils;
import com.pelnetix.base.utils.FileUtils;
import com.pelnetix.base.utils.ImageUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.datamgr.ClearLocationDataMgr;
import com.pelnetix.nearplayer.datamgr.UserProfileUpdateDataMgr;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.resp.UserProfileUpdateResp;
import com.pelnetix.nearplayer.widgets.MyInforPanel;
import com.pelnetix.nearplayer.widgets.MyPicturesPanel;
import com.qiniu.utils.QiniuUtils;

import java.io.File;

/**
 * 个人中心主页
 */
public class PersonalActivity extends ActionBarActivity implements View.OnClickListener,
        AbstractDataManager.OnUiDataMgrListener, MyPicturesPanel.OnUploadClick, MyInforPanel.OnUploadHead {
	public static final String TAG = PersonalActivity.class.getSimpleName();
	private MyInforPanel infoPanel;
	private MyPicturesPanel picsPanel;
	private View birthdayView, heightView, jobView, incomeView, hobbiesView;
	private UserProfileUpdateDataMgr userUpdateMgr;
	private ToggleButton lbsBtn;
	private ClearLocationDataMgr clearLBSMgr;

	/**
	 * Null means a newly picked picture is appended to the image list. A URL means it replaces
	 * that existing picture. The upload success callback reads it later.
	 */
	private String mUpdateUrl = null;
	/**
	 * The crop screen writes its output to this one path, and chooseHeadOK uploads the same file,
	 * so every new head crop overwrites the previous one.
	 */
	private String cropFilename = FileUtils.CFG_PATH_SDCARD_APP_IMAGE + File.separator
	        + "userhead.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_msg);
		setTitle(R.string.title_my_msg);
		enableSlideLayout(true);
		initView();
		// Both data managers report back to this activity's onBack.
		userUpdateMgr = new UserProfileUpdateDataMgr(this);
		clearLBSMgr = new ClearLocationDataMgr(this);
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
			// MSG_UPDATE_USERPROFILE_SUCCESS and MSG_GET_USERPROFILE_SUCCESS store the returned user
			// if present. Every handled code then redraws from the global user.
			case DataMgrMessages.MSG_UPDATE_USERPROFILE_SUCCESS:
				UserProfileUpdateResp profile = (UserProfileUpdateResp) obj;
				if (profile != null && profile.getUser() != null) {
					GlobalParams.setUserInfo(profile.getUser());
				}
				refresh();
				break;
			case DataMgrMessages.MSG_GET_USERPROFILE_SUCCESS:
				User user = (User) obj;
				if (user != null) {
					GlobalParams.setUserInfo(user);
				}
				refresh();
				break;
			case DataMgrMessages.MSG_CLEAR_LBS_FAIL:
				String errorMsg = (String) obj;
				if (!TextUtils.isEmpty(errorMsg)) {
					UIUtils.showToast(errorMsg);
				}
				// Because the stored "lbs" value is left unchanged on failure, refresh sets the
				// switch back to its stored state, which is on when the value is empty or "true".
				refresh();
				break;
			case DataMgrMessages.MSG_CLEAR_LBS_SUCCESS:
				// With "false" stored, the refresh below leaves the switch off.
				DataStoreUtils.saveLocalInfo("lbs", "false");
				refresh();
				break;

			default:
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void rightBtnOnClick() {

	}

	@Override
	public String getActivityName() {
		return "PersonalActivity";
	}

	@Override
	protected void onClickTitleBar() {

	}

	@Override
	public void onClick(View v) {
		// The rows get this activity as their click listener in setKeyValue. Each row id maps to
		// the option type of its edit screen.
		switch (v.getId()) {
			case R.id.birthday:
				UIUtils.gotoModifyUserInfo(UserInfoOptions.INFO_TYPE_AGE, false);
				break;
			case R.id.job:
				UIUtils.gotoModifyUserInfo(UserInfoOptions.INFO_TYPE_JOB, false);
				break;
			case R.id.height:
				UIUtils.gotoModifyUserInfo(UserInfoOptions.INFO_TYPE_HEIGHT, false);
				break;
			case R.id.income:
				UIUtils.gotoModifyUserInfo(UserInfoOptions.INFO_TYPE_INCOMING, false);
				break;
			case R.id.hobbies:
				UIUtils.gotoModifyUserInfo(UserInfoOptions.INFO_TYPE_INTEREST, false);
				break;

		}
	}

	private void initView() {
		setLeftActionBtn(null, R.drawable.back);
		birthdayView = findViewById(R.id.birthday);
		heightView = findViewById(R.id.height);
		jobView = findViewById(R.id.job);
		incomeView = findViewById(R.id.income);
		hobbiesView = findViewById(R.id.hobbies);
		infoPanel = (MyInforPanel) findViewById(R.id.user_info_view);
		picsPanel = (MyPicturesPanel) findViewById(R.id.user_pictures);
		lbsBtn = (ToggleButton) findViewById(R.id.lbs_btn);
	}

	private void refresh() {
		// When no birthday is set, the secret text is shown in its place.
		String secret = getString(R.string.personal_secret);
		String birthday = GlobalParams.getUser().getBirthday();
		if (TextUtils.isEmpty(birthday))
			birthday = secret;

		setKeyValue(birthdayView, getString(R.string.personal_birthday), birthday);
		int height = GlobalParams.getUser().getHeight();
		// Option values are 1-based and are clamped before indexing. For example, 0 shows
		// optionHeight[0], and if the array had 5 entries a stored 7 would be clamped to 5 and
		// show optionHeight[4].
		if (height <= 0)
			height = 1;
		if (height > UserInfoOptions.optionHeight.length)
			height = UserInfoOptions.optionHeight.length;
		setKeyValue(heightView, getString(R.string.personal_height),
		        getString(UserInfoOptions.optionHeight[height - 1]));
		int job = GlobalParams.getUser().getJob();
		if (job <= 0)
			job = 1;
		if (job > UserInfoOptions.optionJob.length)
			job = UserInfoOptions.optionJob.length;
		setKeyValue(jobView, getString(R.string.personal_job),
		        getString(UserInfoOptions.optionJob[job - 1]));
		int income = GlobalParams.getUser().getIncome();
		if (income <= 0)
			income = 1;
		if (income > UserInfoOptions.optionIncoming.length)
			income = UserInfoOptions.optionIncoming.length;
		setKeyValue(incomeView, getString(R.string.personal_income),
		        getString(UserInfoOptions.optionIncoming[income - 1]));
		int intrest = GlobalParams.getUser().getIntrest();
		if (intrest <= 0)
			intrest = 1;
		if (intrest > UserInfoOptions.optionInterest.length)
			intrest = UserInfoOptions.optionInterest.length;
		setKeyValue(hobbiesView, getString(R.string.personal_hobbies),
		        getString(UserInfoOptions.optionInterest[intrest - 1]));

		// Both panels get this activity as their upload callback, so their taps arrive in
		// onUploadHead, onUploadClick and onUpdateUploadClick.
		infoPanel.setUser(GlobalParams.getUser(), true, this);
		picsPanel.setUser(GlobalParams.getUser(), this);

		// lbs
		String value = DataStoreUtils.readLocalInfo("lbs");
		boolean isOpenLBS = true;
		// An empty value or "true" in any letter case turns the switch on. Any other value,
		// including null (since equalsIgnoreCase of null is false), turns it off.
		if (!("".equalsIgnoreCase(value))
				&& !"true".equalsIgnoreCase(value)) {
			isOpenLBS = false;
		}
		lbsBtn.setChecked(isOpenLBS);
		lbsBtn.setVisibility(View.VISIBLE);

		// Every refresh installs a new listener, which replaces the earlier one.
		lbsBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					// Switching on saves the flag straight away and asks the location helper for a
					// single position fix.
					DataStoreUtils.saveLocalInfo("lbs", "true");
					BaiduLBSUtils.getBaiduLBSInstance(
							PersonalActivity.this.getApplicationContext())
							.requestLBSSingle();
				} else {
					// Turning the switch off only sends the clear request; the local flag is
					// written when MSG_CLEAR_LBS_SUCCESS comes back.
					clearLBSMgr.doClearLocation();
				}
			}
		});

	}

	private void setKeyValue(View view, String key, String value) {
		TextView keyTv = (TextView) view.findViewById(R.id.item_key_tv);
		keyTv.setText(key);
		TextView valueTv = (TextView) view.findViewById(R.id.item_value_tv);
		valueTv.setText(value);
		// Every row shares this activity as its click listener.
		view.setOnClickListener(this);
	}


	@Override
	public void onUploadClick() {
		// Clearing the URL makes the coming upload append a picture instead of replacing one.
		mUpdateUrl = null;
		ChooseImageUtil.startActionImageContent(this);
	}

	@Override
	public void onUpdateUploadClick(String url) {
		mUpdateUrl = url;
		ChooseImageUtil.startActionImageContent(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data are ignored, and super is then not called.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case ChooseImageUtil.REQUEST_IMAGE_CONTENT:
					Uri uri = data.getData();
					String path = FileUtils.UriToFilePath(uri);
					if (!TextUtils.isEmpty(path)) {
						this.choosePictureOK(path);
					} else {
						// When the URI cannot be turned into a file path, the method returns
						// before reaching super.
						return;
					}
					break;
				case ChooseImageUtil.REQUEST_IMAGE_PICK_CROP:
					chooseHeadOK();
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void choosePictureOK(String path) {
		// 压缩图片
		Bitmap bitmap = ImageUtils.getThumbBitmap(path, QiniuUtils.TARGETW_LARGE, QiniuUtils.TARGETH_LARGE);

		String imageUrl = "http://images.example/"
				+ System.currentTimeMillis();
		String imagecachePath = FileUtils.getImageCacheFileName(imageUrl);

		ImageUtils.Bitmap2JPEG(bitmap, imagecachePath);

		QiniuUtils.OnUploadPic listener = new QiniuUtils.OnUploadPic() {

			@Override
			public void onSuccess(String url) {
				// The images field is a ";"-separated list of URLs. With "a;b" and url "c", an
				// empty mUpdateUrl gives "a;b;c" and a mUpdateUrl of "b" gives "a;c". If
				// mUpdateUrl is set but not found, the list stays unchanged.
				String images = GlobalParams.getUser().getImages();
				if (TextUtils.isEmpty(images)) {
					GlobalParams.getUser().setImages(url);
				} else {
					if (TextUtils.isEmpty(mUpdateUrl)) {
						GlobalParams.getUser().setImages(
								images + ";" + url);
					} else if (!TextUtils.isEmpty(mUpdateUrl)
							&& images.contains(mUpdateUrl)) {
						GlobalParams.getUser().setImages(
								images.replace(mUpdateUrl, url));
					}
				}
				// The whole global user is sent, and the reply comes back as
				// MSG_UPDATE_USERPROFILE_SUCCESS, which stores the server's user and redraws.
				userUpdateMgr.doUpdateUserProfile(GlobalParams.getUser(),
						null);
			}

			@Override
			public void onFail() {
				UIUtils.showToast(R.string.upload_fail);
			}
		};
		QiniuUtils.uploadOnePic(this, new File(imagecachePath), listener);
	}

	@Override
	public void onUploadHead() {
		// The crop result arrives as REQUEST_IMAGE_PICK_CROP in onActivityResult, which calls
		// chooseHeadOK.
		ChooseImageUtil.startActionImagePickCrop(this, cropFilename);
	}

	private void chooseHeadOK() {
		QiniuUtils.OnUploadPic listener = new QiniuUtils.OnUploadPic() {
			@Override
			public void onSuccess(String url) {
				// The icon is set on the global user before the update is sent, so the request
				// carries the new head image.
				GlobalParams.getUser().setIcon(url);
				userUpdateMgr.doUpdateUserProfile(GlobalParams.getUser(),
						null);
			}

			@Override
			public void onFail() {
				UIUtils.showToast(R.string.upload_fail);
			}
		};
		QiniuUtils.uploadOnePic(this, new File(cropFilename), listener);
	}
}
