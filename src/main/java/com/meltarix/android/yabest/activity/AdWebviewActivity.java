/*
 * Shows a web page in a WebView, with a back button and a share button that opens a bottom popup
 * of three WeChat targets. The page address comes from the goods_id intent extra; the WebView
 * loads it, and it is also the shared link. onCreate creates and registers the WeChat API, which
 * later shareForWX calls use to send requests. A single click listener serves both the title bar
 * and the popup's three buttons, and it picks the action by view id.
 */
package com.meltarix.android.yabest.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.photo.util.Util;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.view.ToastView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AdWebviewActivity extends BaseActivity implements View.OnClickListener{
	String url;
	ImageView back;
	TextView title;
	ImageView share;
	WebView webview;
	private PopupWindow popupWindow;
	private TextView share_wx_haoyou, share_wx_pengyou, share_wx_shoucang;

	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		setContentView(R.layout.activity_adwebview);
		
		// The goods_id extra is used as a full URL here, not as an id.
		url = getIntent().getStringExtra("goods_id");
		
		initview();
	}

	private void initview() {
		webview = (WebView) findViewById(R.id.ad_text_webview);
		back = (ImageView) findViewById(R.id.top_view_two_back);
		title = (TextView) findViewById(R.id.top_view_two_text);
		share = (ImageView) findViewById(R.id.top_view_two_share);
		share.setVisibility(View.VISIBLE);
		String titleName = getIntent().getStringExtra("titleName");
		// Falls back to a fixed title when no titleName extra is given.
		title.setText(titleName == null ? "企业简介" : titleName);
		loadweb();
		back.setOnClickListener(this);
		share.setOnClickListener(this);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadweb(){
		
		webview.loadUrl(url);
		
		webview.setWebViewClient(new WebViewClient(){
            @Override
            //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
             view.loadUrl(url);
             return true;
                        }
     });
		
		// The page starts at 25 percent scale. Wide viewport and overview mode, set below, let the
		// page lay out at its own width and then zoom out to fit the screen.
		webview.setInitialScale(25);
		WebSettings  webSettings = webview.getSettings();   
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setBuiltInZoomControls(true); 

		webSettings.setSupportZoom(true);

		webview.getSettings().setUseWideViewPort(true);

		webview.getSettings().setLoadWithOverviewMode(true);
		
		
		
	}
	@Override
	public void onClick(View v) {
		// The popup's buttons share this listener. Their ids route to shareForWX with scene 0, 1
		// or 2, which the WeChat SDK reads as chat, Moments and favorites.
		switch (v.getId()) {
		case R.id.share_wx_haoyou:
			shareForWX(0);
			break;
		case R.id.share_wx_pengyou:
			shareForWX(1);
			break;
		case R.id.share_wx_shoucang:
			shareForWX(2);
			break;
		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(this);
			break;
		case R.id.top_view_two_share:
			popWXShare();
			break;
		default:
			break;
		}
	}
	private void popWXShare() {
		// A new popup and view are inflated on every click of the share button.
		View popupWindow_view = getLayoutInflater().inflate(R.layout.share_wx, null, false);
		// The popup spans the full width, is 200 pixels tall and is focusable so it takes input;
		// the background set below lets it be dismissed from outside.
		popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, 200, true);

		share_wx_haoyou = (TextView) popupWindow_view.findViewById(R.id.share_wx_haoyou);
		share_wx_pengyou = (TextView) popupWindow_view.findViewById(R.id.share_wx_pengyou);
		share_wx_shoucang = (TextView) popupWindow_view.findViewById(R.id.share_wx_shoucang);

		share_wx_haoyou.setOnClickListener(this);
		share_wx_pengyou.setOnClickListener(this);
		share_wx_shoucang.setOnClickListener(this);

		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_background));
		popupWindow.showAtLocation(webview, Gravity.BOTTOM, 0, 0);
	}
	
	private void shareForWX(int flag) {
		// When the WeChat app is not installed, only a toast shows and nothing is sent.
		if (!api.isWXAppInstalled()) {
			ToastView toastView = new ToastView(this, "您还未安装微信客户端");
			toastView.show();
		} else {
			WXWebpageObject wx_webpage_object = new WXWebpageObject();
			wx_webpage_object.webpageUrl = url;
			WXMediaMessage wx_media_message = new WXMediaMessage(wx_webpage_object);
			wx_media_message.title = "企业简介";
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.haocaimao_partner);
			// The thumbnail is the partner image, converted to bytes by Util.bmpToByteArray.
			wx_media_message.thumbData = Util.bmpToByteArray(bmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction tag marks this request so that it can be matched with WeChat's
			// reply.
			req.transaction = buildTransaction("webpage");
			req.message = wx_media_message;
			req.scene = flag;
			api.sendReq(req);
		}
	}
	
	private String buildTransaction(String type) {
		// For example, type webpage at millisecond 1000 gives webpage1000; a null type gives only
		// the timestamp.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
