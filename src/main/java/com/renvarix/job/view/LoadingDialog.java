/*
 * Shows a loading layout in a dialog that neither Back nor an outside touch can close, so the code
 * that shows it must also dismiss it.
 */
package com.renvarix.job.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.renvarix.job.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.loading_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Only forwards to Dialog and adds no behaviour.
     */
    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
       super.setOnShowListener(listener);
    }
}
