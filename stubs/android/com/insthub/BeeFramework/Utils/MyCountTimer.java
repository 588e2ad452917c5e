/* Stand-in for the BeeFramework library: a 60 second countdown shown on a "send code" button. */
package com.insthub.BeeFramework.Utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCountTimer extends CountDownTimer {
    private final TextView view;
    private final int normalColor;
    private final int timingColor;
    private final CharSequence text;

    /** While counting the view is disabled and shows the seconds left in timingColor; then its text, normalColor and state come back. */
    public MyCountTimer(TextView view, int normalColor, int timingColor) {
        super(60000, 1000);
        this.view = view;
        this.normalColor = normalColor;
        this.timingColor = timingColor;
        text = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setTextColor(timingColor);
        view.setText((millisUntilFinished + 999) / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        view.setText(text);
        view.setTextColor(normalColor);
        view.setEnabled(true);
    }
}
