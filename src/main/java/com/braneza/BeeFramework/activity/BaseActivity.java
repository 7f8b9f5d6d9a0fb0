package com.braneza.BeeFramework.activity;

import android.app.Activity;

/**
 * Base of the screens: a plain Activity.
 */
public class BaseActivity extends Activity {
}
