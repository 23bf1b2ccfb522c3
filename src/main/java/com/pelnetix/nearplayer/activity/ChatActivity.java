/*
 * Shows one conversation with the user given by the usercode extra and keeps it in step with the
 * server and the local message database. Server replies reach onBack, which saves them with
 * UserMsgUtils.syncAddMsgs. The save then calls back into onMsgDataReady, which reloads the
 * session and hands the rows to ChatAdapter. Outgoing text and pictures are added to the adapter
 * at once and sent afterwards; a failed send marks the adapter's last message with serverid -1.
 * The input panel uses the keyboard open and close callbacks together with mNeedShowEmoji, so the
 * soft keyboard and the emoji pager never stay open together.
 */
package com.pelnetix.nearplayer.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetix.base.activity.ActionBarActivity;
import com.pelnetix.base.database.MessageSQHelper;
import com.pelnetix.base.database.UserMsg;
import com.pelnetix.base.database.UserMsgUtils;
import com.pelnetix.base.database.UserSessionUtils;
import com.pelnetix.base.datamgr.AbstractDataManager;
import com.pelnetix.base.datamgr.DataMgrMessages;
import com.pelnetix.base.uiutils.ChooseImageUtil;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.base.utils.FileUtils;
import com.pelnetix.base.utils.ImageUtils;
import com.pelnetix.base.widgets.QuickInputDialog;
import com.pelnetix.base.widgets.emoji.Emoji;
import com.pelnetix.base.widgets.emoji.EmojiEditText;
import com.pelnetix.base.widgets.emoji.EmojiHelper;
import com.pelnetix.base.widgets.emoji.EmojiViewPagerAdapter;
import com.pelnetix.base.widgets.emoji.SoftKeyboardStateHelper;
import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.adapter.ChatAdapter;
import com.pelnetix.nearplayer.datamgr.MsgListDataMgr;
import com.pelnetix.nearplayer.datamgr.MsgReadSyncDataMgr;
import com.pelnetix.nearplayer.datamgr.MsgSendDataMgr;
import com.pelnetix.nearplayer.net.protocol.User;
import com.pelnetix.nearplayer.net.protocol.UserApp;
import com.pelnetix.nearplayer.net.protocol.resp.MsgListResp;
import com.pelnetix.nearplayer.net.protocol.resp.MsgSendResp;
import com.qiniu.utils.QiniuUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance receives database callbacks, data-manager results, keyboard state, button clicks,
 * emoji picks, quick replies and list taps, so each handler below works on the same fields.
 */
