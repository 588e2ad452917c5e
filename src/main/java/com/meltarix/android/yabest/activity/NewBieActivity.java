/*
 * Shows the beginner's guide menu, with a fixed top-bar title and three text rows that each open
 * their own screen: GoShopActivity, AcountActivity or OrderActivity. onCreate finds the views and
 * makes this activity the single click listener for all of them, and onClick picks the action by
 * view id.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.insthub.BeeFramework.activity.BaseActivity;

public class NewBieActivity extends BaseActivity implements View.OnClickListener {

    private TextView shopping,account,order;
    private ImageView back;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bie);

        shopping = (TextView) findViewById(R.id.shopping_process_etv);
        account = (TextView) findViewById(R.id.account_security_etv);
        order = (TextView) findViewById(R.id.order_etv);
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("新手上路");

        shopping.setOnClickListener(this);
        account.setOnClickListener(this);
        order.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shopping_process_etv:
                // Each guide screen is started on top of this one, so going back from it returns
                // to this menu.
                Intent intent = new Intent(this,GoShopActivity.class);
                startActivity(intent);
                break;
            case R.id.account_security_etv:
                Intent gIntent = new Intent(this,AcountActivity.class);
                startActivity(gIntent);
                break;
            case R.id.order_etv:
                Intent cIntent = new Intent(this,OrderActivity.class);
                startActivity(cIntent);
                break;
            // Back only finishes this screen; unlike the message screens, it runs no AnimationSkip
            // transition.
            case R.id.top_view_back:
                finish();
                break;
        }
    }
}
