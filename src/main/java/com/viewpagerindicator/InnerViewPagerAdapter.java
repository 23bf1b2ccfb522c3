package com.viewpagerindicator;

import android.view.View;

/**
 * Adapter supplying one view per indicator position, with the indicator count.
 */
public interface InnerViewPagerAdapter {

    /**
     * 获得当前下标的布局View view
     * @param position 下标
     * @return 布局View
     */
    View getInnerView(int position);

    /**
     * 外部使用的当前indicate条数
     * @return 当前显示的indicate条数
     */
    int getCount();
}