public class ChatActivity extends ActionBarActivity implements  
	UserMsgUtils.OnMsgDataReady, SoftKeyboardStateHelper.SoftKeyboardStateListener, View.OnClickListener,EmojiViewPagerAdapter.OnClickEmojiListener,QuickInputDialog.OnQuickClickListener,AdapterView.OnItemClickListener, AbstractDataManager.OnUiDataMgrListener {
	
	public static final String TAG = ChatActivity.class.getSimpleName();
	
	/**
	 * Intent extra names read in onCreate; a caller opening this screen must put the other user's
	 * profile under these keys.
	 */
	public static final String USERCODE = "usercode";
	public static final String USERNAME = "username";
	public static final String USERHEAD = "userhead";
	public static final String USERSEX = "usersex";
	public static final String USERAGE = "userage";
	
	/**
	 * Profile of the other party; fromusercode keys the database session, the server requests and
	 * the notification id.
	 */
	private String fromusercode, fromusername, fromuserhead;
	private int fromusersex, fromuserage;
	
	private Context ctx;
	private Handler handler = new Handler();
	
	private MsgSendDataMgr msgSendMgr;
	private MsgReadSyncDataMgr msgReadSyncMgr;
	private MsgListDataMgr msglistMgr;
	private ChatAdapter adapter;
	private ListView listView;
	private MessageSQHelper db;
	
	private UserSessionUtils.OnUnreadChangeListener mListener;
	
	/* for EmojiEdit */
	private View mLyEmoji;
	private ViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	private ImageButton mBtnPic, mBtnEmoji, mBtnQuick;
	private EmojiEditText mEtInput;
	private Button mBtnSend;
	private EmojiViewPagerAdapter mPagerAdapter;
	/**
	 * mNeedShowEmoji is set when the emoji button is pressed while the panel is hidden; if the
	 * keyboard is still open, the panel is shown only after onSoftKeyboardClosed fires.
	 */
	private boolean mIsKeyboardVisible, mNeedShowEmoji;
	private int mCurrentKeyboardHeight;
	
	private SoftKeyboardStateHelper mKeyboardHelper;	
	
	/* Chat notice*/
	private View mChatNoticePanel;
	private TextView mChatNotice;
	/**
	 * Nine interest strings; showChatNotice draws an index from 0 to 8, so that range has to match
	 * the length of this array.
	 */
	private static int[] interests = {R.string.opt_interest_sport, R.string.opt_interest_cooking, 
		R.string.opt_interest_read, R.string.opt_interest_movie, R.string.opt_interest_net, R.string.opt_interest_music, 
		R.string.opt_interest_animal, R.string.opt_interest_camera, R.string.opt_interest_travel};
	/**
	 * Limits the empty-chat notice to one showing per activity instance, although onMsgDataReady
	 * can report an empty list more than once.
	 */
	private boolean mHasShow = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		
		setTitle(R.string.title_chat);
		enableSlideLayout(true);
		
		ctx = this;
		
		// 从Intent中解析出来usercode usernname等数据
		Intent intent = getIntent();
		fromusercode = intent.getStringExtra(USERCODE);
		fromusername = intent.getStringExtra(USERNAME);
		fromuserhead = intent.getStringExtra(USERHEAD);
		// The profile extras fall back to sex 0 and age 20 when absent.
		fromusersex = intent.getIntExtra(USERSEX, 0);
		fromuserage = intent.getIntExtra(USERAGE, 20);
		
		Log.e("test", "usercode = " + fromusercode);
		Log.e("test", "username = " + fromusername);
        
		if(!TextUtils.isEmpty(fromusername)) {
			setTitle(fromusername);
		}
		
		//初始化管理器 Activity组件
        initView();
        initInputPanel();
		
        // 与服务器异步数据通信 和本地异步数据通信
		msglistMgr = new MsgListDataMgr(this);
		// Each manager is given this activity, which implements OnUiDataMgrListener; their results
		// come back through onBack.
		msgReadSyncMgr = new MsgReadSyncDataMgr(this);
		msgSendMgr = new MsgSendDataMgr(this);
		
		// 发送消息列表请求 更新本地会话
        msglistMgr.doGetMsgList(fromusercode);
        
        // 未读数变更
        mListener = new UserSessionUtils.OnUnreadChangeListener() {
			@Override
			public void onUnreadChange(int count) {
				msglistMgr.doGetMsgList(fromusercode);
			}
		};
		// Every unread-count change triggers a full message-list request for this user; the
		// listener is removed again in onDestroy.
		UserSessionUtils.addUnreadListener(mListener);
		
		// 清除Notification
		clearNotification();
	}
	
	/**
	 * Cancels the notification whose id is fromusercode.hashCode(), so it only matches a
	 * notification posted under that same id; nothing happens when no usercode was passed.
	 */
	private void clearNotification() {
		if(!TextUtils.isEmpty(fromusercode)) {
			NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);			
			mgr.cancel(fromusercode.hashCode());
		}
	}
	
    /**
     * 初始化Activity内视图UI界面
     */
	private void initView() {
		setLeftActionBtn(null, R.drawable.back);
    	
    	// Set list view
    	listView = (ListView) findViewById(R.id.chat_list);
		// The adapter is given the other user's profile so it can render their messages.
		adapter = new ChatAdapter(this, fromusercode, fromuserhead, fromusername, fromusersex, fromuserage);
    	listView.setAdapter(adapter);   	
    	listView.setOnItemClickListener(this);
    	
    	// User Session Data
    	db = MessageSQHelper.getHelper(getApplicationContext());
		// The loaded messages arrive in onMsgDataReady as MSG_ONESESSION_SUCCESS, which fills the
		// adapter.
		UserMsgUtils.syncGetOneSession(db, fromusercode, this);
		UserSessionUtils.syncUpdateSession(db, fromusercode, null);
		UserSessionUtils.syncAddSession(db, fromusercode, fromusername, fromuserhead, fromusersex, fromuserage);
	}
	
	/**
	 * 【数据变更】响应DateManager数据管理器 提供的回调函数 由服务器返回给客户端
	 */
	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Both success cases follow the same path: convert the server list to UserMsg rows, save
		// them (which later reloads the list), then report the last row's serverid as read.
		switch(what) {
		case DataMgrMessages.MSG_SENDMSG_SUCCESS:{
			MsgSendResp resp = (MsgSendResp) obj;
			// 增加消息
			ArrayList<UserMsg> list = 
					UserMsgUtils.convertList(resp.getMsgList(), fromusercode, fromusername, fromuserhead);
			UserMsgUtils.syncAddMsgs(db, list, this);
			
			// 同步已读的serverId
			if(list != null && list.size() > 0) {
				// The last element's serverid is sent as the newest read message, so the
				// conversion has to keep server order.
				msgReadSyncMgr.doMsgSyncRead(fromusercode, list.get(list.size()-1).serverid);
			}
			}
			break;
		case DataMgrMessages.MSG_GET_LISTMSG_SUCCESS:{
			
			MsgListResp resp = (MsgListResp) obj;
			// 增加消息
			ArrayList<UserMsg> list = UserMsgUtils.convertList(resp.getMsgList(), fromusercode, fromusername, fromuserhead);
			UserMsgUtils.syncAddMsgs(db, list, this);
			
			// 同步已读的serverId
			if(list != null && list.size() > 0) {
				msgReadSyncMgr.doMsgSyncRead(fromusercode, list.get(list.size()-1).serverid);
			}
			// New messages are now shown, so the user's notification is removed.
			clearNotification();
			}
			break;
		case DataMgrMessages.MSG_SENDMSG_FAIL:
			String errorStr = (String) obj;
			if(!TextUtils.isEmpty(errorStr)) {
				UIUtils.showToast(errorStr);
			}				
			
			// 最后一条消息设置为发送失败
			UserMsg msg = adapter.getLastMsg();
			if(msg.serverid == 0) {
				msg.serverid = -1;
				UserMsgUtils.syncAddOneMsg(db, msg);
				adapter.notifyDataSetChanged();
			}
			break;
		case DataMgrMessages.MSG_READSYNC_SUCCESS:
			clearNotification();
			break;
		default:
			break;
		}
	}

	/**
	 * 私信数据变更回调通知
	 */
	@Override
	public void onMsgDataReady(int what, Object obj) {
		switch(what) {
		// Finishing a save starts a fresh load of the session, so stored data and the list stay in
		// step.
		case UserMsgUtils.MSG_ADDMESSAGE_SUCCESS: // 重新获取一个Session
			UserMsgUtils.syncGetOneSession(db, fromusercode, this);
			break;
		case UserMsgUtils.MSG_ONESESSION_SUCCESS: //获取讯息列表
			
			ArrayList<UserMsg> list = (ArrayList<UserMsg>) obj;
			adapter.setData(list);
			
			// Only an empty conversation can show the notice, and mHasShow stops a second showing.
			showChatNotice(list.size() == 0);
			break;
		default:
			break;
		}
	}
	
	//按钮点击回调
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_quick: {
			Log.e("test", "快速回复");
			QuickInputDialog dialog = QuickInputDialog.newQuickInputDlg();
			dialog.setOnQuickClickListener(this);
			dialog.showDlg(this, null);
		}
			break;
		case R.id.btn_pic:
			Log.e("test", "发送图片");
			ChooseImageUtil.startActionImageContent(this);
			break;
		case R.id.btn_emoji:
			// If the panel is hidden, mNeedShowEmoji records the request in case it has to wait
			// for the keyboard to close. If it is visible, tryHideEmojiPanel either opens the
			// keyboard or hides the panel.
			if (mLyEmoji.getVisibility() == View.GONE) {
				mNeedShowEmoji = true;
				tryShowEmojiPanel();
			} else {
				tryHideEmojiPanel();
			}
			break;
		case R.id.btn_send:
			// Empty text is ignored by sendTextMessage, but the field is cleared in both cases.
			String content = mEtInput.getText().toString();
			sendTextMessage(content);
			mEtInput.getText().clear();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are cancelled or carry no data are dropped here without reaching super.
		if(resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			// The image picker result. An unresolvable path returns early and skips super.
			case ChooseImageUtil.REQUEST_IMAGE_CONTENT: {
				Uri uri = data.getData();
				String path = FileUtils.UriToFilePath(uri);
				if(!TextUtils.isEmpty(path)) {
					choosePictureOK(path);
					break;
				}
				return;
			}
			default:
				break;
			}
			// Reached for other request codes and after an image path was resolved.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 获取到图片路径并获取图片成功之后 准备去上传图片
	 * @param path
	 */
	private void choosePictureOK(String path) {
		// The picture is shrunk with limits 240 and 400 and saved as a JPEG. The cache file is
		// named after a time-based URL that also becomes the message content, so the list can show
		// the cached file before the upload ends.
		Bitmap bitmap = ImageUtils.getThumbBitmap(path, 240, 400);
		final String imageUrl = "http://images.example/" + System.currentTimeMillis();
		String imagecachePath = FileUtils.getImageCacheFileName(imageUrl);
		ImageUtils.Bitmap2JPEG(bitmap, imagecachePath);		
		
		// 先在列表中显示一条缓存图片消息
		final UserMsg msg = sendPicMessage(imageUrl);
		
		// 上传图片
		QiniuUtils.OnUploadPic listener = new QiniuUtils.OnUploadPic() {
			// The real send happens only after upload, and its result comes back in onBack. The
			// message content is switched to the uploaded URL, so later taps open that address.
			@Override
			public void onSuccess(String url) {
				// 发送PIC消息给服务器
				Log.e("test", "上传成功 url = " + url);
				msgSendMgr.doMsgSend(fromusercode, url, UserMsg.PIC);
				msg.content = url;
			}
			
			// Marked and saved like a send failure, but acting on this message object rather than
			// on the adapter's last row.
			@Override
			public void onFail() {
				// 上传失败：与发送失败一样标记并保存
				Log.e("test", "上传失败");
				msg.serverid = -1;
				UserMsgUtils.syncAddOneMsg(db, msg);
				adapter.notifyDataSetChanged();
			}
		};
		QiniuUtils.uploadOnePic(this, new File(imagecachePath), listener);
	}
	
	/**
	 * Returns null and does nothing for empty text. Otherwise the row is shown with no server id
	 * yet and sent; onBack later confirms it or marks it -1.
	 */
	private UserMsg sendTextMessage(String content) {
		UserMsg msg = null;
		if (TextUtils.isEmpty(content)) {
			return null;
		} else {
			Log.e("test", "发送消息 = " + content);
		    msg = new UserMsg();
			msg.content = content;
			msg.contentType = UserMsg.TEXT;
			msg.srType = UserMsg.SEND;
			msg.usercode = fromusercode;
			msg.username = fromusername;
			msg.time = System.currentTimeMillis();
			adapter.addData(msg);
			msgSendMgr.doMsgSend(fromusercode, content, UserMsg.TEXT);
		}
		
		return msg;
	}
	
	/**
	 * Builds and shows the row like sendTextMessage but does not send it; choosePictureOK sends it
	 * once the upload succeeds.
	 */
	private UserMsg sendPicMessage(String content) {
		UserMsg msg = null;
		if (TextUtils.isEmpty(content)) {
			return null;
		} else {
			Log.e("test", "发送图片 = " + content);
		    msg = new UserMsg();
			msg.content = content;
			msg.contentType = UserMsg.PIC;
			msg.srType = UserMsg.SEND;
			msg.usercode = fromusercode;
			msg.username = fromusername;
			msg.time = System.currentTimeMillis();
			adapter.addData(msg);
		}
		
		return msg;
	}

	/**
	 * 快速回复
	 */
	@Override
	public void onQuickClick(String quicktext) {
		Log.e("test", "quicktext = " + quicktext);
		if(mEtInput != null && !TextUtils.isEmpty(quicktext)) {
			mEtInput.setText(quicktext);
		}
	}

	/**
	 * 消息列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// Only picture rows react. The content URL is passed as both arguments, which is the cache
		// URL before upload and the uploaded URL after.
		UserMsg msg = (UserMsg) adapter.getItem(position);
		if(msg.contentType == UserMsg.PIC) {
			UIUtils.gotoBigImageActivity(msg.content, msg.content);
		}
	}
	
	/**
	 * 当列表中没有消息的时候，显示聊天提示框
	 * @param isShow
	 */
	private void showChatNotice(boolean isShow) {		
		if(isShow && !mHasShow) {
			mHasShow = true;
			// 0-8
			int number = (int)(Math.random() * 9);
			String interest = getString(interests[number]);
			mChatNotice.setText(getString(R.string.chat_notice, interest));
			mChatNoticePanel.setVisibility(View.VISIBLE);
			// The notice is hidden again 3000 ms after it appears.
			handler.postDelayed(new Runnable() {				
				@Override
				public void run() {
					mChatNoticePanel.setVisibility(View.GONE);
				}
			}, 3000L);
		}
	}

    @Override
    protected void rightBtnOnClick() {

    }

    @Override
    public String getActivityName() {
        return "ChatActivity";
    }
    
    /**
     * 点击标题栏事件 - 如果用户代码不是来自系统 将跳转到该用户的应用页面
     */
    @Override
	protected void onClickTitleBar() {
    	// The "system" account has no apps page to open, and initInputPanel also hides the input
    	// panel for it.
    	if(!fromusercode.equalsIgnoreCase("system")) {
	    	UserApp player = new UserApp();
	    	User user = new User();
	    	user.setUserCode(fromusercode);
	    	user.setNickname(fromusername);
	    	user.setIcon(fromuserhead);
	    	user.setAge(fromuserage);
	    	user.setSex(fromusersex);
	    	player.setBuddy(user);
	    	
	    	// player里只要有user的信息就可以了
	    	UIUtils.gotoPlayerAppsPage(player);
    	}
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
        UserSessionUtils.removeUnreadListener(mListener);
        super.onDestroy();
    }
    
    // for EmojiEditText 选项面板
    public interface EmojiTextListener {
		
		void onSendClick(String content);		
	}
    
    /**
     * 初始化软键盘和表情软键盘
     */
    private void initInputPanel() {
		
    	// Builds the whole input area: the buttons, the text field, the paged emoji grid and the
    	// keyboard watcher.
    	View view = findViewById(R.id.input_panel);

    	// 判断是否需要隐藏
        if("system".equalsIgnoreCase(fromusercode)) {
        	view.setVisibility(View.GONE);
        }
    
    	mChatNoticePanel = view.findViewById(R.id.chat_notice);
		mChatNotice = (TextView) view.findViewById(R.id.chat_notice_tv);
    	
    	// 表情多页面
		mLyEmoji = view.findViewById(R.id.ly_emoji);
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
    	
		// 相册按钮
		mBtnPic = (ImageButton) view.findViewById(R.id.btn_pic);
		mBtnPic.setOnClickListener(this);
		
		// 快速回复按钮
		mBtnQuick = (ImageButton) view.findViewById(R.id.btn_quick);
		mBtnQuick.setOnClickListener(this);
		
		// 表情按钮
		mBtnEmoji = (ImageButton) view.findViewById(R.id.btn_emoji);
		mBtnSend = (Button) view.findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		
		// 文本输入框
		mEtInput = (EmojiEditText) view.findViewById(R.id.et_input);
		mBtnEmoji.setOnClickListener(this);
		
		// Each emoji is copied together with its index and then sorted with Emoji's natural
		// ordering, so the page order does not depend on the map's key order.
		Map<String, Emoji> emojis = EmojiHelper.qq_emojis_nos;
		
		List<Emoji> allEmojis = new ArrayList<Emoji>();
		for(Iterator<String> itr = emojis.keySet().iterator();itr.hasNext(); ) {
			Emoji ej = emojis.get(itr.next());
			allEmojis.add(new Emoji(ej.getResId(), ej.getValue(), ej.getValueNo(), ej.getIndex()));
		}
		
		Collections.sort(allEmojis);

		// 每页20个表情
		List<List<Emoji>> pagers = new ArrayList<List<Emoji>>();
		// Splits the sorted list into pages of 20. With 45 emojis the pages hold 20, 20 and 5.
		// With 40, justAdd is still true after the second page, which stops that full page from
		// being added twice. With none, es stays null and no page is added.
		List<Emoji> es = null;
		int size = 0;
		boolean justAdd = false;
		for(Emoji ej : allEmojis) {
		
			if(size == 0) es = new ArrayList<Emoji>();
			
			es.add(new Emoji(ej.getResId(), ej.getValue(), ej.getValueNo()));
			size ++;
			if(size == 20) {
				pagers.add(es);
				size = 0;
				justAdd = true;
				continue;
			}
			justAdd = false;
		}

		if(!justAdd && es != null) {
			pagers.add(es);
		}
		
		// Called while mPagerAdapter is still null, so only the returned icon height reaches the
		// adapter here.
		int emojiHeight = calculateEmojiPanelHeight();
		
		mPagerAdapter = new EmojiViewPagerAdapter(ctx, pagers, emojiHeight, this);
		
		mViewPager.setAdapter(mPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		
		// Watches the window's decor view; its open and close callbacks are the only places that
		// set mIsKeyboardVisible.
		mKeyboardHelper = new SoftKeyboardStateHelper(getWindow().getDecorView());
    	mKeyboardHelper.addSoftKeyboardStateListener(this);
	}
    
    /**
     * 计算表情面板高度
     * @return 表情图标高度
     */
    private int calculateEmojiPanelHeight() {
    	
    	// Uses the keyboard height saved by onSoftKeyboardOpened and falls back to 180 dp before
    	// any keyboard has been seen. The panel is 20 dp shorter than the keyboard, and each icon
    	// is a third of the panel. At 320 dpi (factor 2), 180 dp gives 360 px, a 320 px panel and
    	// 106 px icons.
    	mCurrentKeyboardHeight = getSoftKeyboardHeight();    	
    	// 读取上一次记录的软键盘高度
    	if(mCurrentKeyboardHeight == 0) {
	        mCurrentKeyboardHeight = (int) dpToPixel(180);
    	}
    	
        // 表情面板高度
        int emojiPanelHeight = (int) (mCurrentKeyboardHeight - dpToPixel(20));
        // 表情图标大小
        int emojiHeight = emojiPanelHeight / 3;
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, emojiPanelHeight);
        mViewPager.setLayoutParams(lp);
        if (mPagerAdapter != null) {
            mPagerAdapter.setEmojiHeight(emojiHeight);
        }
        return emojiHeight;
    }
	
    /**
     * 软键盘打开时响应事件
     */
	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {
		// The reported height minus the status bar is saved for later sizing. The grid is resized
		// only when that height differs from the one it was built with. Opening the keyboard
		// always hides the emoji panel.
		int realKeyboardHeight = keyboardHeightInPx - getStatusBarHeight();
		setSoftKeyboardHeight(realKeyboardHeight);
		if (mCurrentKeyboardHeight != realKeyboardHeight) {
			calculateEmojiPanelHeight();
		}
		mIsKeyboardVisible = true;
		hideEmojiPanel();
	}

	/**
	 * 软键盘关闭时响应事件
	 */
	@Override
	public void onSoftKeyboardClosed() {
		// Completes a pending emoji request that had to wait for the keyboard to close.
		mIsKeyboardVisible = false;
		if (mNeedShowEmoji) {
			showEmojiPanel();
		}
	}
	
	/**
	 * 点击表情
	 */
	@Override
	public void onEmojiClick(Emoji emoji) {
		mEtInput.insertEmoji(emoji);
    }
	
	/**
	 * 点击删除
	 */
	@Override
	public void onDelete() {
		mEtInput.delete();
    }
	
	@Override
	public void onBackPressed() {
		// Back closes an open emoji panel first and only leaves the screen when it is hidden.
		if (mLyEmoji.getVisibility() == View.VISIBLE) {
			hideEmojiPanel();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * 隐藏表情面板
	 */
	private void hideEmojiPanel() {
		if (mLyEmoji.getVisibility() == View.VISIBLE) {
			mLyEmoji.setVisibility(View.GONE);
			mBtnEmoji.setBackgroundResource(R.drawable.btn_emoji_selector);
		}
	}
	
	public void hideKeyboard() {
		// A toggle would open a closed keyboard, so it only runs while the keyboard is known to be
		// open.
		if (mIsKeyboardVisible) {
			toggleSoftKeyboard(getCurrentFocus());
		}
	}

	public void showKeyboardIfNoEmojiGrid() {
		if (!mIsKeyboardVisible && mLyEmoji.getVisibility() != View.VISIBLE) {
			mEtInput.requestFocus();
			showSoftKeyboard(mEtInput);
		}
	}
	
	/**
	 * 显示表情面板
	 */
	private void showEmojiPanel() {
		// Clearing the flag first stops later keyboard closes from reopening the panel.
		mNeedShowEmoji = false;
		mLyEmoji.setVisibility(View.VISIBLE);
		mBtnEmoji.setBackgroundResource(R.drawable.btn_emoji_pressed);
		hideKeyboard();
	}
	
	private void tryHideEmojiPanel() {
		// With the keyboard closed this opens it instead, and onSoftKeyboardOpened then hides the
		// panel, so the panel is replaced by the keyboard.
		if (!mIsKeyboardVisible) {
			mEtInput.requestFocus();
			showSoftKeyboard(mEtInput);
		} else {
			hideEmojiPanel();
		}
	}

	private void tryShowEmojiPanel() {
		// If the keyboard is open, it is hidden first, and onSoftKeyboardClosed then shows the
		// panel because mNeedShowEmoji is set.
		if (mIsKeyboardVisible) {
			hideSoftKeyboard(getCurrentFocus());
		} else {
			showEmojiPanel();
		}

	}
	
	/**
	 * These helpers use the application context rather than the activity.
	 */
	public static void showSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) MainApplication.ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public static void toggleSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) MainApplication.ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void hideSoftKeyboard(View view) {
        // getCurrentFocus can return null, in which case the keyboard is left alone.
        if(view == null) {
            return;
        }
            InputMethodManager imm = (InputMethodManager) MainApplication.ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        
	}
	
	public float dpToPixel(float dp) {
		DisplayMetrics displayMetrics = getDisplayMetrics();
		// Scales by densityDpi over 160; for example, 480 dpi gives a factor of 3, so 20 dp
		// becomes 60 px.
		return dp * ((float) displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}
	
	public DisplayMetrics getDisplayMetrics() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) MainApplication.ctx.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics;
	}
	
	private static final String KEY_SOFTKEYBOARD_HEIGHT = "KEY_SOFTKEYBOARD_HEIGHT";
	public void setSoftKeyboardHeight(int height) {
		// commit writes synchronously, so the next getSoftKeyboardHeight sees the new value.
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(KEY_SOFTKEYBOARD_HEIGHT, height);
		editor.commit();
	}
	
	public int getSoftKeyboardHeight() {
		return getPreferences().getInt(KEY_SOFTKEYBOARD_HEIGHT, 0);
	}
	
	public SharedPreferences getPreferences() {
		return getSharedPreferences("near.pref", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
	}
	
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			// Reads the status bar height id by reflection from the internal dimen class. Any
			// exception is caught and leaves 0, and the keyboard height is then used without a
			// status bar deduction.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
			statusBarHeight = MainApplication.ctx.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
}
