/*
 * Help menu screen. The activity itself is the single click listener for eight views, and onClick
 * dispatches on the view id. Topic rows open their own screen with a left-slide transition, and
 * the back arrow closes this screen with a right-slide transition.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.CourierFeesActivity;
import com.insthub.BeeFramework.activity.BaseActivity;

public class HelpListActivity extends BaseActivity implements View.OnClickListener {


    private TextView connect;

    private TextView greenhand;

    private TextView courier;

    private TextView services;

    private TextView member;

    private TextView title;

    private ImageView back;

    private TextView userPrivacy;

    private TextView privatePrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_list);

        //联系我们
        connect = (TextView) findViewById(R.id.connect_us_etv);

        // This row has no preceding label comment; it opens the newbie guide screen.
        greenhand = (TextView) findViewById(R.id.greenhand_etv);

        //快递费用
        courier = (TextView) findViewById(R.id.courier_fees_etv);

        //服务保障
        services = (TextView) findViewById(R.id.service_guarantees_etv);

        //会员中心
        member = (TextView) findViewById(R.id.member_center_etv);

        // Both privacy rows open the same PrivacyActivity and differ only in the mode string
        // passed to it.
        userPrivacy = (TextView) findViewById(R.id.member_center_user);

        privatePrivacy = (TextView) findViewById(R.id.member_center_privacy);

        back = (ImageView) findViewById(R.id.top_view_back);

        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("帮助");

        // Every row shares one handler. A new row needs both a registration here and a matching
        // case in onClick.
        connect.setOnClickListener(this);
        greenhand.setOnClickListener(this);
        courier.setOnClickListener(this);
        services.setOnClickListener(this);
        member.setOnClickListener(this);
        back.setOnClickListener(this);
        userPrivacy.setOnClickListener(this);
        privatePrivacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch has no default, so a click from any other id does nothing.
        switch (v.getId()){
            case R.id.connect_us_etv:

                // Topic screens are started without finishing this one, so back returns to the
                // help menu.
                Intent intent = new Intent(this, HelpItemActivity.class);
                startActivity(intent);
                AnimationSkip.toLeftskipActivity(this);
                break;
            case R.id.greenhand_etv:
                //新手指南
                Intent gIntent= new Intent(this, NewBieActivity.class);
                startActivity(gIntent);
                AnimationSkip.toLeftskipActivity(this);
                break;
            case R.id.courier_fees_etv:
                //快递费用
                Intent cIntent = new Intent(this, CourierFeesActivity.class);
                startActivity(cIntent);
                AnimationSkip.toLeftskipActivity(this);
                break;
            case R.id.service_guarantees_etv:
                //服务保障
                Intent sIntent = new Intent(this, ServiceAssuranceActivity.class);
                startActivity(sIntent);
                AnimationSkip.toLeftskipActivity(this);
                break;
            case R.id.member_center_etv:
                //会员中心
                Intent mIntent = new Intent(this, MemberActivity.class);
                startActivity(mIntent);
                AnimationSkip.toLeftskipActivity(this);
                break;
            case R.id.member_center_user:
                // Opened through PrivacyActivity's static start helper with "USER" here and
                // "PRIVACY" below. What each string selects is decided inside PrivacyActivity.
                PrivacyActivity.start(this, "USER");
                AnimationSkip.toLeftskipActivity(this);
                break;
            case R.id.member_center_privacy:
                PrivacyActivity.start(this, "PRIVACY");
                AnimationSkip.toLeftskipActivity(this);
                break;
            case R.id.top_view_back:
                // finish() runs before the right-slide call so that the transition animates this
                // screen closing.
                finish();
                AnimationSkip.toRightskipActivity(this);
                break;
        }
    }
}
