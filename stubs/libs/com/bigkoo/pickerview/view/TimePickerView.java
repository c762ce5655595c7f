// Stand-in for Android-PickerView's TimePickerView (not served here): a bottom dialog of NumberPicker wheels for the fields setType turned on.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private final Dialog mDialog;
    private final NumberPicker[] mPickers = new NumberPicker[6];

    public TimePickerView(Context context, final OnTimeSelectListener listener, String cancelText, String submitText,
                          boolean[] type, String[] labels) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Calendar now = Calendar.getInstance();
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!type[i]) {
                continue;
            }
            // MONTH is 0-based in Calendar and shown 1-based on its wheel.
            mPickers[i] = new NumberPicker(context);
            mPickers[i].setMinValue(MIN[i]);
            // Each wheel keeps a fixed range here, so the day wheel offers 31 for every month; the
            // library narrows that wheel to the chosen month's length.
            mPickers[i].setMaxValue(MAX[i]);
            mPickers[i].setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            mPickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(mPickers[i]);
            TextView label = new TextView(context);
            label.setText(labels[i]);
            wheels.addView(label);
        }
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText(submitText);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day 1 first, so moving to a shorter month never rolls over; the day wheel is capped to the month.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_MONTH, 1);
                // Milliseconds keep the current clock in this stub, while the library parses its
                // whole-second date text, so they come back as zero there.
                for (int i = 0; i < 6; i++) {
                    if (mPickers[i] != null) {
                        int value = mPickers[i].getValue() - (i == 1 ? 1 : 0);
                        c.set(FIELDS[i], i == 2 ? Math.min(value, c.getActualMaximum(Calendar.DAY_OF_MONTH)) : value);
                    }
                }
                mDialog.dismiss();
                listener.onTimeSelect(c.getTime(), v);
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(wheels);
        mDialog.setContentView(root);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public void show() {
        mDialog.show();
    }
}
