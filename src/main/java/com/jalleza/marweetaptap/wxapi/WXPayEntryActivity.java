/*
 * An activity that passes its launching intent to WAPayProxy.entryPayInit and finishes at once. It
 * requests no title bar and a progress feature before the base onCreate runs.
 */
package com.jalleza.marweetaptap.wxapi;

import android.os.Bundle;
import android.view.Window;

import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.wa.base.BaseActivity;

public class WXPayEntryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);

        WAPayProxy.entryPayInit(this, getIntent());
        finish();
    }
}
