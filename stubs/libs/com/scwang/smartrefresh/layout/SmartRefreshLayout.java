// Stand-in for SmartRefreshLayout 1.x (not served here): pulling its one content child down from the top shows the header and refreshes.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int mThreshold;
    private final int mTouchSlop;
    private ClassicsHeader mHeader;
    private OnRefreshListener mListener;
    private float mDownY;
    private boolean mRefreshing;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** There is no footer here, so load-more stays off whatever is asked. */
    public void setEnableLoadMore(boolean enabled) {
    }

    public void setRefreshHeader(ClassicsHeader header) {
        removeView(mHeader);
        mHeader = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void finishRefresh() {
        mRefreshing = false;
        if (mHeader != null) {
            mHeader.setState("刷新完成", true);
            // The header collapses at once here, so the finished text is hardly seen; the library
            // keeps it shown for a moment and then animates the header closed.
            setHeaderHeight(0);
        }
    }

    private boolean canPull(MotionEvent ev) {
        return mHeader != null && !mRefreshing && ev.getY() - mDownY > mTouchSlop
                && !canScrollUp(getChildAt(getChildCount() - 1));
    }

    /** The content, or any scrolling view inside it, is away from its top. */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (canScrollUp(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setHeaderHeight(int height) {
        mHeader.getLayoutParams().height = height;
        mHeader.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader == null || mRefreshing) {
            return false;
        }
        // The header grows by half the finger's travel with no animation, whereas the library
        // applies its own drag damping and animates the header.
        int pull = canPull(ev) ? (int) (ev.getY() - mDownY) / 2 : 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mHeader.setState(pull > mThreshold ? "释放立即刷新" : "下拉可以刷新", false);
                setHeaderHeight(pull);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pull > mThreshold) {
                    mRefreshing = true;
                    mHeader.setState("正在刷新...", false);
                    setHeaderHeight(mThreshold);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return true;
    }
}
