/*
 * Shows one of three server web pages: the privacy policy, the user agreement or the account
 * cancellation page. The type extra that start puts in the launching intent picks the page.
 * onCreate reads that extra, and setType sets the title and loads the matching URL, calling
 * PrivacySpUtils.readPrivay or readUser for the first two. A type that matches none of the three
 * leaves the title unchanged and the WebView empty.
 */
package com.meltarix.android.yabest.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.util.PrivacySpUtils;
import com.insthub.BeeFramework.activity.BaseActivity;

/**
 * 隐私政策，
 * 用户协议，
 * 账号注销
 */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    public static final String PRIVACY = "PRIVACY";
    public static final String USER = "USER";
    public static final String ZHUXIAO = "ZHUXIAO";

    private String urlPrivacy = "http://www.shop.example/mobile/index.php?m=default&c=article&a=info&aid=14";
    private String urlUser = "http://www.shop.example/mobile/index.php?m=default&c=article&a=info&aid=6";

    private WebView webview;
    private String type;
    private ImageView quxiao;
    private TextView title;
    private String urlZhuxiao = "http://www.shop.example/mobile/index.php?m=default&c=user&a=get_ut";
    /**
     * Callers pass PRIVACY, USER or ZHUXIAO; the value travels as the type extra.
     */
    public static void start(Context context, String type){
        Intent intent = new Intent(context,PrivacyActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        quxiao = (ImageView) findViewById(R.id.top_view_two_back);
        title = (TextView) findViewById(R.id.top_view_two_text);
        quxiao.setOnClickListener(this);
        type = getIntent().getStringExtra("type");
        webview = (WebView) findViewById(R.id.privacy_webview);
        setType(type);
    }

    private void setType(String type) {
        // Matching ignores case, so usER also selects the agreement.
        if(PRIVACY.equalsIgnoreCase(type)){
            title.setText("隐私政策");
            loadweb(urlPrivacy);
            PrivacySpUtils.readPrivay(this);
        }else if(USER.equalsIgnoreCase(type)){
            title.setText("用户协议");
            loadweb(urlUser);
            PrivacySpUtils.readUser(this);
        }else if(ZHUXIAO.equalsIgnoreCase(type)){
            title.setText("账号注销");
            // Unlike the other two pages, the cancellation page makes no PrivacySpUtils call.
            loadweb(urlZhuxiao);

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadweb(String url) {

        webview.loadUrl(url);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.setInitialScale(25);//为25%

        WebSettings webSettings = webview.getSettings();

        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);//设置是否支持缩放

        webSettings.setSupportZoom(true);
        // Wide viewport with overview mode fits the page to the screen width, starting from the
        // 25% scale set above.
        webview.getSettings().setUseWideViewPort(true);  //将图片调整到适合wbeview的大小
        webview.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

    }


    @Override
    public void onClick(View view) {
     // Only the back arrow is handled, and it just closes the page.
     switch (view.getId()){
         case R.id.top_view_two_back:
             finish();
             break;
     }
    }
}
