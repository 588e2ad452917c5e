/*
 * Service assurance help menu: onCreate binds three text rows and the back button under the help
 * title, with this activity as the one click listener for all four. The rows open ServiceActivity,
 * ProductActivity or PromiseActivity through plain Intents, and back finishes the menu.
 */
package com.meltarix.android.yabest.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.activity.ProductActivity;
import com.meltarix.android.yabest.activity.PromiseActivity;
import com.meltarix.android.yabest.activity.ServiceActivity;
import com.insthub.BeeFramework.activity.BaseActivity;

public class ServiceAssuranceActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Rows that onClick tells apart by view id.
	 */
	private TextView after,warranty,performance;
	
	private ImageView back;
	
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_service_assurance);
		
		after = (TextView)findViewById(R.id.after_etv);
		warranty = (TextView)findViewById(R.id.warranty_etv);
		performance = (TextView)findViewById(R.id.performance_pledge_etv);
		back = (ImageView)findViewById(R.id.top_view_back);
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(R.string.help);
		
		after.setOnClickListener(this);
		warranty.setOnClickListener(this);
		performance.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routes each click by the view's id; ids without a case reach default and do nothing.
		// Launched screens go on top, so finishing them lands back here.
		switch (v.getId()) {
		case R.id.after_etv:
			Intent intent = new Intent(ServiceAssuranceActivity.this,ServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.warranty_etv:
			Intent gIntent = new Intent(ServiceAssuranceActivity.this,ProductActivity.class);
			startActivity(gIntent);
			break;
		case R.id.performance_pledge_etv:
			Intent cIntent = new Intent(ServiceAssuranceActivity.this,PromiseActivity.class);
			startActivity(cIntent);
			break;
		case R.id.top_view_back:
			// Finishes the menu and shows the screen below it.
			this.finish();
			break;
		default:
			break;
		}
	}
}
