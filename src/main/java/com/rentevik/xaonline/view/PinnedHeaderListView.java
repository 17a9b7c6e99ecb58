/*
 * Draws one extra header view over the top of a ListView. setPinnedHeader supplies the view,
 * onMeasure sizes it with the list's specs, and onLayout puts it at the top and asks
 * controlPinnedHeader about the first visible position. dispatchDraw paints it after the rows
 * while mHeaderVisible is set. controlPinnedHeader gets a state for a position from the adapter,
 * lets the adapter fill the header, and shifts the header up when the next section's first row
 * reaches it.
 */
package com.rentevik.xaonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentevik.xaonline.ui.adapter.PinnedHeaderAdapter;

/**
 * A ListView that keeps its section header pinned at the top. The adapter, a PinnedHeaderAdapter,
 * tells for the first visible row whether the header shows, and fills it; the list's scroll
 * listener calls controlPinnedHeader.
 */
public class PinnedHeaderListView extends ListView {
    private View mHeaderView;
    private boolean mHeaderVisible;
    private int mHeaderWidth, mHeaderHeight;
    private PinnedHeaderAdapter mAdapter;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeader(View view) {
        mHeaderView = view;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException for any adapter that is not a PinnedHeaderAdapter. A
        // null adapter passes and leaves mAdapter null, which controlPinnedHeader then skips.
        mAdapter = (PinnedHeaderAdapter) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured against the list's own specs, and the measured size is kept
            // for every later layout call on it.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            // Each layout pass re-runs the state for the current top row, so the header is right
            // before any scroll event arrives.
            controlPinnedHeader(getFirstVisiblePosition());
        }
    }

    public void controlPinnedHeader(int position) {
        // Until both the header and the adapter are set, this returns at once and does not
        // invalidate.
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, 255);
                // The header is laid out again only when it has moved, which also brings it back
                // to y 0 after a push.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                // The next section's first row pushes the header up.
                View firstView = getChildAt(0);
                // With no child rows, bottom equals the header height, so y stays 0.
                int bottom = firstView == null ? mHeaderHeight : firstView.getBottom();
                // Example: a 40 px header with the first row's bottom at 25 gives y = 25 - 40 =
                // -15, so the header spans -15 to 25 and its bottom follows the row's. A bottom of
                // 40 or more keeps y at 0.
                int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
                mAdapter.configurePinnedHeader(mHeaderView, position, 255);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                }
                mHeaderVisible = true;
                break;
        }
        // A state other than these three leaves mHeaderVisible as it was, but the list is still
        // redrawn.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
