package com.pelnetix.nearplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.uiutils.UserInfoOptions;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.widgets.PicturesPanel;
import com.pelnetix.nearplayer.widgets.PlayerInforPanel;

public class PlayerActivity extends ActionBarActivity implements 
        View.OnClickListener{
	public static final String TAG = PlayerActivity.class.getSimpleName();
	private PlayerInforPanel  infoPanel;

	private PicturesPanel picsPanel;
	/**
	 * These are the intent extra keys, and the sender must put the player's User under PLAYER and
	 * a Location under LBS.
	 */
	public static final String PLAYER = "player";
	public static final String LBS = "lbs";
	private Button btnChat;
	private User mPlayer;
	private Location mLbs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_msg);
		setTitle(R.string.title_your_msg);
		enableSlideLayout(true);
		Intent intent = getIntent();
		// initView reads mPlayer directly, so this extra must be present.
		mPlayer = (User)intent.getSerializableExtra(PLAYER);
		mLbs = (Location)intent.getSerializableExtra(LBS);
		
		initView();

	}
	private void initView() {
	    setLeftActionBtn(null, R.drawable.back);

		String secret = getString(R.string.personal_secret);
		View birthdayView = findViewById(R.id.birthday);
		String birthday = mPlayer.getBirthday();
		// When no birthday is set, the secret text is shown in its place.
		if (TextUtils.isEmpty(birthday))
			birthday = secret;
		setKeyValue(birthdayView,  getString(R.string.personal_birthday),birthday);
		View heightView = findViewById(R.id.height);
		// As on the own-profile page, each 1-based option value is clamped into range before
		// indexing: an unset 0 shows option 1 and a too-large value shows the last.
		int height = Math.max(1, Math.min(mPlayer.getHeight(), UserInfoOptions.optionHeight.length));
		setKeyValue(heightView,  getString(R.string.personal_height),getString(UserInfoOptions.optionHeight[height-1]));
		View jobView = findViewById(R.id.job);
		int job = Math.max(1, Math.min(mPlayer.getJob(), UserInfoOptions.optionJob.length));
		setKeyValue(jobView,  getString(R.string.personal_job),getString(UserInfoOptions.optionJob[job-1]));
		View incomeView = findViewById(R.id.income);
		int income = Math.max(1, Math.min(mPlayer.getIncome(), UserInfoOptions.optionIncoming.length));
		setKeyValue(incomeView,  getString(R.string.personal_income),getString(UserInfoOptions.optionIncoming[income-1]));
		View hobbiesView = findViewById(R.id.hobbies);
		int intrest = Math.max(1, Math.min(mPlayer.getIntrest(), UserInfoOptions.optionInterest.length));
		setKeyValue(hobbiesView,  getString(R.string.personal_hobbies),getString(UserInfoOptions.optionInterest[intrest-1]));
		
	    infoPanel = (PlayerInforPanel) findViewById(R.id.user_info_view);
	    infoPanel.setPlayerInfo(mPlayer, mLbs);
	    // The panel is filled with the player and location before its detail text is hidden.
	    infoPanel.hideDetailTV();
		picsPanel = (PicturesPanel) findViewById(R.id.user_pictures);
		picsPanel.setUser(mPlayer);
		
		btnChat = (Button)findViewById(R.id.btn_chat);
		btnChat.setOnClickListener(this);
		findViewById(R.id.lbs_detail_tv).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The player's user code is passed with the fixed value 2.
                UIUtils.gotoRequestOrderActivity(PlayerActivity.this, mPlayer.getUserCode(), 2);
                
            }
        });

	}
	private void setKeyValue(View view, String key, String value) {
		TextView keyTv = (TextView) view.findViewById(R.id.item_key_tv);
		keyTv.setText(key);
		TextView valueTv = (TextView) view.findViewById(R.id.item_value_tv);
		valueTv.setText(value);
		// INVISIBLE keeps the arrow's space so the rows line up with the editable layout. No click
		// listener is set, so the rows cannot be tapped.
		view.findViewById(R.id.keyval_iv).setVisibility(View.INVISIBLE);
	}

		    @Override
		    protected void onResume() {
		        super.onResume();
		    }

		    @Override
		    protected void onPause() {
		        super.onPause();
		    }
		    
		    @Override
		    protected void onDestroy() {
		        super.onDestroy();
		    }
	@Override
	protected void rightBtnOnClick() {
		
		
	}
	@Override
	public String getActivityName() {
		return "PlayerActivity";
	}
	@Override
	protected void onClickTitleBar() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		case R.id.btn_chat:
			// A logged-out user gets a toast and is sent to the login screen instead of the chat.
			if (GlobalParams.isLogin()) {
				// The chat screen gets the player's code, nickname, icon, sex and age from the
				// passed User.
				UIUtils.gotoChatActivity(mPlayer.getUserCode(), mPlayer.getNickname(), mPlayer.getIcon(),mPlayer.getSex(),mPlayer.getAge());
			} else {
				UIUtils.showToast(R.string.pls_login);
				UIUtils.gotoActivity(LoginActivity.class);
			}
			break;

		}
	}
}
