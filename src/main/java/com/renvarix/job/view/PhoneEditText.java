/*
 * Formats typed digits by rebuilding the text after each change: it strips spaces and puts one
 * before the fourth and eighth characters. getPhoneText strips the spaces again so callers get
 * digits only.
 */
package com.renvarix.job.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 手机号输入框, 按 3-4-4 加空格显示
 */
public class PhoneEditText extends AppCompatEditText {

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // 13800138000 becomes 138 0013 8000. No further spaces are added past the
                    // eighth character, however long the input.
                    if (i == 3 || i == 7) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                // replace fires afterTextChanged again. The second pass builds the same text, and
                // this comparison is what stops it from replacing forever.
                if (!sb.toString().equals(s.toString())) {
                    s.replace(0, s.length(), sb);
                }
            }
        });
    }

    public String getPhoneText() {
        return getText().toString().replace(" ", "");
    }
}
