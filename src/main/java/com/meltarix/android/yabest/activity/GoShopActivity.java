/*
 * Shows the shared help-page layout filled with the shopping-process title and text; the back
 * arrow closes it.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.insthub.BeeFramework.activity.BaseActivity;

/**
 * Help page: the shopping process.
 */
public class GoShopActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_page);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.help_go_shop_title);
        ((TextView) findViewById(R.id.help_page_text)).setText(R.string.help_go_shop_text);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide-right transition runs after finish() so the closing screen animates
                // out toward the right.
                finish();
                AnimationSkip.toRightskipActivity(GoShopActivity.this);
            }
        });
    }
}
