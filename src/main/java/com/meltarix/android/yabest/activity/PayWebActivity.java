/*
 * Renders the payment HTML passed in the "html" extra inside a WebView. Two exits lead out of it,
 * the top-bar back icon and the hardware back key. Both go through leave(), which sets Tradepay to
 * true in the private "notpay_store" preferences before closing.
 */
package com.meltarix.android.yabest.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.insthub.BeeFramework.activity.BaseActivity;

/**
 * 支付页：显示服务器给出的支付 HTML（extra "html"）。付款在页面之外完成，本页不回报支付结果；
 * 离开时记下 Tradepay，回到主界面时 TabsFragment 切到“我的”，订单在那里查看。
 */
public class PayWebActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paywebview);
		ImageView back = (ImageView) findViewById(R.id.top_view_two_back);
		TextView title = (TextView) findViewById(R.id.top_view_two_text);
		title.setText("订单支付");
		back.setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.pay_webview);
		String html = getIntent().getStringExtra("html");
		// A missing extra loads an empty string instead of null, so the page is simply blank. A
		// null base URL gives the markup no origin for relative links.
		webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
	}

	/**
	 * Sets the flag unconditionally, whether or not the user actually paid. Every exit funnels
	 * through here, so the flag is never skipped.
	 */
	private void leave() {
		SharedPreferences.Editor edit = getSharedPreferences("notpay_store", Context.MODE_PRIVATE).edit();
		edit.putBoolean("Tradepay", true);
		// commit is synchronous, so the flag is stored before the next screen reads its
		// preferences.
		edit.commit();
		finish();
		AnimationSkip.toRightskipActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_view_two_back) {
			leave();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not also finish
		// the activity and leave() stays the only exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
