/*
 * Draws a download or install button for one game, with text and color chosen from that game's
 * state in AppManagerCenter, and acts on that state when tapped. setAppInfo binds the game and
 * sharing user, and drawButton asks AppManagerCenter for the state on every draw. A tap goes
 * through onClickBtn, which asks for the state again and starts, pauses or installs the download,
 * or launches the game. The Paint objects, colors and strings are static and set up once by the
 * first instance, so every ProgressButton shares them.
 */
package com.pelnetix.nearplayer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.pelnetix.base.app.download.AppManagerCenter;
import com.pelnetix.base.uiutils.UIUtils;
import com.pelnetix.nearplayer.R;
import com.pelnetix.nearplayer.net.protocol.App;
import com.pelnetix.nearplayer.net.protocol.User;

/**
 * 进度条样式的自定义按钮
 */
public class ProgressButton extends ProgressBar {

	// 按钮状态字符串
	private static String installStr, installingStr, updateStr, waitingStr,
			startGameStr, continueStr;

	// 按钮状态颜色
	private static int pinkColor, purpleColor, purpleFColor, textColor,
			pinkFColor;

	// paint相关
	protected static Paint paint = null;
	protected static Paint paintBg = null;
	protected static Paint paintText = null;

	/**
	 * Layout values cached by initViewParams; viewW == 0 means they have not been measured yet.
	 */
	private int textSize;
	private int textX;
	private int textY;
	private int viewW;
	private int viewH;
	private RectF viewRect;

	private static float roundXY = 4;

	/**
	 * True from ACTION_DOWN until any action other than ACTION_MOVE, and used by drawButton to
	 * pick the pressed colors.
	 */
	private boolean onTouching = false;

	protected App item;// 游戏的基本信息
	private User shareUser;

	public ProgressButton(Context context) {
		super(context);
		initPaint(context);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	/**
	 * The block under the null check runs only for the first instance in the process, so later
	 * instances reuse the colors and strings read from that first Context.
	 */
	protected void initPaint(Context context) {
		// 将进度条的drawable设为null，只使用自定义的绘制
		setProgressDrawable(null);
		setIndeterminateDrawable(null);

		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);// 消除锯齿

			paintBg = new Paint();
			paintBg.setColor(0xFFB0B0B0);// 背景色
			paintBg.setAntiAlias(true);// 消除锯齿

			paintText = new Paint();
			paintText.setAntiAlias(true);// 消除锯齿
			paintText.setTextAlign(Paint.Align.CENTER);// 设置字体居中对齐
			textColor = context.getResources().getColor(R.color.white);

			purpleColor = context.getResources().getColor(R.color.cmmn_purple);
			purpleFColor = context.getResources().getColor(R.color.cmmn_purple);
			pinkColor = context.getResources().getColor(R.color.cmmn_pink);
			pinkFColor = context.getResources().getColor(R.color.cmmn_pink);

			// 初始字符串
			installStr = context.getString(R.string.progress_btn_install);
			installingStr = context
					.getString(R.string.progress_btn_intalling);
			updateStr = context.getString(R.string.progress_btn_update);
			continueStr = context.getString(R.string.progress_continue);
			waitingStr = context.getString(R.string.progress_btn_wait);
			startGameStr = context.getString(R.string.progress_btn_start);
			context.getString(R.string.progress_btn_from_other);

		}

