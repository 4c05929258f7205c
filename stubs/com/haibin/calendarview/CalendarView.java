// Stand-in for the calendar library's com.haibin.calendarview.CalendarView: one month drawn as a grid under a row of
// weekday names, starting with the current month and today selected. A tap on a day selects it and reports
// onCalendarSelect(day, true); a sideways swipe shows the month before or after and selects its first day (today in the
// current month), reported with isClick false, or reports onCalendarOutOfRange past the years 1971 to 2055. Days found in
// setSchemeDate's map (key: Calendar.toString()) show their scheme text in a dot of the scheme colour, and the texts of
// their added schemes in those schemes' colours under the date.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /**
     * The range is fixed here, while in the library 1971 and 2055 are only the defaults of the
     * min_year and max_year XML attributes.
     */
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;
    /**
     * Weeks always start on Sunday here, while the library's week_start attribute can move the
     * first column.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestureDetector;
    private final int todayYear;
    private final int todayMonth;
    private final int todayDay;
    private int year;
    private int month;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private Map<String, Calendar> schemeDates = new HashMap<>();
    private OnCalendarSelectListener listener;

    /**
     * Only View reads attrs here, whereas the library's view also takes its year range, week
     * start, colours and month view class from these XML attributes.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        java.util.Calendar today = java.util.Calendar.getInstance();
        todayYear = year = selectedYear = today.get(java.util.Calendar.YEAR);
        todayMonth = month = selectedMonth = today.get(java.util.Calendar.MONTH) + 1;
        todayDay = selectedDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int day = dayAt(e.getX(), e.getY());
                if (day > 0) {
                    select(year, month, day, true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    showMonth(velocityX < 0 ? 1 : -1);
                }
                return true;
            }
        });
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates;
        invalidate();
    }

    /** The day with its marks when it has some. */
    private Calendar calendarOf(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar marked = schemeDates.get(calendar.toString());
        return marked != null ? marked : calendar;
    }

    private void select(int year, int month, int day, boolean isClick) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        invalidate();
        if (listener != null) {
            listener.onCalendarSelect(calendarOf(year, month, day), isClick);
        }
    }

    private void showMonth(int step) {
        int newMonth = month + step;
        int newYear = year + (newMonth > 12 ? 1 : newMonth < 1 ? -1 : 0);
        newMonth = (newMonth + 11) % 12 + 1;
        if (newYear < MIN_YEAR || newYear > MAX_YEAR) {
            if (listener != null) {
                listener.onCalendarOutOfRange(calendarOf(newYear, newMonth, 1));
            }
            return;
        }
        year = newYear;
        month = newMonth;
        select(year, month, year == todayYear && month == todayMonth ? todayDay : 1, false);
    }

    /** Column of the month's first day, 0 for Sunday. */
    private int firstColumn() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        return first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        return first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float weekRowHeight() {
        return 32 * density;
    }

    private float cellHeight() {
        return (getHeight() - weekRowHeight()) / 6;
    }

    /** The day under the point, or 0 outside the month. */
    private int dayAt(float x, float y) {
        if (y < weekRowHeight()) {
            return 0;
        }
        int column = Math.min(6, (int) (x / (getWidth() / 7f)));
        int row = (int) ((y - weekRowHeight()) / cellHeight());
        int day = row * 7 + column - firstColumn() + 1;
        return day >= 1 && day <= daysInMonth() ? day : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (weekRowHeight() + 6 * 48 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Drawing is fixed here, while the library draws each day through the MonthView subclass named
     * in its month_view attribute, so how schemes look comes from that class.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = cellHeight();
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        paint.setTextSize(13 * density);
        paint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS[i], cellWidth * (i + 0.5f), weekRowHeight() * 0.65f, paint);
        }
        int firstColumn = firstColumn();
        // Only the shown month's days get cells here, while the library by default also fills the
        // leading and trailing cells with days of the neighbouring months.
        for (int day = 1; day <= daysInMonth(); day++) {
            int index = firstColumn + day - 1;
            float cx = cellWidth * (index % 7 + 0.5f);
            float cy = weekRowHeight() + cellHeight * (index / 7 + 0.5f);
            if (year == selectedYear && month == selectedMonth && day == selectedDay) {
                paint.setColor(0xFFB3D4FC);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            boolean today = year == todayYear && month == todayMonth && day == todayDay;
            paint.setColor(today ? 0xFF2196F3 : 0xFF333333);
            paint.setTextSize(16 * density);
            canvas.drawText(String.valueOf(day), cx, cy + 6 * density, paint);
            Calendar marked = schemeDates.get(calendarOf(year, month, day).toString());
            if (marked == null) {
                continue;
            }
            float dotX = cx + radius * 0.8f;
            float dotY = cy - radius * 0.8f;
            paint.setColor(marked.getSchemeColor());
            canvas.drawCircle(dotX, dotY, 8 * density, paint);
            paint.setTextSize(10 * density);
            if (marked.getScheme() != null) {
                paint.setColor(Color.WHITE);
                canvas.drawText(marked.getScheme(), dotX, dotY + 3.5f * density, paint);
            }
            float textX = cx - (marked.schemes.size() - 1) * 6 * density;
            for (Calendar.Scheme scheme : marked.schemes) {
                if (scheme.text != null) {
                    paint.setColor(scheme.color);
                    canvas.drawText(scheme.text, textX, cy + radius + 2 * density, paint);
                }
                textX += 12 * density;
            }
        }
    }
}
