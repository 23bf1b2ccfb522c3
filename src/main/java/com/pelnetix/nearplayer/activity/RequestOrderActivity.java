/*
 * Asks for a player's profile (type 1) or location (type 2) through the matching data manager. If
 * onBack returns the data, it opens the profile or map screen and finishes. If payment is needed,
 * it shows the Order and enables the pay button. A paid result from SdkPayServer is synced through
 * TradeSyncDataMgr, and a successful sync runs request() again. The pay button stays disabled from
 * the tap until the payer cancels or the sync fails.
 */
package com.pelnetix.nearplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lyhtgh.pay.SdkPayServer;
import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.datamgr.PlayerLbsDataMgr;
import com.pelnetix.nearplayer.datamgr.TradeSyncDataMgr;
import com.pelnetix.nearplayer.datamgr.UserProfileDataMgr;
import com.pelnetix.nearplayer.net.protocol.Location;
import com.pelnetix.nearplayer.net.protocol.Order;
import com.pelnetix.nearplayer.net.protocol.User;

/**
 * 查看玩家资料（r_type 1）或位置（r_type 2）：能看就直接打开，需要付费时显示订单，
 * 经计费SDK支付成功后同步交易并再次查询；未支付或失败时提示，不打开任何页面。
 */
public class RequestOrderActivity extends ActionBarActivity implements
		AbstractDataManager.OnUiDataMgrListener {
	/**
	 * Intent extra keys.
	 */
	public static final String USER_CODE = "u_code";
	public static final String REQUEST_TYPE = "r_type";

	private String userCode;
	private int requestType;
	private Order order;
	private UserProfileDataMgr userProfileDataMgr;
	private PlayerLbsDataMgr playerLbsDataMgr;
	private TradeSyncDataMgr tradeSyncDataMgr;
	private TextView tipTV;
	private TextView priceTV;
	private Button payBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_order);
		setTitle(R.string.title_request_order);
		setLeftActionBtn(0, R.drawable.back);
		userCode = getIntent().getStringExtra(USER_CODE);
		// A missing type defaults to info; any value other than PAY_FOR_LOCATION is treated as
		// info.
		requestType = getIntent().getIntExtra(REQUEST_TYPE, Order.PAY_FOR_INFO);
		tipTV = (TextView) findViewById(R.id.order_tip_tv);
		priceTV = (TextView) findViewById(R.id.order_price_tv);
		payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		userProfileDataMgr = new UserProfileDataMgr(this);
		playerLbsDataMgr = new PlayerLbsDataMgr(this);
		tradeSyncDataMgr = new TradeSyncDataMgr(this);
		request();
	}

	private void request() {
		showWaitingDlg(0, true);
		if (requestType == Order.PAY_FOR_LOCATION) {
			playerLbsDataMgr.requestPlayerLbs(userCode);
		} else {
			userProfileDataMgr.doGetUserProfile(userCode);
		}
	}

	private void pay() {
		// Does nothing until showOrder has stored an order.
		if (order == null) {
			return;
		}
		// Disabled so another tap cannot start a second payment while one is pending.
		payBtn.setEnabled(false);
		SdkPayServer.getInstance().startPay(this, order.getAppid(), order.getShopId(),
				order.getShopKey(), order.getPayOrderNo(), order.getPrice(), order.getPointNum(),
				new SdkPayServer.OnPayResultListener() {
					@Override
					public void onPayResult(boolean paid, String payOrderNo) {
						if (paid) {
							showWaitingDlg(0, true);
							if (requestType == Order.PAY_FOR_LOCATION) {
								// The order's price goes with the sync of the matching trade type.
								tradeSyncDataMgr.syncLbsTrade(userCode, order.getPrice());
							} else {
								tradeSyncDataMgr.syncInfoTrade(userCode, order.getPrice());
							}
						} else {
							payBtn.setEnabled(true);
							UIUtils.showToast(R.string.pay_unpaid);
						}
					}
				});
	}

	private void showOrder(Order o) {
		order = o;
		tipTV.setText(o.getPayTip());
		priceTV.setText(getString(R.string.order_price, o.getPrice()));
		payBtn.setEnabled(true);
		payBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		cancelWaitingDlg();
		switch (what) {
		case DataMgrMessages.MSG_GET_USERPROFILE_SUCCESS:
			// The profile screen gets the User and a null second argument.
			UIUtils.gotoPlayerActivity((User) obj, null);
			finish();
			break;
		case DataMgrMessages.MSG_PLAYER_INFO_SUCCESS:
			UIUtils.gotoBaiduMapActivity((Location) obj);
			finish();
			break;
		// Both "pay required" messages carry an Order in obj.
		case DataMgrMessages.MSG_GET_USERPROFILE_PAY:
		case DataMgrMessages.MSG_PLAYER_INFO_PAY:
			showOrder((Order) obj);
			break;
		case DataMgrMessages.MSG_SYNC_TRADE_SUCCESS:
			// Repeats the original query; once the trade is recorded, it is expected to reach a
			// success case above and open the page.
			request();
			break;
		case DataMgrMessages.MSG_SYNC_TRADE_FAILED:
			payBtn.setEnabled(true);
			UIUtils.showToast(R.string.trade_sync_failed);
			break;
		default:
			// Any other message shows the returned String, or a generic failure, both in the tip
			// and as a toast.
			tipTV.setText(obj instanceof String ? (String) obj : getString(R.string.request_failed));
			UIUtils.showToast(tipTV.getText().toString());
			break;
		}
	}

	@Override
	public String getActivityName() {
		return "RequestOrderActivity";
	}
}
