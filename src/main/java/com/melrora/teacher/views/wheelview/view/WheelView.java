/*
 * Draws a vertical, optionally endless, picker over a WheelAdapter and turns touches into a
 * settled index. All motion goes through the float position: a drag sets it from the finger
 * offset, and a release computes a target from fling speed or tap offset. settle then animates
 * position to that clamped, rounded target and reports getCurrentItem to the listener. onDraw
 * reads position to place each row relative to the centre line, and limit and mod keep it among
 * the items, folding it modulo the count when cyclic. setCurrentItem and a new touch cancel a
 * running settle, which then reports nothing.
 */
package com.melrora.teacher.views.wheelview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.melrora.teacher.views.wheelview.adapter.WheelAdapter;
import com.melrora.teacher.views.wheelview.listener.OnItemSelectedListener;

/**
 * A scrolling wheel over an adapter's items. The item on the centre line, between the two dividers, is the
 * selected one. A drag scrolls it, a fling runs on a little, a tap brings the tapped item to the centre; when
 * the wheel comes to rest the selected index goes to the OnItemSelectedListener.
 */
public class WheelView extends View {
    /**
     * Items shown when the height is wrap_content.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Shared by measuring and drawing; each pass sets the text size, colour and alignment it needs
     * before using it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converts the dp sizes given to setTextSize, and the 18 dp default, into pixels.
     */
    private final float density;
    /**
     * Distance in pixels a finger must move before a touch counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Index at the centre line, fractional while the wheel moves.
     */
    private float position;
    /**
     * When true, limit does not clamp, so position may run past either end and rows are drawn
     * modulo the count.
     */
    private boolean cyclic;
    private float textSize;
    /**
     * Item height is textSize times this; for example 18 dp at density 2 gives 36 px text and 57.6
     * px rows.
     */
    private float lineSpacingMultiplier = 1.6f;
    private int gravity = Gravity.CENTER;
    private String label;
    private boolean centerLabel = true;
    private int dividerColor = 0xFFD5D5D5;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    /**
     * Finger y and position at ACTION_DOWN; each MOVE is measured from them, so it sets position
     * absolutely instead of adding to it.
     */
    private float downY;
    private float downPosition;
    /**
     * Set once a move exceeds touchSlop and kept until the next DOWN; at release it decides
     * between fling and tap.
     */
    private boolean dragged;
    /**
     * Obtained on the first event of a gesture and recycled at UP or CANCEL.
     */
    private VelocityTracker velocityTracker;
    /**
     * The latest settle animation; cancelling it stops the motion and, through its cancelled flag,
     * the listener call.
     */
    private ValueAnimator animator;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textSize = 18 * density;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Re-clamps the current index against the new adapter's count; with no items and not
        // cyclic, limit yields 0.
        setCurrentItem(Math.round(position));
        // The measured width depends on the widest item text, so a new adapter needs a new
        // measure.
        requestLayout();
    }

    /**
     * Moves the wheel to index without telling the listener.
     */
    public void setCurrentItem(int index) {
        // Cancelling first keeps a running settle from overwriting position and from calling the
        // listener afterwards.
        if (animator != null) {
            animator.cancel();
        }
        position = limit(index);
        invalidate();
    }

    public int getCurrentItem() {
        int count = count();
        // Rounds the fractional position and folds it into 0..count-1, so a cyclic position of -1
        // with 5 items reads as 4; with no items it answers 0.
        return count == 0 ? 0 : mod(Math.round(position), count);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Folding through getCurrentItem brings a cyclic position back into range before limit
        // applies the new mode's clamping.
        setCurrentItem(getCurrentItem());
    }

    /**
     * Size of the item text in dp.
     */
    public void setTextSize(float size) {
        textSize = size * density;
        // Text size changes both the measured width and the five-row height.
        requestLayout();
        invalidate();
    }

    /**
     * Item height as a multiple of the text size.
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        requestLayout();
        invalidate();
    }

    /**
     * Horizontal placement of the item text: LEFT, RIGHT, otherwise centred.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    /**
     * Text drawn after each item, such as "年".
     */
    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    /**
     * true: only the selected item carries the label; false: every item does.
     */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private static int mod(int index, int count) {
        // Java's % keeps the sign of the dividend, so adding count and taking % again maps
        // negatives: mod(-1, 5) is (-1 + 5) % 5 = 4. Callers check that count is not zero.
        return ((index % count) + count) % count;
    }

    private float limit(float target) {
        // The non-cyclic range is 0..count-1; with no items, min(-1, target) and then max(0, ...)
        // gives 0.
        return cyclic ? target : Math.max(0, Math.min(count() - 1, target));
    }

    private float itemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    private String itemText(int index, boolean selected) {
        String text = String.valueOf(adapter.getItem(index));
        // Adds the label to the selected row only when centerLabel is true, to every row when it
        // is false, and to none when label is null.
        return label != null && (selected || !centerLabel) ? text + label : text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float width = 0;
        // Measures every item with its label, so the widest label-bearing text sets the wanted
        // width; the adapter is asked for each item on every measure.
        for (int i = 0; i < count(); i++) {
            width = Math.max(width, paint.measureText(itemText(i, true)));
        }
        // resolveSize lets an exact or at-most parent size override the wanted width and the
        // five-row height plus padding.
        setMeasuredDimension(
                resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(dividerColor);
        // The dividers sit half a row above and below the centre line and are drawn even when
        // there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        int count = count();
        if (count == 0) {
            return;
        }
        paint.setTextSize(textSize);
        // Resolves START and END against the layout direction, so only LEFT, RIGHT or anything
        // else remains to choose from.
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float x;
        if (horizontal == Gravity.LEFT) {
            paint.setTextAlign(Paint.Align.LEFT);
            x = getPaddingLeft();
        } else if (horizontal == Gravity.RIGHT) {
            paint.setTextAlign(Paint.Align.RIGHT);
            x = getWidth() - getPaddingRight();
        } else {
            paint.setTextAlign(Paint.Align.CENTER);
            x = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so this puts the baseline half the glyph height below the row's y,
        // centring the text vertically on it.
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        int centre = Math.round(position);
        // Rows needed to fill half the height, plus one for the row sliding in while position is
        // fractional; for example 288 px high with 57.6 px rows gives ceil(2.5) + 1 = 4 rows on
        // each side.
        int half = (int) Math.ceil(centerY / itemHeight) + 1;
        for (int k = centre - half; k <= centre + half; k++) {
            // On a non-cyclic wheel, rows beyond either end stay blank; cyclic rows wrap through
            // mod.
            if (!cyclic && (k < 0 || k >= count)) {
                continue;
            }
            paint.setColor(k == centre ? textColorCenter : textColorOut);
            // Each row's y is its offset from position times the row height: at position 2.3, row
            // 2 sits 0.3 rows above the centre and row 3 sits 0.7 rows below.
            canvas.drawText(itemText(mod(k, count), k == centre), x, centerY + (k - position) * itemHeight + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no items refuses the gesture, so no later events of it arrive.
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger on a settling wheel stops it where it is, and the cancelled settle
                // reports nothing.
                if (animator != null) {
                    animator.cancel();
                }
                downY = event.getY();
                downPosition = position;
                dragged = false;
                // Keeps a scrolling parent from taking over the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Once past the slop, the gesture stays a drag even if the finger comes back near
                // its start.
                dragged = dragged || Math.abs(dy) > touchSlop;
                if (dragged) {
                    // A finger moving down (positive dy) lowers position and brings earlier items
                    // to the centre; limit stops it at the ends unless cyclic.
                    position = limit(downPosition - dy / itemHeight);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target = position;
                if (dragged) {
                    // runs on for a tenth of a second at the speed the finger left with
                    velocityTracker.computeCurrentVelocity(1000);
                    // Velocity is in px/s and negative upward, so a flick up at -1152 px/s with
                    // 57.6 px rows adds 1152 * 0.1 / 57.6 = 2 items.
                    target -= velocityTracker.getYVelocity() * 0.1f / itemHeight;
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap moves by its distance from the centre line in rows: from rest, a tap
                    // 1.4 rows below adds 1.4, which rounds to the next item. A CANCEL without a
                    // drag leaves target at position, so the wheel snaps to the nearest row.
                    target += (event.getY() - getHeight() / 2f) / itemHeight;
                }
                // The tracker is released at the end of each gesture, so the next DOWN obtains a
                // fresh one.
                velocityTracker.recycle();
                velocityTracker = null;
                // Clamping before rounding keeps a non-cyclic target on a real index; cyclic
                // targets may lie outside 0..count-1 until the settle ends.
                settle(Math.round(limit(target)));
                break;
        }
        return true;
    }

    private void settle(float target) {
        // Animates from the current position to the target over 200 ms; when they are already
        // equal the animation still runs, and the listener still fires at its end.
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each animation gets its own flag, because cancel is followed by onAnimationEnd and
            // that call must not report a selection.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // Folds a cyclic position back into 0..count-1; rows are drawn modulo the count,
                // so nothing on screen moves.
                position = getCurrentItem();
                invalidate();
                if (onItemSelectedListener != null) {
                    // Reported after every uncancelled settle, including a tap on the item already
                    // selected.
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
            }
        });
        animator.start();
    }
}
