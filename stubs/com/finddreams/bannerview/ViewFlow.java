// Replacement for the finddreams ADBannerView demo's ViewFlow (not served): an AdapterView that shows the
// adapter's current item full size and, once the timer is started, moves to the next item every time span.
package com.finddreams.bannerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Adapter adapter;
    private View current;
    private int position;
    private int sideBuffer = 1;
    private long timeSpan = 3000;
    private boolean autoFlow;
    private CircleFlowIndicator indicator;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show(position);
        }

        @Override
        public void onInvalidated() {
            show(position);
        }
    };

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                show(position + 1 < adapter.getCount() ? position + 1 : 0);
            }
            handler.postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        removeAllViewsInLayout();
        current = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        show(0);
    }

    @Override
    public View getSelectedView() {
        return current;
    }

    @Override
    public void setSelection(int position) {
        show(position);
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
        updateIndicator();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, timeSpan);
    }

    private void show(int newPosition) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            position = 0;
            if (current != null) {
                removeAllViewsInLayout();
                current = null;
            }
        } else {
            position = Math.max(0, Math.min(newPosition, count - 1));
            View child = adapter.getView(position, current, this);
            if (child != current) {
                removeAllViewsInLayout();
                addViewInLayout(child, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
                current = child;
            }
        }
        updateIndicator();
        requestLayout();
        invalidate();
    }

    private void updateIndicator() {
        if (indicator != null) {
            int dots = Math.max(0, sideBuffer);
            indicator.update(dots, dots == 0 ? 0 : position % dots);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        if (current != null) {
            measureChild(current, widthMeasureSpec, heightMeasureSpec);
            w = current.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            h = current.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (current != null) {
            current.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + current.getMeasuredWidth(), getPaddingTop() + current.getMeasuredHeight());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlow) {
            handler.removeCallbacks(advance);
            handler.postDelayed(advance, timeSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
