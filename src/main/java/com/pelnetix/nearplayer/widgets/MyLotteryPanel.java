/*
 * Panel showing one lottery's description and a join button. updateLottery stores the lottery and
 * labels the button by its joined flag. A click, when a lottery is set and the user is logged in,
 * asks LotteryJoinDataMgr to join by lottery code. The data manager reports back through onBack:
 * success marks the lottery joined and redraws it, failure shows the error text.
 */
package com.pelnetix.nearplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetix.base.constants.GlobalParams;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.datamgr.LotteryJoinDataMgr;
import com.pelnetix.nearplayer.net.protocol.Lottery;
import com.pelnetix.nearplayer.net.protocol.resp.LotteryJoinResp;

public class MyLotteryPanel extends LinearLayout implements View.OnClickListener,
		AbstractDataManager.OnUiDataMgrListener {

	private TextView contentTV;
	private Button applyBtn;

	private Lottery mLottery;
	private LotteryJoinDataMgr joinMgr;
	private Context ctx;

	public MyLotteryPanel(Context context) {
		super(context);
		ctx = context;
		initView();
	}

	public MyLotteryPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(ctx).inflate(R.layout.panel_mylottery, this);
		contentTV = (TextView) findViewById(R.id.lottery_content);
		applyBtn = (Button) findViewById(R.id.lottery_btn);
		applyBtn.setOnClickListener(this);

		// The panel registers itself as the listener, so join results come back to onBack.
		joinMgr = new LotteryJoinDataMgr(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lottery_btn:
			// Clicks before any lottery has been set do nothing.
			if (mLottery != null) {
				if (GlobalParams.isLogin()) {
					joinMgr.doLotteryJoin(mLottery.getLotteryCode());
				} else {
					UIUtils.showToast(R.string.lottery_toast_notlogin);
				}
			}
			break;

		}
	}

	public void updateLottery(Lottery lottery) {

		// A null lottery only hides the panel; the previous mLottery is kept.
		if (lottery == null) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			mLottery = lottery;
			contentTV.setText(mLottery.getDescription());
			if (mLottery.isJoined()) {
				applyBtn.setText(R.string.lottery_applyed);
			} else {
				applyBtn.setText(R.string.lottery_apply);
			}
		}
	}

	// //////////////////////////回调部分///////////////

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case DataMgrMessages.MSG_JOIN_LOTTERY_SUCCESS: {
			// 抽奖报名成功
			LotteryJoinResp resp = (LotteryJoinResp) obj;
			// A join is only requested from onClick when mLottery is non-null, so it is set by the
			// time this result arrives.
			mLottery.setJoined(true);
			updateLottery(mLottery);
			// The success toast uses the response's error info field as its message.
			UIUtils.showToast(resp.getErrorInfo());
		}
			break;

		case DataMgrMessages.MSG_JOIN_LOTTERY_FAIL: {
			// 抽奖报名失败
			String error = (String) obj;
			// On failure, obj is cast to the error string that is shown.
			UIUtils.showToast(error);
		}
			break;

		}

	}

}
