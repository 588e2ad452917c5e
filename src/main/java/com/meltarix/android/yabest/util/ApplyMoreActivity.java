/*
 * Deprecated screen listing nine industry scenes. Each scene opens YingyongChangjingTwo with its
 * own fixed goods_id extra and a push-right slide animation, and the back icon just finishes the
 * screen. onCreate inflates the layout, then initview looks up the views and calls setOnListener
 * to register this activity as their click listener, and initIntent then builds one Intent per
 * scene. Listeners are set before the Intents exist, but taps are delivered on the main thread
 * only after onCreate returns, so every Intent is ready by the first onClick.
 */
package com.meltarix.android.yabest.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.activity.YingyongChangjingTwo;
import com.insthub.BeeFramework.activity.BaseActivity;

@Deprecated
public class ApplyMoreActivity extends BaseActivity implements View.OnClickListener {
	TextView top_view_text;
	ImageView back;
	TextView yingyong_zhizaoye;
	TextView yingyong_gongdi;
	TextView yingyong_jiudian;
	TextView yingyong_wuye;
	TextView yingyong_zhengfu;
	TextView yingyong_diy;
	TextView yingyong_xuexiao;
	TextView yingyong_yiyuan;
	TextView yingyong_bangongshi;
	
	/**
	 * One reusable Intent per scene, each built in initIntent to target YingyongChangjingTwo; the
	 * goods_id extra is added in onClick, so a repeat tap just puts the same value again.
	 */
	Intent i_yingyong_zhizaoye;
	Intent i_yingyong_gongdi;
	Intent i_yingyong_jiudian;
	Intent i_yingyong_wuye;
	Intent i_yingyong_zhengfu;
	Intent i_yingyong_diy;
	Intent i_yingyong_xuexiao;
	Intent i_yingyong_yiyuan;
	Intent i_yingyong_bangongshi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initview, since findViewById only finds views in the
		// content view.
		setContentView(R.layout.yingyong_changjang_morw);
		initview();
		
		initIntent();
	}

	private void initIntent(){
		//智造业 goods_id=20
		i_yingyong_zhizaoye = new Intent(ApplyMoreActivity.this, YingyongChangjingTwo.class);
		//工地 goods_id=21
		i_yingyong_gongdi = new Intent(ApplyMoreActivity.this, YingyongChangjingTwo.class);
		//酒店 goods_id=28
		i_yingyong_jiudian = new Intent(ApplyMoreActivity.this, YingyongChangjingTwo.class);
		//政府 goods_id=27
		i_yingyong_zhengfu = new Intent(ApplyMoreActivity.this, YingyongChangjingTwo.class);
		//校园 goods_id=25
		i_yingyong_xuexiao = new Intent(ApplyMoreActivity.this, YingyongChangjingTwo.class);
		//医院 goods_id=38
		i_yingyong_yiyuan = new Intent(ApplyMoreActivity.this, YingyongChangjingTwo.class);
		//办公室 goods_id=24
		i_yingyong_bangongshi = new Intent(ApplyMoreActivity.this, YingyongChangjingTwo.class);
		//物业 goods_id=22
		i_yingyong_wuye = new Intent(ApplyMoreActivity.this, YingyongChangjingTwo.class);
		//DIY goods_id=23
		i_yingyong_diy = new Intent(ApplyMoreActivity.this, YingyongChangjingTwo.class);
	}
	
	private void initview() {
		yingyong_zhizaoye = (TextView) findViewById(R.id.yingyong_zhizaoye);
		yingyong_gongdi = (TextView) findViewById(R.id.yingyong_gongdi);
		yingyong_jiudian = (TextView) findViewById(R.id.yingyong_jiudian);
		yingyong_zhengfu = (TextView) findViewById(R.id.yingyong_zhengfu);
		yingyong_xuexiao = (TextView) findViewById(R.id.yingyong_xuexiao);
		// The hospital view is looked up by the yingyong_family id, and onClick matches that id to
		// send goods_id 38.
		yingyong_yiyuan = (TextView) findViewById(R.id.yingyong_family);
		yingyong_bangongshi = (TextView) findViewById(R.id.yingyong_bangongshi);
		yingyong_wuye = (TextView) findViewById(R.id.yingyong_wuye);
		// The DIY view uses the yingyong_car id; onClick maps that id to goods_id 23.
		yingyong_diy = (TextView) findViewById(R.id.yingyong_car);

		back = (ImageView) findViewById(R.id.top_view_back);

		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("行业应用");

		// Listeners are registered only after every lookup above, because setOnListener
		// dereferences each of these fields.
		setOnListener();
	}

	private void setOnListener() {
		yingyong_zhizaoye.setOnClickListener(this);
		yingyong_gongdi.setOnClickListener(this);
		yingyong_jiudian.setOnClickListener(this);
		yingyong_zhengfu.setOnClickListener(this);
		yingyong_xuexiao.setOnClickListener(this);
		yingyong_yiyuan.setOnClickListener(this);
		yingyong_bangongshi.setOnClickListener(this);
		yingyong_wuye.setOnClickListener(this);
		yingyong_diy.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; only the ten views registered in setOnListener can
		// reach this, and any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		case R.id.yingyong_zhizaoye:
			// For example, a tap on the manufacturing item puts goods_id 20 into its Intent before
			// starting it.
			i_yingyong_zhizaoye.putExtra("goods_id", 20);
			startActivity(i_yingyong_zhizaoye);
			// The transition override must come right after startActivity to replace the default
			// animation; every scene case uses the same push-right pair as
			// AnimationSkip.toLeftskipActivity.
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.yingyong_gongdi:
			i_yingyong_gongdi.putExtra("goods_id", 21);
			startActivity(i_yingyong_gongdi);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.yingyong_jiudian:
			i_yingyong_jiudian.putExtra("goods_id", 28);
			startActivity(i_yingyong_jiudian);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.yingyong_family:
			i_yingyong_yiyuan.putExtra("goods_id", 38);
			startActivity(i_yingyong_yiyuan);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.yingyong_zhengfu:
			i_yingyong_zhengfu.putExtra("goods_id", 27);
			startActivity(i_yingyong_zhengfu);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.yingyong_wuye:
			i_yingyong_wuye.putExtra("goods_id", 22);
			startActivity(i_yingyong_wuye);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.yingyong_bangongshi:
			i_yingyong_bangongshi.putExtra("goods_id", 24);
			startActivity(i_yingyong_bangongshi);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.yingyong_xuexiao:
			i_yingyong_xuexiao.putExtra("goods_id", 25);
			startActivity(i_yingyong_xuexiao);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.yingyong_car:
			i_yingyong_diy.putExtra("goods_id", 23);
			startActivity(i_yingyong_diy);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}

	}

}
