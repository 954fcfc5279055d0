package com.wa.sdk.wa.base;

import android.app.Activity;

/**
 * Base of the SDK's activities.
 */
public abstract class BaseActivity extends Activity {
}
