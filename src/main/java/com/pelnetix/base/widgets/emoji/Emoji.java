/*
 * An immutable emoji record holding a resource id, its "[n]" text, its number and a sort position.
 * Instances compare by that position only, so two emojis at the same position compare as equal.
 */
package com.pelnetix.base.widgets.emoji;

/**
 * 一个表情：图片资源、文本值（如 "[13]"）、编号和排列序号
 */
public class Emoji implements Comparable<Emoji> {
	private int resId;
	private String value;
	private int valueNo;
	private int index;

	public Emoji(int resId, String value, int valueNo) {
		this(resId, value, valueNo, 0);
	}

	public Emoji(int resId, String value, int valueNo, int index) {
		this.resId = resId;
		this.value = value;
		this.valueNo = valueNo;
		this.index = index;
	}

	public int getResId() {
		return resId;
	}

	public String getValue() {
		return value;
	}

	public int getValueNo() {
		return valueNo;
	}

	public int getIndex() {
		return index;
	}

	/** 按排列序号排序 */
	@Override
	public int compareTo(Emoji another) {
		return index < another.index ? -1 : (index == another.index ? 0 : 1);
	}
}
