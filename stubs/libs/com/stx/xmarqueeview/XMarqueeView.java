// Stand-in for XMarqueeView (not served here): a ViewAnimator sliding its adapter's items up one after another, every 3 s.
package com.stx.xmarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

public class XMarqueeView extends ViewAnimator {
    private static final int INTERVAL = 3000;
    // Posted by hand: ViewFlipper's own timer waits for a visible window, which Robolectric never reports.
    private final Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setAdapter(XMarqueeViewAdapter<?> adapter) {
        adapter.mView = this;
        removeCallbacks(mFlip);
        removeAllViews();
        int count = adapter.mDatas == null ? 0 : adapter.mDatas.size();
        for (int i = 0; i < count; i++) {
            View item = adapter.onCreateView(this);
            adapter.onBindView(this, item, i);
            addView(item);
        }
        if (count > 1) {
            postDelayed(mFlip, INTERVAL);
        }
    }
}
