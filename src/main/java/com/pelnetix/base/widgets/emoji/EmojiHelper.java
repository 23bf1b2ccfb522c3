/*
 * Keeps a fixed table from "[1]" through "[24]" to emoji images, built once in a static block.
 * Text is rendered by laying an ImageSpan over each recognized tag, and EmojiEditText uses the
 * same getEmojiSpan when inserting.
 */
package com.pelnetix.base.widgets.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.pelnetix.nearplayer.MainApplication;
import com.pelnetix.nearplayer.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情表：文本中的 "[n]" 显示为对应的表情图片
 */
public class EmojiHelper {

	private static final int[] EMOJI_RES = { R.drawable.emoji_1, R.drawable.emoji_2,
			R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6,
			R.drawable.emoji_7, R.drawable.emoji_8, R.drawable.emoji_9, R.drawable.emoji_10,
			R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14,
			R.drawable.emoji_15, R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18,
			R.drawable.emoji_19, R.drawable.emoji_20, R.drawable.emoji_21, R.drawable.emoji_22,
			R.drawable.emoji_23, R.drawable.emoji_24 };

	private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[\\d+\\]");

	/** 文本值（"[n]"）到表情 */
	public static final Map<String, Emoji> qq_emojis_nos = new HashMap<String, Emoji>();

	static {
		for (int i = 0; i < EMOJI_RES.length; i++) {
			// Numbers start at 1 while index starts at 0. For example, EMOJI_RES[12] becomes
			// "[13]" with valueNo 13 and index 12.
			String value = "[" + (i + 1) + "]";
			qq_emojis_nos.put(value, new Emoji(EMOJI_RES[i], value, i + 1, i));
		}
	}

	/**
	 * 把文本中认识的 "[n]" 换成表情图片，不认识的原样保留
	 */
	public static SpannableString showEmoji(String content) {
		SpannableString text = new SpannableString(content == null ? "" : content);
		Matcher matcher = EMOJI_PATTERN.matcher(text);
		while (matcher.find()) {
			// The pattern also matches tags such as "[99]" or "[013]". These miss the table and
			// stay as text.
			Emoji emoji = qq_emojis_nos.get(matcher.group());
			if (emoji != null) {
				text.setSpan(getEmojiSpan(MainApplication.ctx, emoji.getResId()),
						matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return text;
	}

	/** 与文字一般大小的表情图片 */
	public static ImageSpan getEmojiSpan(Context ctx, int resId) {
		Drawable drawable = ctx.getResources().getDrawable(resId);
		// This is 20 dp in pixels, for example 40 px at density 2.0, giving a square image aligned
		// to the bottom of the line.
		int size = (int) (20 * ctx.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}
}
