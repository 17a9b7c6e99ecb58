package com.rentevik.xaonline.ui.adapter;

import android.view.View;

/**
 * 悬浮头部接口
 */
public interface PinnedHeaderAdapter {
    /**
     * Values returned by getPinnedHeaderState: hide the header, show it, or push it up.
     */
    public final static int PINNED_HEADER_GONE = 0;
    public final static int PINNED_HEADER_VISIBLE = 1;
    public final static int PINNED_HEADER_PUSHED_UP = 2;

    /**
     * Returns one of the pinned header states for the given position.
     *
     * @param position Current list view first visible position.
     */
    int getPinnedHeaderState(int position);

    /**
     * alpha is passed through to the header view as given.
     */
    void configurePinnedHeader(View v, int position, int alpha);
}
