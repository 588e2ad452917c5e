/*
 * Builds a loading dialog that the back key cannot cancel. The given drawable resource goes into
 * its image view and is started when it inflates to a frame animation, and the message goes into
 * its text view.
 */
package com.meltarix.android.yabest.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;

/**
 * A small dialog with a loading picture (played when it is a frame animation) and a message.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String message, int animation) {
        super(context);
        setContentView(R.layout.custom_progress_dialog);
        // Because it is not cancelable, whoever shows the dialog must also dismiss it.
        setCancelable(false);
        ImageView image = (ImageView) findViewById(R.id.progress_dialog_img);
        image.setImageResource(animation);
        Drawable drawable = image.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        ((TextView) findViewById(R.id.progress_dialog_msg)).setText(message);
    }
}
