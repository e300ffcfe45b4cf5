package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;

/*
 * Stand-in for the Pangle ad SDK's delegate screen (another company's SDK this build lacks):
 * only its class name is read, to tell its Intents apart.
 */
public class TTDelegateActivity extends Activity {
}
