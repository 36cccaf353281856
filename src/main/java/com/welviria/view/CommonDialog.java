/*
 * A loading dialog built from dev_loading_view that Back and outside touches cannot close. It
 * exposes its percent TextView so callers can write progress text.
 */
package com.welviria.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.welviria.R;

public class CommonDialog extends Dialog {

    private TextView percentTv;

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dev_loading_view);
        setCanceledOnTouchOutside(false);
        // Since the user cannot close it, the code that shows it must also dismiss it.
        setCancelable(false);
        initView();

    }

    private void initView() {
        percentTv =findViewById(R.id.tv_percent);
    }

    /**
     * Returns null until onCreate has run, which happens on the first show.
     */
    public TextView getPercentTv() {
        return percentTv;
    }

    public void setPercentTv(TextView percentTv) {
        this.percentTv =  percentTv;
    }
}
