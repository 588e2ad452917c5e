/*
 * An Activity subclass with an empty body, adding nothing to Activity.
 */
package com.meltarix.android.yabest.photo.util;

import android.app.Activity;

public class BitmapCache extends Activity {
}
