/*
 * An EditText that stores each emoji as its text value with an ImageSpan laid over it. insertEmoji
 * replaces the selection with the value and covers it with a span. delete removes either the
 * selection, a whole emoji ending at the cursor, or one character.
 */
package com.pelnetix.base.widgets.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可插入表情的输入框：表情以 "[n]" 文本存放，显示为图片
 */
public class EmojiEditText extends EditText {

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 在光标处插入表情（替换选中的文字） */
	public void insertEmoji(Emoji emoji) {
		Editable text = getText();
		// The selection can be -1 when the field has none, so both ends are clamped to 0, which
		// inserts at the start.
		int start = Math.max(getSelectionStart(), 0);
		int end = Math.max(getSelectionEnd(), 0);
		String value = emoji.getValue();
		text.replace(Math.min(start, end), Math.max(start, end), value);
		int pos = Math.min(start, end);
		text.setSpan(EmojiHelper.getEmojiSpan(getContext(), emoji.getResId()), pos,
				pos + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setSelection(pos + value.length());
	}

	/** 删除光标前的一个表情或一个字 */
	public void delete() {
		Editable text = getText();
		int start = getSelectionStart();
		int end = getSelectionEnd();
		if (start != end) {
			text.delete(Math.min(start, end), Math.max(start, end));
			return;
		}
		if (start <= 0) {
			return;
		}
		int from = start - 1;
		ImageSpan[] spans = text.getSpans(from, start, ImageSpan.class);
		for (ImageSpan span : spans) {
			// Only spans that end exactly at the cursor are treated as the emoji being deleted.
			// The deletion then widens back to the span's start, so "[13]" is removed as a unit
			// rather than one bracket at a time.
			if (text.getSpanEnd(span) == start) {
				from = Math.min(from, text.getSpanStart(span));
				text.removeSpan(span);
			}
		}
		text.delete(from, start);
	}
}
