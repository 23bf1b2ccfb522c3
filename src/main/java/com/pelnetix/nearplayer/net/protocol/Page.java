/*
 * Tracks paging through a server list: the last page fetched and the total page count, with
 * helpers that give the next page to ask for and tell whether more remain.
 */
package com.pelnetix.nearplayer.net.protocol;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 分页信息：pageIndex 为已取到的页（从 1 起，0 表示还没取），pageCount 总页数
 */
public class Page extends BaseBean {

	/**
	 * A fresh page reads as index 0 of 1, so hasMore is true and the first request asks for page
	 * 1.
	 */
	public Page() {
		resetPage();
	}

	private int pageIndex;
	private int pageCount;

	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * 下一次要取的页
	 */
	@JSONField(serialize = false)
	public int getNextPageIndex() {
		// Derived, so the annotation keeps it out of JSON output; after page 2 has been fetched
		// this returns 3.
		return pageIndex + 1;
	}

	public boolean hasMore() {
		// pageIndex 3 with pageCount 3 gives false; a pageCount of 0 from the server gives false
		// at once.
		return pageIndex < pageCount;
	}

	/**
	 * 回到还没取过的状态，下一次从第 1 页开始
	 */
	public void resetPage() {
		pageIndex = 0;
		// pageCount is 1, not 0, so hasMore stays true until a response sets the real count.
		pageCount = 1;
	}

}
