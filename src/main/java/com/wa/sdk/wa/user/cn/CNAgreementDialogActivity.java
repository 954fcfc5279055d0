/*
 * Shows the privacy agreement, built in code, and reports the choice through the activity result.
 * The agreed flag lives in the SDK's shared config preferences and only the agree button writes
 * it, so once it is set every later start finishes before any view is built. Each link looks up
 * its URL from the SDK properties by key when it is clicked.
 */
package com.wa.sdk.wa.user.cn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.base.BaseActivity;

/**
 * The privacy agreement. Agree: remembered, RESULT_OK. Disagree: RESULT_DISAGREE. Back:
 * RESULT_CANCELED. Once agreed it returns RESULT_OK at once with isNotShowUi true.
 */
public class CNAgreementDialogActivity extends BaseActivity {
    /**
     * RESULT_FIRST_USER keeps this code apart from RESULT_OK and RESULT_CANCELED.
     */
    public static final int RESULT_DISAGREE = RESULT_FIRST_USER;
    private static final String SP_KEY_AGREED = "wa_sdk_cn_agreement_agreed";

    private WASharedPrefHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = WASharedPrefHelper.newInstance(this, WAConfig.SHARE_PRE_CONFIG);
        // Checked before any view is built, so an earlier agreement closes the screen without it
        // ever showing.
        if (mHelper.getBoolean(SP_KEY_AGREED, false)) {
            setResult(RESULT_OK, new Intent().putExtra("isNotShowUi", true));
            finish();
            return;
        }
        setTitle("用户协议与隐私政策");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("欢迎进入游戏！请阅读并同意以下协议后开始游戏：");
        root.addView(text);
        addLink(root, "《用户协议》", WAConfig.PROPERTY_CN_USER_POLICY_URL);
        addLink(root, "《隐私政策》", WAConfig.PROPERTY_CN_PRIVACY_URL);
        addLink(root, "《儿童隐私保护指引》", WAConfig.PROPERTY_CN_CHILD_PRIVACY_URL);
        Button agree = new Button(this);
        agree.setText("同意");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the result is set, so the agreement is remembered even if the
                // caller ignores the result.
                mHelper.saveBoolean(SP_KEY_AGREED, true);
                setResult(RESULT_OK, new Intent().putExtra("isNotShowUi", false));
                finish();
            }
        });
        root.addView(agree);
        Button disagree = new Button(this);
        disagree.setText("不同意");
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved, so the agreement shows again on the next start.
                setResult(RESULT_DISAGREE);
                finish();
            }
        });
        root.addView(disagree);
        setContentView(root);
    }

    private void addLink(LinearLayout root, String title, final String property) {
        TextView link = new TextView(this);
        link.setText(title);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on each click, so a property set after the screen opened is still
                // used.
                String url = WASdkProperties.getInstance().getProperty(property);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        root.addView(link);
    }
}
