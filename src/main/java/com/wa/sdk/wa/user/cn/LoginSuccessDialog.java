/*
 * Shows a plain text dialog that greets the current user id from WASdkProperties. After show() it
 * posts a delayed task on the main looper that closes the dialog by itself after SHOW_TIME.
 */
package com.wa.sdk.wa.user.cn;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.wa.sdk.core.WASdkProperties;

/**
 * A short welcome naming the account; it closes by itself.
 */
public class LoginSuccessDialog extends Dialog {
    /**
     * Milliseconds between show() and the delayed dismiss.
     */
    private static final long SHOW_TIME = 2000;

    public LoginSuccessDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(getContext());
        text.setText("欢迎回来，" + WASdkProperties.getInstance().getUserId());
        setContentView(text);
    }

    @Override
    public void show() {
        super.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may already have been closed within those two seconds, so dismiss
                // only runs while it is still showing.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_TIME);
    }
}
