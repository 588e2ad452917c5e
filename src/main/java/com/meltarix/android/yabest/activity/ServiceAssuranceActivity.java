/*
 * Menu screen with three entries that open ServiceActivity, ProductActivity and PromiseActivity,
 * plus a back button that finishes it.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.insthub.BeeFramework.activity.BaseActivity;

public class ServiceAssuranceActivity extends BaseActivity implements View.OnClickListener{
	private TextView after, warranty, performance,title;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_assurance);
		after = (TextView) findViewById(R.id.after_etv);
		warranty = (TextView) findViewById(R.id.warranty_etv);
		performance = (TextView) findViewById(R.id.performance_pledge_etv);
		back = (ImageView) findViewById(R.id.top_view_back);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("服务保证");
		after.setOnClickListener(this);
		warranty.setOnClickListener(this);
		performance.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.after_etv:
			// Each tap starts a new activity on top of this one, so pressing back there returns
			// here.
			Intent intent = new Intent(this, ServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.warranty_etv:
			Intent gIntent = new Intent(this,ProductActivity.class);
			startActivity(gIntent);
			break;
		case R.id.performance_pledge_etv:
			Intent cIntent = new Intent(this, PromiseActivity.class);
			startActivity(cIntent);
			break;
		// Back only calls finish(); this screen calls no AnimationSkip transition.
		case R.id.top_view_back:
			finish();
			break;

		}

	}
}
