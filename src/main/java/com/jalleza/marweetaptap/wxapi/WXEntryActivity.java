/*
 * Activity with no title bar that hands its launch intent to WAUserProxy.entryLoginInit and then
 * finishes at once, so it shows no screen of its own.
 */
package com.jalleza.marweetaptap.wxapi;

import android.os.Bundle;
import android.view.Window;

import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.wa.base.BaseActivity;

public class WXEntryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        WAUserProxy.entryLoginInit(this, getIntent());
        finish();
    }
}
