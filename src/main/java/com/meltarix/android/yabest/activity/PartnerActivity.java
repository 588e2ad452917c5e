/*
 * Shows the signed-in user's partner rank and partner orders, and lets them share a personal link
 * or QR code. onCreate builds a PartnerModel, subscribes to its responses and requests the partner
 * index. OnMessageResponse hands that reply to tojson, which turns it into one PARTNERINFO row and
 * a list of PARTNERORDERS rows and binds them to the two ListViews. Tapping the scan icon asks the
 * model for a QR code, whose image URL is then shown in a centred popup. Tapping the WeChat icon
 * opens a bottom popup whose three entries each call shareForWX with a different scene, and
 * onStart and onStop add and drop this activity as a listener on the model created in onCreate.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.PartnerAdapter;
import com.meltarix.android.yabest.adapter.PartnerOrderAdapter;
import com.meltarix.android.yabest.model.PartnerModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.photo.util.Util;
import com.meltarix.android.yabest.protocol.PARTNERINFO;
import com.meltarix.android.yabest.protocol.PARTNERORDERS;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;
import com.insthub.BeeFramework.view.WebImageView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerActivity extends BaseActivity implements BusinessResponse, View.OnClickListener{

    private TextView title;
    private Button submit;
    private ImageView back;

    private ListView partner_levels;
    private ListView partner_orders;
    private ImageView partner_scanning;
    private ImageView partner_wx;
    /**
     * Holds whichever popup was opened last; popWXShare and popQRCode each assign a newly built
     * window here rather than reusing one.
     */
    private PopupWindow popupWindow;
    private WebImageView pop_qrcode_img;
    /**
     * Display width in pixels, read once in onCreate and used to size the square QR code popup.
     */
    private int screenWidth;
    private PartnerModel partnerModel;

    private PartnerAdapter partnerAdapter;
    /**
     * Backing lists handed to the two adapters in tojson; the shown code only ever appends to
     * them.
     */
    private List<PARTNERINFO> partnerinfosList = new ArrayList<PARTNERINFO>();

    private PartnerOrderAdapter orderAdapter;
    private List<PARTNERORDERS> partnerorderslList = new ArrayList<PARTNERORDERS>();

    private TextView share_wx_haoyou;
    private TextView share_wx_pengyou;
    private TextView share_wx_shoucang;
    /**
     * WeChat API handle created and registered in onCreate; shareForWX checks the install state
     * and sends requests through it.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same app id is used both to create the API object and to register it, before any
        // share can be sent.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        setContentView(R.layout.activity_partnerapply);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // The index request is issued before initview assigns the ListViews, so tojson relies on
        // those views being set by the time the reply is handled.
        isnull();
        initview();
    }

    /**
     * Reads the uid from the shared SESSION singleton; shareForWX appends it as the u query value
     * of the shared link.
     */
    public String getUid() {
        SESSION session = SESSION.getInstance();
        return session.uid;
    }

    /**
     * Creates the model if needed, subscribes this activity and immediately requests the partner
     * index; called once from onCreate.
     */
    private void isnull() {
        if(partnerModel == null){
            partnerModel = new PartnerModel(this);
        }
        partnerModel.addResponseListener(this);
        partnerModel.salesPartnerIndex();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before the activity is torn down stops the model from calling back into it
        // afterwards.
        partnerModel.removeResponseListener(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the removal in onStop, so replies are delivered here only while the activity
        // is started.
        partnerModel.addResponseListener(this);
    }

    @Override
    protected void onStop() {
        partnerModel.removeResponseListener(this);
        super.onStop();
    }

    private void initview() {
        back = (ImageView) findViewById(R.id.top_view_two_back);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.top_view_two_text);
        title.setText("我是合伙人");

        submit = (Button) findViewById(R.id.top_view_two_submit);
        // The top-right button shows the partner_vip drawable instead of text and leads to
        // VipActivity.
        submit.setText("");
        submit.setVisibility(View.VISIBLE);
        submit.setBackgroundResource(R.drawable.partner_vip);
        submit.setOnClickListener(this);

        partner_levels = (ListView)findViewById(R.id.partner_levels);
        partner_orders = (ListView)findViewById(R.id.partner_orders);

        partner_scanning = (ImageView) findViewById(R.id.partner_scanning);
        partner_wx = (ImageView) findViewById(R.id.partner_wx);

        partner_scanning.setOnClickListener(this);
        partner_wx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_view_two_back:
                finish();
                AnimationSkip.toRightskipActivity(PartnerActivity.this);
                break;
            case R.id.top_view_two_submit:
                Intent intent = new Intent(PartnerActivity.this,VipActivity.class);
                startActivity(intent);
                AnimationSkip.toLeftskipActivity(PartnerActivity.this);
                // This screen closes after launching VipActivity, so Back from there does not
                // return here.
                finish();
                break;
            case R.id.partner_scanning:
                // Only sends the request; the popup opens later in OnMessageResponse when the
                // QRCODECREATE reply arrives.
                partnerModel.qrCodeCreate();
                break;
            case R.id.partner_wx:
                popWXShare();
                break;
            // These three ids belong to views inside the share popup, which popWXShare wires to
            // this same listener.
            case R.id.share_wx_haoyou:
                shareForWX(0);
                break;
            case R.id.share_wx_pengyou:
                shareForWX(1);
                break;
            case R.id.share_wx_shoucang:
                shareForWX(2);
                break;
        }
    }

    private void popWXShare() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.share_wx, null);
        // The last argument makes the popup focusable; together with the background drawable set
        // below, Back and touches outside it can dismiss it.
        popupWindow = new PopupWindow(popupWindow_view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        share_wx_haoyou = (TextView) popupWindow_view.findViewById(R.id.share_wx_haoyou);
        share_wx_pengyou = (TextView) popupWindow_view.findViewById(R.id.share_wx_pengyou);
        share_wx_shoucang = (TextView) popupWindow_view.findViewById(R.id.share_wx_shoucang);
        popupWindow.setFocusable(true);
        share_wx_haoyou.setOnClickListener(this);
        share_wx_pengyou.setOnClickListener(this);
        share_wx_shoucang.setOnClickListener(this);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_background));
        // Anchored to the bottom of the window that holds partner_wx, with no offset.
        popupWindow.showAtLocation(partner_wx, Gravity.BOTTOM, 0, 0);
    }

    // scene  0:好友 1: 朋友圈   2:收藏
    private void shareForWX(int scene) {
        // Without the WeChat client the user gets a toast and nothing is sent.
        if(!api.isWXAppInstalled()){
            ToastView toastView = new ToastView(this, "您还未安装微信客户端");
            toastView.show();
        }else{
            WXWebpageObject webpage = new WXWebpageObject();
            // The shared page carries the current uid as its u parameter, e.g. uid 42 gives a link
            // ending in index.php?u=42.
            webpage.webpageUrl = "http://www.shop.example/mobile/index.php?u=" + getUid();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "MRO工业品一站式供应平台，阳光采购，上某商城！";
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.haocaimao_partner);
            msg.thumbData = Util.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Each request gets a transaction string tied to the millisecond it was built.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            api.sendReq(req);
        }
    }

    /**
     * Appends the current time in milliseconds to type, e.g. type webpage at 1234 ms gives
     * webpage1234; a null type yields the bare number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are routed by URL suffix; any other URL is ignored.
        if (url.endsWith(ProtocolConst.PARTNERINDEX)){
            tojson(jo);
        }else if(url.endsWith(ProtocolConst.QRCODECREATE)){
            // The QR code reply carries its image URL in data.shareImages; optString yields an
            // empty string if that key is absent.
            String urlString = jo.optJSONObject("data").optString("shareImages");
            popQRCode(urlString);
        }
    }

    private void popQRCode(String url) {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popupwindow_qrcode, null, false);
        // The popup is square with each side 80 pixels shorter than the screen width, e.g. 1000 by
        // 1000 on a 1080-pixel-wide display.
        popupWindow = new PopupWindow(popupWindow_view, screenWidth - 80, screenWidth - 80, true);
        pop_qrcode_img = (WebImageView) popupWindow_view.findViewById(R.id.pop_qrcode_img);
        pop_qrcode_img.setImageWithURL(this, url);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_background));
        // Centred in the window that holds the scan icon.
        popupWindow.showAtLocation(partner_scanning, Gravity.CENTER, 0, 0);
    }

    private void tojson(JSONObject jo) {
        JSONObject jsonObject = jo.optJSONObject("data");
        // The data object itself describes a single rank row: its rank, amount and proportion
        // become one PARTNERINFO.
        PARTNERINFO partnerinfo = new PARTNERINFO();
            partnerinfo.rank = jsonObject.optString("rank");
            partnerinfo.amount = jsonObject.optInt("amount");
            partnerinfo.proportion = jsonObject.optString("proportion");
            partnerinfosList.add(partnerinfo);

        // data.index holds the orders, and PARTNERORDERS.fromJson parses each element.
        JSONArray array = jsonObject.optJSONArray("index");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            try {
                PARTNERORDERS partnerorders = PARTNERORDERS.fromJson(object);
                partnerorderslList.add(partnerorders);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // New adapters are built over the filled lists and attached, replacing any set earlier.
        partnerAdapter = new PartnerAdapter(this, partnerinfosList);
        partner_levels.setAdapter(partnerAdapter);

        orderAdapter = new PartnerOrderAdapter(this, partnerorderslList);
        partner_orders.setAdapter(orderAdapter);
    }

}
