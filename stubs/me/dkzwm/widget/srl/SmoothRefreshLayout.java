// Stand-in for the refresh layout library's me.dkzwm.widget.srl.SmoothRefreshLayout: a layout around one content view
// (its first child). Dragging the content down at its top (refresh) or up at its end (load more) pulls it along; let go
// past the indicator's height it stays open with a spinning indicator in the gap and the listener's onRefreshBegin(true /
// false) runs, until refreshComplete() closes it. With setEnableAutoLoadMore(true), a RecyclerView content that is
// scrolled to its end starts the load-more by itself. setMode(1), the scale mode, stretches the content instead and only
// springs back (setSpringInterpolator) without starting anything. Closing takes setDurationToClose ms.
package me.dkzwm.widget.srl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

public class SmoothRefreshLayout extends ViewGroup {
    private static final int MODE_SCALE = 1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING_MORE = 2;

    final ProgressBar indicator;
    private final int indicatorSize;
    private final int touchSlop;
    private View content;
    private RefreshingListenerAdapter listener;
    private boolean disableRefresh;
    private boolean disableLoadMore = true;
    private boolean enableAutoLoadMore;
    private boolean smoothRollback;
    private int mode;
    private int durationToClose = 500;
    private Interpolator springInterpolator = new DecelerateInterpolator();
    private int state = STATE_IDLE;
    private float offset;
    private float lastY;
    private boolean dragging;
    private boolean pullingDown;
    private ValueAnimator animator;

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorSize = (int) (48 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // One ProgressBar serves as both the refresh and the load-more indicator in this stub,
        // whereas the library draws its own header and footer views, which are set with
        // setHeaderView and setFooterView.
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        addView(indicator);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && enableAutoLoadMore && !disableLoadMore && state == STATE_IDLE
                            && !recyclerView.canScrollVertically(1)) {
                        begin(false);
                    }
                }
            });
        }
    }

    public void setDisableRefresh(boolean disableRefresh) {
        this.disableRefresh = disableRefresh;
    }

    public void setDisableLoadMore(boolean disableLoadMore) {
        this.disableLoadMore = disableLoadMore;
    }

    public void setEnableAutoLoadMore(boolean enableAutoLoadMore) {
        this.enableAutoLoadMore = enableAutoLoadMore;
    }

    /** On: refreshComplete() moves the content back over setDurationToClose ms; off: it jumps back. */
    public void setEnableSmoothRollbackWhenCompleted(boolean smoothRollback) {
        this.smoothRollback = smoothRollback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDurationToClose(int durationToClose) {
        this.durationToClose = durationToClose;
    }

    public void setSpringInterpolator(Interpolator springInterpolator) {
        this.springInterpolator = springInterpolator;
    }

    public void setOnRefreshListener(RefreshingListenerAdapter listener) {
        this.listener = listener;
    }

    public void refreshComplete() {
        if (state == STATE_IDLE) {
            return;
        }
        state = STATE_IDLE;
        indicator.setVisibility(GONE);
        if (smoothRollback) {
            moveTo(0, new DecelerateInterpolator());
        } else {
            setOffset(0);
        }
    }

    private void begin(boolean refresh) {
        state = refresh ? STATE_REFRESHING : STATE_LOADING_MORE;
        indicator.setTranslationY(refresh ? 0 : getHeight() - indicatorSize);
        indicator.setVisibility(VISIBLE);
        moveTo(refresh ? indicatorSize : -indicatorSize, new DecelerateInterpolator());
        if (listener != null) {
            listener.onRefreshBegin(refresh);
        }
    }

    /** Down (positive) is a refresh pull, up (negative) a load-more pull. */
    private boolean canPull(float dy) {
        if (dy > 0) {
            return !disableRefresh && !content.canScrollVertically(-1);
        }
        return !disableLoadMore && !content.canScrollVertically(1);
    }

    private void setOffset(float value) {
        offset = value;
        if (mode == MODE_SCALE) {
            content.setPivotY(value > 0 ? 0 : content.getHeight());
            content.setScaleY(1 + Math.abs(value) / getHeight());
        } else {
            content.setTranslationY(value);
        }
    }

    private void moveTo(float target, Interpolator interpolator) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(durationToClose);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Follows a drag; true while the layout, not the content, moves with the finger. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (!dragging && state == STATE_IDLE && Math.abs(dy) > touchSlop && canPull(dy)) {
                    dragging = true;
                    pullingDown = dy > 0;
                    lastY = ev.getY();
                    if (animator != null) {
                        animator.cancel();
                    }
                } else if (dragging) {
                    // Half the finger's way, and not past the start the other way.
                    setOffset(pullingDown ? Math.max(0, offset + dy / 2) : Math.min(0, offset + dy / 2));
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (mode != MODE_SCALE && Math.abs(offset) >= indicatorSize) {
                        begin(offset > 0);
                    } else {
                        moveTo(0, mode == MODE_SCALE ? springInterpolator : new DecelerateInterpolator());
                    }
                    return true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        indicator.measure(MeasureSpec.makeMeasureSpec(indicatorSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(indicatorSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        content.layout(0, 0, width, b - t);
        indicator.layout((width - indicatorSize) / 2, 0, (width + indicatorSize) / 2, indicatorSize);
    }
}
