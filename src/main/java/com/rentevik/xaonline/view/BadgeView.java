/*
 * Builds in code a horizontal row holding a title and a small red count bubble; both setters
 * return the view, so calls can be chained.
 */
package com.rentevik.xaonline.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab label with an unread count beside it. A count above 0 shows it; 0 or less hides it.
 */
public class BadgeView extends LinearLayout {
    private final TextView titleTV;
    private final TextView numTV;

    public BadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        titleTV = new TextView(context);
        numTV = new TextView(context);
        numTV.setTextColor(Color.WHITE);
        numTV.setTextSize(10);
        numTV.setGravity(Gravity.CENTER);
        numTV.setPadding(8, 0, 8, 0);
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(Color.RED);
        // A 100 px radius fully rounds the ends of a bubble this small, giving a pill or a circle.
        dot.setCornerRadius(100);
        numTV.setBackgroundDrawable(dot);
        addView(titleTV);
        addView(numTV);
    }

    public BadgeView setTitle(String title) {
        titleTV.setText(title);
        return this;
    }

    public BadgeView setBadgeNum(int num) {
        numTV.setText(String.valueOf(num));
        // GONE rather than INVISIBLE gives the count's space back, so the title alone sits centred
        // under the layout's centre gravity.
        numTV.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        return this;
    }
}
