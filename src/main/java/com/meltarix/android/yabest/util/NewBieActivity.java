/*
 * Beginner help menu: onCreate binds three text rows and the back button under the help title, and
 * each one reports to the shared onClick. A row opens GoShopActivity, AcountActivity or
 * OrderActivity with an Intent carrying no extras, while back finishes this screen.
 */
package com.meltarix.android.yabest.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.activity.AcountActivity;
import com.meltarix.android.yabest.activity.GoShopActivity;
import com.meltarix.android.yabest.activity.OrderActivity;
import com.insthub.BeeFramework.activity.BaseActivity;

public class NewBieActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Row whose view id onClick maps to the shopping process screen.
	 */
	private TextView shopping;
	
	private TextView account;
	
	private TextView order;
	
	private ImageView back;
	
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_new_bie);
		
		shopping = (TextView)findViewById(R.id.shopping_process_etv);
		account = (TextView)findViewById(R.id.account_security_etv);
		order = (TextView)findViewById(R.id.order_etv);
		back = (ImageView)findViewById(R.id.top_view_back);
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(R.string.help);
		
		shopping.setOnClickListener(this);
		account.setOnClickListener(this);
		order.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Chooses by view id; any unlisted id hits default and is ignored. Each opened screen sits
		// above this one, so pressing back there returns here.
		switch (v.getId()) {
		case R.id.shopping_process_etv:
			Intent intent = new Intent(NewBieActivity.this,GoShopActivity.class);
			startActivity(intent);
			break;
		case R.id.account_security_etv:
			Intent gIntent = new Intent(NewBieActivity.this,AcountActivity.class);
			startActivity(gIntent);
			break;
		case R.id.order_etv:
			Intent cIntent = new Intent(NewBieActivity.this,OrderActivity.class);
			startActivity(cIntent);
			break;
		case R.id.top_view_back:
			// Ends this menu, revealing the screen that launched it.
			this.finish();
			break;

		default:
			break;
		}
	}

	

}
