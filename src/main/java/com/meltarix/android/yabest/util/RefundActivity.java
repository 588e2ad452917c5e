/*
 * Shows the refund-times help text in the shared help-page layout, with the title and body set
 * from string resources. The activity closes from the title bar's back button.
 */
package com.meltarix.android.yabest.util;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.insthub.BeeFramework.activity.BaseActivity;

/**
 * Help page: refund times.
 */
public class RefundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_page);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.help_refund_title);
        ((TextView) findViewById(R.id.help_page_text)).setText(R.string.help_refund_text);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes before AnimationSkip.toRightskipActivity receives it, the
                // same order the other help pages use.
                finish();
                AnimationSkip.toRightskipActivity(RefundActivity.this);
            }
        });
    }
}
