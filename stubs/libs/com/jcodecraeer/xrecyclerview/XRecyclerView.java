// Stand-in for XRecyclerView (not served here): a RecyclerView that asks for the next page when its last row shows and refreshes on a pull from the top.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    private final int mThreshold;
    private LoadingListener mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMore;
    private float mDownY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
                if (mListener != null && !mLoading && !mNoMore && !mRefreshing && getChildCount() > 0
                        && getChildAdapterPosition(getChildAt(getChildCount() - 1)) == count - 1) {
                    mLoading = true;
                    mListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /** Ends the refresh; a refreshed list starts paging again until the caller sets no-more. */
    public void refreshComplete() {
        mRefreshing = false;
        mNoMore = false;
    }

    public void loadMoreComplete() {
        mLoading = false;
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = canScrollVertically(-1) ? -1 : ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownY >= 0 && ev.getY() - mDownY > mThreshold
                && mPullRefreshEnabled && !mRefreshing && mListener != null && !canScrollVertically(-1)) {
            // No header row is drawn here, so a release after a 60 dp drag from the top starts the
            // refresh at once; the library instead shows a pull header that follows the finger.
            mRefreshing = true;
            mListener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
