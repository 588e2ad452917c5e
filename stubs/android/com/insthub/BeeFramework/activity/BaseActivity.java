/* Stand-in for the BeeFramework library: the base of the app's screens, a support FragmentActivity. */
package com.insthub.BeeFramework.activity;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
