/*
 * Shows one order, fetched by the id in the "order_id" extra, and lets the user pay for it or
 * cancel it. onCreate registers the WeChat API and calls isNull, which creates the two models,
 * registers this activity with both and requests the order detail. OnMessageResponse dispatches on
 * the URL suffix. The detail reply fills the views and the goods list. The WeChat prepay reply
 * becomes a PayReq, the ORDER_PAY reply opens PayWebActivity with the returned HTML, and the
 * cancel reply finishes the screen. Cancelling from the button goes through the application's
 * shared handler rather than a model.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.EcmobileApp;
import com.meltarix.android.yabest.adapter.OrderdetailGoodsAdapter;
import com.meltarix.android.yabest.model.OrderModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.WXWaitPay;
import com.meltarix.android.yabest.protocol.ORDERDETAILGOODS;
import com.meltarix.android.yabest.protocol.ORDERDETAILINFO;
import com.meltarix.android.yabest.protocol.WXAPPAPIINFO;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.MyListView;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements BusinessResponse,
        View.OnClickListener,AdapterView.OnItemClickListener{
    private TextView title;
    private ImageView back;
    private TextView orderdetail_ordersm;
    private TextView orderdetail_person_name;
    private TextView orderdetail_person_mobile;
    private TextView orderdetail_person_address;
    private MyListView orderdetail_goods_list;

    private TextView orderdetail_payment;//支付方式
    private TextView orderdetail_payment_status;//支付状态
    private TextView orderdetail_shipment_status;//配送状态

    private LinearLayout orderdetail_fapiao_putong;
    private TextView orderdetail_fapiao_name;
    private TextView orderdetail_fapiao_info;

    private TextView orderdetail_allmoney; //订单总金额
    private TextView orderdetail_fee; //配送费
    private TextView orderdetail_hongbao; //红包
    private TextView orderdetail_jifen; //积分抵扣
    private TextView orderdetail_money; //支付金额
    private TextView orderdetail_book_time; //订单提交时间

    private LinearLayout orderdetail_fapiao_zengzhi;
    private TextView orderdetail_fapaioa_companyname;
    private TextView orderdetail_fapaioa_taxpayer;
    private TextView orderdetail_fapaioa_address;
    private TextView orderdetail_fapaioa_phonenum;
    private TextView orderdetail_fapaioa_bankname;
    private TextView orderdetail_fapaioa_bankAccount;


    /**
     * Stays null until the detail reply has been parsed. gotopay checks for this, and showFapiao
     * reads invoice fields from it.
     */
    private ORDERDETAILINFO orderdetailinfo;
    /**
     * This list is the backing data for goodsAdapter. onItemClick indexes into it, so rows and
     * entries must stay in step.
     */
    private List<ORDERDETAILGOODS> list = new ArrayList<ORDERDETAILGOODS>();
    private RelativeLayout orderdetail_cancelpay_rl;
    private Button orderdetail_gopay;
    private Button orderdetail_cancelpay;


    private OrderdetailGoodsAdapter goodsAdapter;
    public Handler parentHandler;

    private String orderid =null;
    private OrderModel model;
    private WXWaitPay wxWaitPay;
    private IWXAPI api;
    private WXAPPAPIINFO wxappapiinfo;
    private EcmobileApp mAPP = null;

    /**
     * Obtained from EcmobileApp, so it is shared with other screens. onClick posts the cancel
     * request to it.
     */
    private TradeActivity.MyHandler mHandler =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderinfo);
        // The id registered here must match req.appId in sendPayReq, or the WeChat client cannot
        // link the payment request to this app.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");

        orderid = getIntent().getStringExtra("order_id");
        mAPP = (EcmobileApp) getApplication();
        mHandler = mAPP.getHandler();
        isNull(orderid);
        initview();
        setListener();

    }

    private void setListener(){
        back.setOnClickListener(this);
        orderdetail_gopay.setOnClickListener(this);
        orderdetail_cancelpay.setOnClickListener(this);
    }

    private void initview(){
        back = (ImageView)findViewById(R.id.top_view_two_back);
        title = (TextView)findViewById(R.id.top_view_two_text);
        title.setText("订单详情");
        orderdetail_cancelpay_rl=(RelativeLayout)findViewById(R.id.orderdetail_cancelpay_rl);
        orderdetail_gopay = (Button)findViewById(R.id.orderdetail_gopay);
        orderdetail_cancelpay=(Button)findViewById(R.id.orderdetail_cancelpay);
        orderdetail_ordersm = (TextView)findViewById(R.id.orderdetail_ordersm);
        orderdetail_person_name = (TextView)findViewById(R.id.orderdetail_person_name);
        orderdetail_person_mobile = (TextView)findViewById(R.id.orderdetail_person_mobile);
        orderdetail_person_address = (TextView)findViewById(R.id.orderdetail_person_address);
        orderdetail_goods_list = (MyListView)findViewById(R.id.orderdetail_goods_list);
        orderdetail_payment = (TextView)findViewById(R.id.orderdetail_payment);
        orderdetail_payment_status = (TextView)findViewById(R.id.orderdetail_payment_status);
        orderdetail_shipment_status = (TextView)findViewById(R.id.orderdetail_shipment_status);
        orderdetail_fapiao_putong = (LinearLayout)findViewById(R.id.orderdetail_fapiao_putong);
        orderdetail_fapiao_name = (TextView)findViewById(R.id.orderdetail_fapiao_name);
        orderdetail_fapiao_info = (TextView)findViewById(R.id.orderdetail_fapiao_info);
        orderdetail_allmoney = (TextView)findViewById(R.id.orderdetail_allmoney);
        orderdetail_fee = (TextView)findViewById(R.id.orderdetail_fee);
        orderdetail_hongbao = (TextView)findViewById(R.id.orderdetail_hongbao);
        orderdetail_jifen = (TextView)findViewById(R.id.orderdetail_jifen);
        orderdetail_money = (TextView)findViewById(R.id.orderdetail_money);
        orderdetail_book_time = (TextView)findViewById(R.id.orderdetail_book_time);
        orderdetail_fapiao_zengzhi = (LinearLayout)findViewById(R.id.orderdetail_fapiao_zengzhi);
        orderdetail_fapaioa_companyname = (TextView)findViewById(R.id.orderdetail_fapaioa_companyname);
        orderdetail_fapaioa_taxpayer = (TextView)findViewById(R.id.orderdetail_fapaioa_taxpayer);
        orderdetail_fapaioa_address = (TextView)findViewById(R.id.orderdetail_fapaioa_address);
        orderdetail_fapaioa_phonenum = (TextView)findViewById(R.id.orderdetail_fapaioa_phonenum);
        orderdetail_fapaioa_bankname = (TextView)findViewById(R.id.orderdetail_fapaioa_bankname);
        orderdetail_fapaioa_bankAccount = (TextView)findViewById(R.id.orderdetail_fapaioa_bankAccount);

    }

    /**
     * Despite its name, this creates each model only if it is absent, registers this activity with
     * both, and then issues the detail request for the given order id.
     */
    private void isNull(String orderid){
        if (model == null) {
            model = new OrderModel(this);
        }
        if (wxWaitPay==null){
            wxWaitPay=new WXWaitPay(this);
        }
        wxWaitPay.addResponseListener(this);
        model.addResponseListener(this);
        model.orderDetail(orderid);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // The order detail's payload is under "data"; tojson parses it into both the header views
        // and the goods list.
        if(url.endsWith(ProtocolConst.ORDERDETAIL)){
            JSONObject jsonObject=jo.optJSONObject("data");
            tojson(jsonObject);
        }else if (url.endsWith(ProtocolConst.AWAITPAY_WECHATPAY)){
            JSONObject jsonObject=jo.optJSONObject("data");
            wxappapiinfo = WXAPPAPIINFO.fromJson(jsonObject);
            sendPayReq(wxappapiinfo);
        }else if (url.endsWith(ProtocolConst.ORDER_PAY)){
            Intent intent=new Intent(this,PayWebActivity.class);
            try {
                // If "data" is missing, the exception is caught and PayWebActivity still starts,
                // but with no "html" extra.
                String data=jo.getString("data").toString();
                intent.putExtra("html",data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startActivity(intent);

        }else if(url.endsWith(ProtocolConst.ORDER_CANCLE)){
            finish();
        }
    }

    private void sendPayReq(WXAPPAPIINFO appinfo){
        // With no WeChat client installed, only a toast is shown and no request is sent.
        if (!api.isWXAppInstalled())
        {
            ToastView toastView = new ToastView(this,"您还未安装微信客户端");
            toastView.show();
        }

        else {
            PayReq req = new PayReq();
            req.appId="YOUR_WX_APP_ID";
            // Every signed field is copied unchanged from the server's prepay reply; altering any
            // of them would invalidate the signature.
            req.partnerId=appinfo.partnerid;
            req.prepayId=appinfo.prepayid;
            req.nonceStr=appinfo.noncestr;
            req.timeStamp=appinfo.timestamp;
            req.packageValue=appinfo.packageid;
            req.sign=appinfo.sign;
            api.sendReq(req);
        }
    }


    private void tojson(JSONObject jo){
        try {
            // fromJson must succeed first, because showFapiao reads invPayee and invContent from
            // orderdetailinfo. If parsing throws, the remaining header steps are skipped.
            orderdetailinfo = ORDERDETAILINFO.fromJson(jo);
            Log.e("测试",jo.toString());
            String postscript = jo.optString("postscript");
            String orderStatus=jo.optString("orderStatus");
            showFapiao(postscript);
            setData(orderdetailinfo);
            checkShipStatus(orderStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This step runs outside the try, so the goods list is still filled even when the header
        // parse failed.
        JSONArray array = jo.optJSONArray("orderGoods");
        addlist(array);
    }

    /**
     * 对订单状态判断，如果是未确定就显示取消订单的选项
     */
    private void checkShipStatus(String orderStatus){
        // The cancel row is shown only when the status is exactly "未确定"; any other text, including
        // an empty string, hides it.
        if(!orderStatus.equals("未确定")){
            orderdetail_cancelpay_rl.setVisibility(View.GONE);
        }else{
            orderdetail_cancelpay_rl.setVisibility(View.VISIBLE);
        }


    }


    /**
     * 是否需要显示增值税发票
     * @param postscript 判断发票
     */
    private void showFapiao(String postscript){
        // Android's optString returns the text "null" for a JSON null value, which selects the
        // ordinary-invoice branch. A missing key yields "" instead, so it takes the VAT branch.
        // Parsing "" then throws and is caught, which leaves the VAT fields blank.
        if (!postscript.equals("null")){
            //如果需要增值税发票
            orderdetail_fapiao_putong.setVisibility(View.GONE);
            orderdetail_fapiao_zengzhi.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject(postscript);
                orderdetail_fapaioa_companyname.setText(jsonObject.optString("unitName"));
                orderdetail_fapaioa_taxpayer.setText(jsonObject.optString("taxpayerIDCode"));
                orderdetail_fapaioa_address.setText(jsonObject.optString("registeredAddress"));
                orderdetail_fapaioa_phonenum.setText(jsonObject.optString("registeredMobile"));
                orderdetail_fapaioa_bankname.setText(jsonObject.optString("bankName"));
                orderdetail_fapaioa_bankAccount.setText(jsonObject.optString("bankAccount"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            //普通发票
            orderdetail_fapiao_putong.setVisibility(View.VISIBLE);
            orderdetail_fapiao_zengzhi.setVisibility(View.GONE);
            orderdetail_fapiao_name.setText(orderdetailinfo.invPayee);
            orderdetail_fapiao_info.setText(orderdetailinfo.invContent);
        }
    }

    private void setData(ORDERDETAILINFO info){
        orderdetail_ordersm.setText(info.orderSN);
        orderdetail_person_name.setText(info.consignee);
        orderdetail_person_mobile.setText(info.mobile);
        orderdetail_person_address.setText(info.address);
        orderdetail_payment.setText(info.paymentName);
        orderdetail_payment_status.setText(info.payStatus);
        orderdetail_shipment_status.setText(info.shippingStatus);
        orderdetail_allmoney.setText(info.orderAmount+"元");
        orderdetail_fee.setText(info.shippingFee+"元");
        orderdetail_jifen.setText(info.integralMoney+"元");

        String orderAmount=info.orderAmount;
        String fee=info.shippingFee;
        String jifen=info.integralMoney;
        // The amount to pay is derived as orderAmount minus shippingFee minus integralMoney. For
        // example, "100.00" − "10.00" − "5.50" = 84.5. A non-numeric value throws
        // NumberFormatException, which is not caught in this method.
        Double sum=Double.parseDouble(orderAmount)-Double.parseDouble(fee)-Double.parseDouble(jifen);
        // The "0.00" pattern always gives two decimals, so 84.5 is shown as "84.50元".
        DecimalFormat df= new DecimalFormat("0.00");
        orderdetail_money.setText(df.format(sum)+"元");

        orderdetail_book_time.setText(info.addTime);



    }

    /**
     *
     * @param array 商品详情列表
     */
    private void addlist(JSONArray array){
        // The list is cleared and then rebuilt, and a new adapter is attached on every call. An
        // entry whose fromJson throws is skipped, so adapter positions follow the list, not the
        // JSON array indices.
        list.clear();
        for (int i =0;i<array.length();i++){
            JSONObject object=array.optJSONObject(i);
            try {
                ORDERDETAILGOODS orderdetailgoods = ORDERDETAILGOODS.fromJson(object);
                list.add(orderdetailgoods);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        goodsAdapter =  new OrderdetailGoodsAdapter(this,list);
        orderdetail_goods_list.setAdapter(goodsAdapter);
        orderdetail_goods_list.setOnItemClickListener(this);
    }

    private void gotopay(){
        // Nothing to pay until the order detail has arrived and been read.
        if (orderdetailinfo == null) {
            return;
        }
        // orderid must be a numeric string here; otherwise parseInt throws.
        int order_id = Integer.parseInt(orderid);
        // These three payment names go through model.orderPay, whose reply opens the web payment
        // page. Every other name goes through the WeChat prepay request, whose reply reaches
        // sendPayReq.
        if (orderdetailinfo.paymentName.equals("APP支付宝")||orderdetailinfo.paymentName.equals("银行汇款/转帐")||orderdetailinfo.paymentName.equals("支付宝")){
            //支付宝或银行转账支付
            model.orderPay(order_id);
        }else{
            //微信支付
            wxWaitPay.awaitpay_wechatpay(orderid);
        }
    }

    @Override
    protected void onDestroy() {
        // Both listeners are removed here. The WeChat model's listener is removed only at this
        // point, so a prepay reply that arrives while the screen is stopped still reaches
        // OnMessageResponse.
        wxWaitPay.removeResponseListener(this);
        model.removeResponseListener(this);

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Only the order model's listener is removed while the screen is stopped; onRestart adds
        // it back.
        model.removeResponseListener(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        model.addResponseListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.orderdetail_cancelpay:
                int order_id = Integer.parseInt(orderid);
                //取消订单
                Message message= new Message();
                message.what = 5;
                message.arg1=order_id;
                mHandler.sendMessage(message);
                finish();
                AnimationSkip.toRightskipActivity(this);
                break;
            case R.id.top_view_two_back:
                finish();
                AnimationSkip.toRightskipActivity(this);
                break;
            case R.id.orderdetail_gopay:
                //点击支付
                gotopay();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // The tapped row's goods id is passed under "good_id", the key this screen and
        // NotificationReceiver use when opening GoodDetailActivity. The screen finishes
        // afterwards, so Back from the goods detail does not return here.
        ORDERDETAILGOODS orderdetailgoods=list.get(index);
        String goodsid=orderdetailgoods.goodsId;
        Intent intent=new Intent(this,GoodDetailActivity.class);
        intent.putExtra("good_id",goodsid);
        startActivity(intent);
        AnimationSkip.toRightskipActivity(this);
        finish();
    }
}
