/* Stand-in for the BeeFramework library: a toast showing a text. */
package com.insthub.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

public class ToastView {
    private final Toast toast;

    public ToastView(Context context, String text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public ToastView(Context context, int text) {
        this(context, context.getString(text));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void show() {
        toast.show();
    }
}
