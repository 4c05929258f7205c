/*
 * Draws each star as a ten-corner path sized to its cell, and turns the x position of a touch into
 * a whole-star value. The star count is the state that input and drawing share: setStar and
 * onTouchEvent write it, clamped to 0..5, then call invalidate so onDraw repaints from it. Only
 * changes made by touch reach the listener.
 */
package com.melrora.teacher.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a value from 0 to 5: that many stars are gold, the rest grey. Touching or dragging
 * over the row sets the value to the star under the finger (0 left of the first star) and reports it to the
 * OnRatingChangeListener; a disabled bar only shows its value.
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFFB400;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float starSize;
    private int star;
    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 24dp in pixels, so 48px at density 2; it sets only the requested size, and drawing fits
        // the real bounds.
        starSize = 24 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public int getSelectStarValue() {
        return star;
    }

    public void setStar(int star) {
        // setStar(7) shows 5 and setStar(-1) shows 0; the listener is not called.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five stars with a quarter star between them, such as 5 × 48 × 1.25 = 300px wide
        // and 48px high plus padding; resolveSize lets the parent's spec override it.
        setMeasuredDimension(
                resolveSize((int) (STAR_COUNT * starSize * 1.25f) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The star fits 80% of its cell's width and the full height: a cell of 60 with a height of
        // 48 gives a radius of 24.
        float radius = Math.min(cell * 0.8f, height) / 2;
        float centerY = getPaddingTop() + height / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float centerX = getPaddingLeft() + cell * (i + 0.5f);
            path.reset();
            for (int point = 0; point < 10; point++) {
                // outer and inner corners by turns, the first one straight up
                float r = point % 2 == 0 ? radius : radius * 0.4f;
                double angle = Math.toRadians(-90 + 36 * point);
                float x = centerX + (float) (r * Math.cos(angle));
                float y = centerY + (float) (r * Math.sin(angle));
                if (point == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            // Star i is gold while i < star, so a value of 3 lights the first three.
            paint.setColor(i < star ? COLOR_ON : COLOR_OFF);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // ceil gives the 1-based cell under the finger: with a cell of 60 and no padding, x =
            // 70 gives ceil(1.17) = 2; a touch at or left of the content start gives 0 or less,
            // clamped below.
            int value = (int) Math.ceil((event.getX() - getPaddingLeft()) / cellWidth());
            value = Math.max(0, Math.min(STAR_COUNT, value));
            // The listener fires only on a change, so dragging within one star reports once.
            if (value != star) {
                star = value;
                invalidate();
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(star);
                }
            }
        }
        return true;
    }
}
