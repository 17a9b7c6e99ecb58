/*
 * Stand-in for the swipe-menu RecyclerView library (com.tubb.smrv), which no registry serves. It is
 * a plain RecyclerView: the rows show their menu (a delete button) in place instead of behind a
 * swipe.
 */
package com.tubb.smrv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
