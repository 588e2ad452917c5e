/*
 * Help menu for courier fees: onCreate binds four text rows and the back button under the help
 * title, and all of them route to one onClick. Each row starts its own screen with a bare Intent
 * (InstructionsActivity, RefundActivity, FeesActivity or RegistrationActivity), and back finishes
 * this one.
 */
package com.meltarix.android.yabest.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.insthub.BeeFramework.activity.BaseActivity;

public class CourierFeesActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Each row is a click target told apart by its view id in onClick.
	 */
	private TextView payment,refund,standard,online;
	
	private ImageView back;
	
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_courier_fees);
		
		payment = (TextView)findViewById(R.id.payment_instructions_etv);
		refund = (TextView)findViewById(R.id.refund_aging_etv);
		standard = (TextView)findViewById(R.id.standard_delivery_etv);
		online = (TextView)findViewById(R.id.payment_online_etv);
		back = (ImageView)findViewById(R.id.top_view_back);
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(R.string.help);
		
		payment.setOnClickListener(this);
		refund.setOnClickListener(this);
		standard.setOnClickListener(this);
		online.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch by view id; an id not listed falls to default and does nothing. Started screens
		// stack on top of this one, so leaving them comes back here.
		switch (v.getId()) {
		case R.id.payment_instructions_etv:
			Intent intent = new Intent(CourierFeesActivity.this,InstructionsActivity.class);
			startActivity(intent);
			break;
		case R.id.refund_aging_etv:
			Intent gIntent = new Intent(CourierFeesActivity.this,RefundActivity.class);
			startActivity(gIntent);
			break;
		case R.id.standard_delivery_etv:
			Intent cIntent = new Intent(CourierFeesActivity.this,FeesActivity.class);
			startActivity(cIntent);
			break;
		case R.id.payment_online_etv:
			Intent sIntent = new Intent(CourierFeesActivity.this,RegistrationActivity.class);
			startActivity(sIntent);
			break;
		case R.id.top_view_back:
			// Closes this menu and returns to the screen beneath it in the task.
			this.finish();
			break;

		default:
			break;
		}
	}

	

}
