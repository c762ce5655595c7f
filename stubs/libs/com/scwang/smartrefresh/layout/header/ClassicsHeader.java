// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served here): a centred text showing the pull state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends TextView {
    private boolean mEnableLastTime = true;
    private String mLastTime;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
    }

    /** Set by SmartRefreshLayout; a finished refresh is remembered as the last update time. */
    public void setState(String state, boolean finished) {
        setText(mEnableLastTime && mLastTime != null ? state + "\n上次更新 " + mLastTime : state);
        if (finished) {
            mLastTime = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        }
    }
}
