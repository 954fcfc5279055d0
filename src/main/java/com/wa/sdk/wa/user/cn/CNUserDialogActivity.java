/*
 * Builds each form in code inside one vertical layout, mRoot, which the show methods clear and
 * fill, and sends every action through CNUserManager. Login answers go to LoginCallback, which
 * parses the body into a WALoginResult and returns it as extra_login_result_data. Other actions go
 * to StatusCallback, which either finishes with RESULT_OK or shows a status text and records in
 * mChanged whether the account changed. Closing the account form returns RESULT_OK only when
 * mChanged is set, and openCNAccountManager reports exactly that as an account change. One mStatus
 * view moves between forms and holds the latest status or error.
 */
package com.wa.sdk.wa.user.cn;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.base.BaseActivity;
import com.wa.sdk.wa.user.WALoginSession;

import java.util.LinkedHashMap;

/**
 * The SDK's account dialog. Type 1: login (cached token, account and password, or mobile and
 * validate code; a forgotten password is reset there). Type 2: the account (bind mobile, change
 * password). Type 3: real-name certification.
 */
public class CNUserDialogActivity extends BaseActivity {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_ACCOUNT = 2;
    public static final int TYPE_REAL_NAME = 3;

    private LinearLayout mRoot;
    private TextView mStatus;
    /**
     * Set by StatusCallback successes that change the account; read only when the account form
     * closes.
     */
    private boolean mChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CNUserManager is given this activity before its session is read below.
        CNUserManager.getInstance().init(this);
        mRoot = new LinearLayout(this);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        // Created once and re-added by each form, so a text set right after a form change shows on
        // the new form.
        mStatus = new TextView(this);
        setContentView(mRoot);
        int type = getIntent().getIntExtra("extra_dialog_type", TYPE_LOGIN);
        if (type == TYPE_ACCOUNT) {
            showAccount();
        } else if (type == TYPE_REAL_NAME) {
            showRealNameAuth();
        } else {
            String token = CNUserManager.getInstance().getSession().getToken();
            // The cached token is used only when the caller sets extra_enable_cache and a token is
            // stored; otherwise the form shows.
            if (getIntent().getBooleanExtra("extra_enable_cache", false) && !StringUtil.isEmpty(token)) {
                setTitle("正在登录");
                // Here mStatus is the only child. LoginCallback.onError relies on this to tell a
                // failed token login from a failed form login.
                mRoot.addView(mStatus);
                mStatus.setText("正在登录…");
                CNUserManager.getInstance().fastSignIn(token, new LoginCallback());
            } else {
                showLoginForm();
            }
        }
    }

    private void showLoginForm() {
        // Clears the previous form, so this can run again after a failed token login or a password
        // reset.
        mRoot.removeAllViews();
        setTitle("账号登录");
        final EditText account = addEdit("账号", InputType.TYPE_CLASS_TEXT);
        final EditText password = addEdit("密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The 获取验证码 button sends a code to whatever is typed in the account field.
        final EditText code = addCodeFields(account);
        addButton("登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatus.setText("正在登录…");
                // With a validate code the account is a mobile and the password may be empty.
                CNUserManager.getInstance().signIn(text(account), text(password), text(code), false, new LoginCallback());
            }
        });
        addButton("忘记密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetForm();
            }
        });
        mRoot.addView(mStatus);
    }

    /** Sets a new password for a mobile with its validate code, then goes back to the login form. */
    private void showResetForm() {
        mRoot.removeAllViews();
        setTitle("忘记密码");
        mStatus.setText("");
        final EditText mobile = addEdit("手机号", InputType.TYPE_CLASS_PHONE);
        final EditText code = addCodeFields(mobile);
        final EditText password = addEdit("新密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addButton("重置密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is verified first; only on success is the new password set, with the
                // same mobile and code.
                CNUserManager.getInstance().verifyCode(text(mobile), text(code), 1, new StatusCallback(null, false) {
                    @Override
                    public void onSuccess(int c, String message, WAResult<String> result) {
                        // The overridden onSuccess returns to the login form instead of finishing
                        // and shows the server's message there; a failure still shows through
                        // onError.
                        CNUserManager.getInstance().updatePassword(null, text(mobile), text(password), text(code), 2, false,
                                new StatusCallback(null, false) {
                                    @Override
                                    public void onSuccess(int c, String message, WAResult<String> result) {
                                        showLoginForm();
                                        mStatus.setText(message);
                                    }
                                });
                    }
                });
            }
        });
        mRoot.addView(mStatus);
    }

    /** A 获取验证码 button sending a code to the mobile typed in the field, and the code's field. */
    private EditText addCodeFields(final EditText mobile) {
        addButton("获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends with type 1, the same type the reset form passes to verifyCode.
                CNUserManager.getInstance().sendValidateCode(text(mobile), 1, new StatusCallback("验证码已发送", false));
            }
        });
        return addEdit("验证码", InputType.TYPE_CLASS_NUMBER);
    }

    private void showAccount() {
        setTitle("账号管理");
        final WALoginSession session = CNUserManager.getInstance().getSession();
        TextView account = new TextView(this);
        // The WA user id is read once, when the form is built.
        account.setText("账号ID: " + session.getUserId());
        mRoot.addView(account);
        final EditText mobile = addEdit("手机号", InputType.TYPE_CLASS_PHONE);
        final EditText code = addCodeFields(mobile);
        addButton("绑定手机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mobile and code come from the fields above; a success sets mChanged, so closing
                // then returns RESULT_OK.
                CNUserManager.getInstance().bindMobile(session.getUserId(), text(mobile), null, text(code), 1, true,
                        new StatusCallback("手机绑定成功", true));
            }
        });
        final EditText password = addEdit("新密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addButton("修改密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the mobile and code fields of the bind section, so a code must be
                // requested there before the password is changed.
                CNUserManager.getInstance().updatePassword(null, text(mobile), text(password), text(code), 2, true,
                        new StatusCallback("密码修改成功", true));
            }
        });
        addButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_CANCELED when nothing changed makes openCNAccountManager report a cancel.
                setResult(mChanged ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
        mRoot.addView(mStatus);
    }

    private void showRealNameAuth() {
        setTitle("实名认证");
        final EditText name = addEdit("真实姓名", InputType.TYPE_CLASS_TEXT);
        final EditText idNumber = addEdit("身份证号", InputType.TYPE_CLASS_TEXT);
        addButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, Object> params = CNUserManager.getInstance().sessionParams();
                params.put("realName", text(name));
                params.put("idNumber", text(idNumber));
                // With no success text, StatusCallback ends the dialog with RESULT_OK on the first
                // success.
                CNUserManager.getInstance().request(SdkConstants.URL_REAL_NAME_AUTH, params, new StatusCallback(null, true));
            }
        });
        mRoot.addView(mStatus);
    }

    private EditText addEdit(String hint, int inputType) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setInputType(inputType);
        mRoot.addView(edit);
        return edit;
    }

    private void addButton(String title, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(title);
        button.setOnClickListener(listener);
        mRoot.addView(button);
    }

    private static String text(EditText edit) {
        // Input is trimmed, so surrounding spaces never reach the server.
        return edit.getText().toString().trim();
    }

    private void showError(String message) {
        mStatus.setText(message);
        // The message shows both in the status line and as a short toast.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Login answer: the result goes back to the caller, a failure keeps (or shows) the form. */
    private class LoginCallback implements WACallback<WAResult<String>> {
        @Override
        public void onSuccess(int code, String message, WAResult<String> result) {
            // Parsed as a WINGA login, however the user signed in; a null result counts as a
            // server error and keeps the dialog open.
            WALoginResult loginResult = CNUserManager.getInstance().parseLoginResult("WINGA", result.getData());
            if (loginResult == null) {
                showError("Server error");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("extra_login_result_data", loginResult));
            finish();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(int code, String message, WAResult<String> result, Throwable throwable) {
            // A failed sign-in with the cached token (only the status shows) falls back to the form.
            if (mRoot.getChildCount() == 1) {
                showLoginForm();
            }
            // After a failed form login the fields stay as typed, so the user can retry.
            showError(message);
        }
    }

    /**
     * Answer of an account action: a success is shown (or, without a text, ends the dialog with
     * RESULT_OK), a failure shows the server's message.
     */
    private class StatusCallback implements WACallback<WAResult<String>> {
        private final String mSuccessText;
        private final boolean mChanges;

        StatusCallback(String successText, boolean changes) {
            mSuccessText = successText;
            mChanges = changes;
        }

        @Override
        public void onSuccess(int code, String message, WAResult<String> result) {
            // No success text means the action completes the dialog: RESULT_OK and finish, without
            // touching mChanged.
            if (mSuccessText == null) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            // ORed in, so a later action that changes nothing cannot clear an earlier change.
            mChanged |= mChanges;
            mStatus.setText(mSuccessText);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(int code, String message, WAResult<String> result, Throwable throwable) {
            // A failure never finishes the dialog; the form stays for another try.
            showError(message);
        }
    }
}
