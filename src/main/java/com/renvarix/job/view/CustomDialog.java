/*
 * Builds a confirm/cancel dialog whose title, message, button labels and optional text input come
 * from whichever constructor was used. The constructors only store values. onCreate inflates the
 * layout, looks up the views and applies those values, so anything that touches the views must run
 * after the dialog has been created. onCreate attaches no click handlers; setShowOne attaches them
 * and picks a one- or two-button layout.
 */
package com.renvarix.job.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvarix.job.R;

public class CustomDialog extends Dialog{
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;
    /**
     * Only the constructor taking a boolean sets this; the others leave it false, which hides the
     * input field.
     */
    private boolean showContent;
    private String btnLeftStr;
    private String btnRightStr;
    private String content;
    private String mTitle;

    // 只显示右侧按钮
    public static final int SHOW_ONE= 1;
    public int show=2;

    TextView dialog_title;
    TextView dialog_content;
    Button dialog_btnLeft;
    Button dialog_btnRight;
    EditText etContent;
    View dialog_line;

    /**
     *
     * @param context  上下文
     */
    public CustomDialog(Context context, String content,
                        View.OnClickListener confirmClickListener,View.OnClickListener cancelClickListener) {
        super(context, R.style.pub_Dialog);
        this.content=content;
        this.confirmClickListener=confirmClickListener;
        this.cancelClickListener=cancelClickListener;
    }

    public CustomDialog(Context context, String content, String btnLeftStr, String btnRightStr, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener) {
        super(context, R.style.pub_Dialog);
        this.content=content;
        this.btnLeftStr = btnLeftStr;
        this.btnRightStr = btnRightStr;
        this.confirmClickListener=confirmClickListener;
        this.cancelClickListener=cancelClickListener;
    }

    /**
     * Takes the cancel listener before the confirm listener, the reverse of the other
     * constructors' parameter order.
     */
    public CustomDialog(Context context,String mTitle, String content, String btnLeftStr, String btnRightStr, View.OnClickListener cancelClickListener,View.OnClickListener confirmClickListener) {
        super(context, R.style.pub_Dialog);
        this.content=content;
        this.mTitle=mTitle;
        this.btnLeftStr = btnLeftStr;
        this.btnRightStr = btnRightStr;
        this.confirmClickListener=confirmClickListener;
        this.cancelClickListener=cancelClickListener;
    }

    public CustomDialog(Context context, String content, boolean showContent,
                        View.OnClickListener confirmClickListener,View.OnClickListener cancelClickListener) {
        super(context, R.style.pub_Dialog);
        this.content=content;
        this.showContent=showContent;
        this.confirmClickListener=confirmClickListener;
        this.cancelClickListener=cancelClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_layout);
        dialog_title = findViewById(R.id.dialog_title);
        dialog_content = findViewById(R.id.dialog_content);
        dialog_btnLeft = findViewById(R.id.dialog_confirm);
        dialog_btnRight = findViewById(R.id.dialog_cancel);
        etContent = findViewById(R.id.et_content);
        dialog_line = findViewById(R.id.dialog_line);

            // The title starts hidden with INVISIBLE, so it still keeps its space, and it becomes
            // visible only when a non-empty title was given.
            dialog_title.setVisibility(View.INVISIBLE);
            // Makes the dialog window fill the screen in both width and height.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT);

        if(showContent){
            etContent.setVisibility(View.VISIBLE);
        }else {
            etContent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mTitle)){
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(mTitle);
        }

        // A null or empty message removes the message view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(content)) {
            dialog_content.setVisibility(View.VISIBLE);
            dialog_content.setText(content);
        }else {
            dialog_content.setVisibility(View.GONE);
        }

        // A null or empty label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(btnLeftStr)){
            dialog_btnLeft.setText(btnLeftStr);
        }

        if (!TextUtils.isEmpty(btnRightStr)){
            dialog_btnRight.setText(btnRightStr);
        }
    }

    /***
     * 拦截返回键抬起事件，按物理返回键时对话框不会关闭
     */
    public void setCanotBackPress() {
        // Replaces any key listener set earlier. Dialog handles Back when the key is released, so
        // consuming ACTION_UP keeps the dialog open. The down event and all other keys return
        // false and pass through.
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });
    }

    /***
     * 设置只显示确定按钮
     *
     * @param show 是否开启只显示确定按钮
     */
    public void setShowOne(boolean show) {
        // Reads the view fields, so call it only after onCreate has run, for example after show().
        // With true, the divider and left button are removed and only the right button remains,
        // running the confirm listener. If that listener is null, the right button gets no handler
        // here.
        if (show) {
            dialog_line.setVisibility(View.GONE);
            dialog_btnLeft.setVisibility(View.GONE);
            if (confirmClickListener != null) {
                dialog_btnRight.setOnClickListener(confirmClickListener);
            }
        } else {
            // In two-button mode the right button confirms. The left button runs the cancel
            // listener or, when none was given, just dismisses the dialog.
            if (confirmClickListener != null) {
                dialog_btnRight.setOnClickListener(confirmClickListener);
            }
            if (cancelClickListener != null) {
                dialog_btnLeft.setOnClickListener(cancelClickListener);
            } else {
                dialog_btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }
    }
}
