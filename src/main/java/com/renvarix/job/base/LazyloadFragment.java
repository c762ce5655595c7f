/*
 * Gives fragments a shared frame and a one-time lazy load. onCreateView inflates the base layout,
 * adds the subclass layout, runs init and marks the view ready, while setUserVisibleHint marks
 * visibility. lazyLoad runs once both flags are set, whichever arrives second. Both flags then
 * reset, so lazyLoad runs again only after a new onCreateView.
 */
package com.renvarix.job.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gyf.immersionbar.BarProperties;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnBarListener;
import com.renvarix.job.R;
import com.trello.rxlifecycle3.components.support.RxFragment;

public abstract class LazyloadFragment extends RxFragment {
    protected View mContentView;
    private boolean isInitView = false;
    private boolean isVisible = false;
    public BaseActivity mActivity;
    private Long mCurrentTime = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host activity to extend BaseActivity.
        mActivity = (BaseActivity) getActivity();
        //加入基类的Layout
        mContentView = inflater.inflate(R.layout.fragment_base, container, false);
        //添加当前类的布局
        ((FrameLayout) mContentView.findViewById(R.id.fragment_base_content))
                .addView(inflater.inflate(setContentView(), (ViewGroup) mContentView, false));
        setImmersionBar();
        init();
        // Set after init so lazyLoad never runs before the subclass views exist.
        isInitView = true;
        /**初始化的时候去加载数据 */
        isCanLoadData();
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // visibleUser runs on every visible hint, even after the lazy load, and runs before
            // the flag is set.
            visibleUser();
            isVisible = true;
            isCanLoadData();
        } else {
            isVisible = false;
        }
    }

    protected void setImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .setOnBarListener(new OnBarListener() {
                    @Override
                    public void onBarChange(BarProperties barProperties) {
                        if (isNeedMargin()) {
                            int statusBarHeight = barProperties.getStatusBarHeight();
                            // Unlike the activity version, this skips a layout that has no spacer
                            // view.
                            if (getActionBarRootView() != null) {
                                ViewGroup.LayoutParams layoutParams = getActionBarRootView().getLayoutParams();
                                layoutParams.height = statusBarHeight;
                                getActionBarRootView().setLayoutParams(layoutParams);
                            }
                        }
                    }
                })
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .init();
    }

    protected void setImmersionBarBackGroundColor(int statusBarColor) {
        getActionBarRootView().setBackgroundColor(statusBarColor);
    }

    protected View getActionBarRootView() {
        return mContentView.findViewById(R.id.fragment_base_actionBar);
    }

    protected boolean isNeedMargin() {
        return true;
    }

    protected abstract int setContentView();

    /**
     * 初始化view
     */
    protected abstract void init();

    /**
     * 数据懒加载
     */
    protected abstract void lazyLoad();

    protected void visibleUser() {

    }

    private void isCanLoadData() {
        if (!isInitView) {
            return;
        }

        // Example: a visible hint first sets isVisible while isInitView is false; onCreateView
        // then sets isInitView and loads; a later hint finds isInitView false and does nothing.
        if (isVisible) {
            lazyLoad();
            isInitView = false;
            isVisible = false;
        }
    }

    public boolean isClick() {
        // Debounces clicks by 800 ms from the last accepted click; mCurrentTime starts at 0, so
        // the first click passes. Clicks at 1000 and 1500 give true, then false. A rejected click
        // does not reset the window, so a click at 1850 passes.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return false;
        }
        mCurrentTime = System.currentTimeMillis();
        return true;
    }

    protected <T extends View> T $(int viewId) {
        return mContentView.findViewById(viewId);
    }
}
