package com.ss.android.downloadlib.activity;

import android.app.Activity;

/*
 * Stand-in for the download library's delegate screen of the Pangle ad SDK (another company's
 * SDK this build lacks): only its class name is read, to tell its Intents apart.
 */
public class TTDelegateActivity extends Activity {
}
