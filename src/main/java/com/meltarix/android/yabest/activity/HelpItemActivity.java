/*
 * Contact screen with three tappable views. The back arrow closes it with a right-slide
 * transition. The after-sales row opens AfterActivity and the complaint row opens
 * FeedbackActivity, each with a left-slide transition.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.insthub.BeeFramework.activity.BaseActivity;

public class HelpItemActivity extends BaseActivity {


    private TextView after;

    private TextView complaint;

    private TextView title;

    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_item);

        after = (TextView) findViewById(R.id.after_sales_policy_etv);

        complaint = (TextView) findViewById(R.id.complaint_and_suggestion_etv);

        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(R.string.connect_us);
        back = (ImageView) this.findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() comes before the transition call so that the slide applies to leaving
                // this screen.
                HelpItemActivity.this.finish();
                AnimationSkip.toRightskipActivity(HelpItemActivity.this);
            }
        });

        //售后政策页面
        after.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so back on AfterActivity returns to it.
                Intent aIntent = new Intent(HelpItemActivity.this, AfterActivity.class);
                startActivity(aIntent);
                AnimationSkip.toLeftskipActivity(HelpItemActivity.this);
            }
        });

        //投诉与建议
        complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same feedback form that other screens also open, reached here
                // without finishing this activity.
                Intent intent = new Intent(HelpItemActivity.this, FeedbackActivity.class);
                startActivity(intent);
                AnimationSkip.toLeftskipActivity(HelpItemActivity.this);
            }
        });

    }
}