		// Setting a click listener also makes the view clickable, so super.onTouchEvent turns a
		// tap into onClickBtn.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickBtn();
			}
		});
	}

	/**
	 * 绑定对应游戏的信息
	 * 
	 * @param gameInfo
	 *            游戏信息
	 * @param user
	 *            分享的用户
	 */
	public void setAppInfo(App gameInfo, User user) {
		item = gameInfo;
		shareUser = user;
		// Forces a redraw so the new game's state shows at once.
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		drawButton(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawButton(canvas);
	}

	/**
	 * 绘制各种按钮
	 * 
	 * @param canvas
	 */
	private void drawButton(Canvas canvas) {
		if (item != null) {
			int curPurpleColor = purpleColor;
			int curPinkColor = pinkColor;
			if (onTouching) {
				curPurpleColor = purpleFColor;
				curPinkColor = pinkFColor;
			}

			// 游戏应该有的状态
			int state = AppManagerCenter.getGameAppState(item.getPkgName(),
					item.getVersionInt());
			switch (state) {
			case AppManagerCenter.APP_STATE_UNLOAD:
			case AppManagerCenter.APP_STATE_LOADED:
				drawNormalBg(canvas, installStr, curPurpleColor);
				break;
			case AppManagerCenter.APP_STATE_INSTALLED:
				drawNormalBg(canvas, startGameStr, curPinkColor);
				break;
			case AppManagerCenter.APP_STATE_UPDATE:
				drawNormalBg(canvas, updateStr, curPinkColor);
				break;
			case AppManagerCenter.APP_STATE_WAITING:
				drawNormalBg(canvas, waitingStr, curPurpleColor);
				break;
			case AppManagerCenter.APP_STATE_LOADING:
				drawDownloadBg(canvas, null);
				break;
			case AppManagerCenter.APP_STATE_INSTALLING:
				drawNormalBg(canvas, installingStr, curPinkColor);
				break;
			case AppManagerCenter.APP_STATE_PAUSE:
				drawDownloadBg(canvas, continueStr);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 绘制下载状态
	 * 
	 * @param canvas
	 * @param text
	 */
	protected void drawDownloadBg(Canvas canvas, String text) {
		int progress = AppManagerCenter.getDownloadProgress(item.getPkgName());

		// Layout is measured lazily on the first draw where viewW is still 0. If getWidth is 0 at
		// that draw, it is measured again on the next one.
		if (viewW == 0) {
			initViewParams();
		}
		viewRect.set(0, 0, viewW, viewH);
		// 绘制背景条
		canvas.drawRoundRect(viewRect, roundXY, roundXY, paintBg);
		// 绘制进度条
		viewRect.set(0, 0, viewW * progress / 100, viewH);
		paint.setColor(purpleColor);
		canvas.drawRoundRect(viewRect, roundXY, roundXY, paint);
		if (text == null) {
			text = getResources().getString(R.string.progress_btn_progess, progress);
		}
		drawText(canvas, text, textX, textY, Color.WHITE);
		canvas.save();
	}

	private void initViewParams() {
		viewW = getWidth();
		viewH = getHeight();
		// Text is centered horizontally at half the width because paintText uses Align.CENTER.
		textX = viewW >> 1;
		textSize = calculateTextSize();
		paintText.setTextSize(textSize);
		// Places the baseline so the glyphs are vertically centered: ascent is negative, so with
		// height 40, ascent -15 and descent 4 the baseline is (40 - (-11)) / 2 = 25.
		textY = (int) ((viewH - (paintText.ascent() + paintText.descent())) / 2);
		viewRect = new RectF(0, 0, viewW, viewH);
	}

	protected void drawText(Canvas canvas, String text, int x, int y, int color) {
		// The size and color are set again before each draw because paintText is shared by all
		// instances.
		paintText.setTextSize(textSize);
		paintText.setColor(color);
		canvas.drawText(text, x, y, paintText);
	}

	private int calculateTextSize() {
		// Text is just under half the view height, e.g. 40 px tall gives 19.
		return getHeight() / 2 - 1;
	}

	/**
	 * 绘制普通按钮
	 * 
	 * @param canvas
	 * @param text
	 * @param bgColor
	 */
	private void drawNormalBg(Canvas canvas, String text, int bgColor) {
		if (viewW == 0) {
			initViewParams();
		}

		paint.setColor(bgColor);
		viewRect.set(0, 0, viewW, viewH);
		canvas.drawRoundRect(viewRect, roundXY, roundXY, paint);
		drawText(canvas, text, textX, textY, textColor);
	}

	/**
	 * 点击事件
	 */
	private void onClickBtn() {
		if (item != null) {
			// item所对应的游戏的状态
			int itemState = AppManagerCenter.getGameAppState(item.getPkgName(),
					item.getVersionInt());

			switch (itemState) {
			case AppManagerCenter.APP_STATE_UNLOAD:
			case AppManagerCenter.APP_STATE_UPDATE:
			case AppManagerCenter.APP_STATE_PAUSE:// 继续下载
				// 联网下载
				String userCode = null;
				if (shareUser != null) {
					userCode = shareUser.getUserCode();
				}
				AppManagerCenter.startDownload(item, App.DOWNLOAD_FROM_SHARE, userCode);
				UIUtils.showToast(R.string.tip_download);
				break;

			case AppManagerCenter.APP_STATE_LOADING:// 暂停
			case AppManagerCenter.APP_STATE_WAITING:// 正等待
				AppManagerCenter.pauseDownload(item, true);
				break;

			case AppManagerCenter.APP_STATE_LOADED:// 安装
				AppManagerCenter.installGameApk(item);
				break;

			case AppManagerCenter.APP_STATE_INSTALLED:// 启动
				UIUtils.startApp(item.getPkgName());
				break;

			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouching = true;
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			break;

		// ACTION_UP, ACTION_CANCEL and other actions clear the pressed look, and ACTION_MOVE keeps
		// it.
		default:
			onTouching = false;
			invalidate();
		}
		// Passing the event on lets View's own handling detect the click that calls onClickBtn.
		return super.onTouchEvent(event);
	}
}
