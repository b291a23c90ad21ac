package com.elmeza.sdk.base;

import android.app.Activity;

/**
 * Base of the SDK's activities; SdkUtils.setImmersive takes one.
 */
public class BaseActivity extends Activity {
}
