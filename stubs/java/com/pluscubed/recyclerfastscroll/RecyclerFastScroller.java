// Stand-in for the pluscubed library com.pluscubed.recyclerfastscroll.RecyclerFastScroller: a small
// fast scroller View. It draws a handle (in the colour given to setHandleNormalColor) at the attached
// RecyclerView's scroll position; dragging it scrolls that RecyclerView.
package com.pluscubed.recyclerfastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a handle as tall as the list's visible share of its scroll range, at least 48 dp, and
 * places it at the scroll offset's fraction of the free track. A down or move touch scrolls the
 * list so that the handle centres under the finger. Unlike the pluscubed view, it reads no XML
 * attributes and never hides itself.
 */
public class RecyclerFastScroller extends View {

    private static final int MIN_HANDLE_DP = 48;

    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlePaint.setColor(Color.GRAY);
    }

    public void setHandleNormalColor(int colorInt) {
        handlePaint.setColor(colorInt);
        invalidate();
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
        invalidate();
    }

    private int scrollableRange() {
        return recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
    }

    private int handleHeight() {
        int range = recyclerView.computeVerticalScrollRange();
        int height = getHeight();
        int min = Math.round(MIN_HANDLE_DP * getResources().getDisplayMetrics().density);
        int h = range > 0 ? height * recyclerView.computeVerticalScrollExtent() / range : height;
        return Math.min(height, Math.max(min, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recyclerView == null || scrollableRange() <= 0) {
            return;
        }
        int handle = handleHeight();
        float fraction = (float) recyclerView.computeVerticalScrollOffset() / scrollableRange();
        float top = fraction * (getHeight() - handle);
        canvas.drawRect(0, top, getWidth(), top + handle, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || scrollableRange() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                int handle = handleHeight();
                float fraction = (event.getY() - handle / 2f) / (getHeight() - handle);
                fraction = Math.max(0f, Math.min(1f, fraction));
                int target = Math.round(fraction * scrollableRange());
                recyclerView.scrollBy(0, target - recyclerView.computeVerticalScrollOffset());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return false;
    }
}
