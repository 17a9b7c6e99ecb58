/*
 * Draws 26 letters in equal-height cells down the view and maps each touch's y to a cell; the
 * listener hears only when the touched cell changes, and a lift or cancel clears the highlight
 * without a call.
 */
package com.rentevik.xaonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of the letters A to Z; touching or sliding over it reports the letter under the
 * finger, and the touched letter is drawn highlighted.
 */
public class FancyIndexer extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangedListener listener;
    /**
     * Index of the highlighted letter, -1 when none; it also keeps the listener from firing twice
     * for one letter during a slide.
     */
    private int touched = -1;

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChanged(String letter);
    }

    public FancyIndexer(Context context) {
        super(context);
    }

    public FancyIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        // Text takes 80% of the cell height or of the width, whichever is smaller, so letters fit
        // a narrow strip.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touched ? Color.parseColor("#1E88E5") : Color.DKGRAY);
            // The baseline sits a fifth of a cell above the cell's bottom: on a 520 px view each
            // cell is 20 px, so A is drawn at y 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamped, so a finger sliding past either end keeps A or Z: y 530 on a 520 px view gives
        // 26, held at 25.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = -1;
        } else if (index != touched) {
            touched = index;
            if (listener != null) {
                listener.onTouchLetterChanged(LETTERS[index]);
            }
        }
        invalidate();
        return true;
    }
}
