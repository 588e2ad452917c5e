/*
 * Shows the shopping cart. If a user id is stored in the "userInfo" preferences, it posts the
 * session to the cart endpoint; otherwise it shows a login prompt. get sends the request, and its
 * callback passes the reply's data object to jsontoobject. jsontoobject parses a TOTAL for the
 * price bar and a list of shops, each holding its goods, which becomes the ShoppingCartTwoAdapter.
 * Three click counters drive show/hide toggles for the recommendation footer, the empty-cart panel
 * and edit mode: each click increments a counter, and an odd count selects one state while an even
 * count returns to the other. onCreate must bind views before listeners are attached and before
 * notLogin, because both use the bound fields.
 */
package com.meltarix.android.yabest.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.ShoppingCartTwoAdapter;
import com.meltarix.android.yabest.model.GoodDetailModel;
import com.meltarix.android.yabest.protocol.CART_GOODS_LIST;
import com.meltarix.android.yabest.protocol.GOODS_LIST;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.protocol.TOTAL;
import com.meltarix.android.yabest.util.IsLogin;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListViewCart;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 购物车改版主界面
 */
public class ShoppingCartTwoActivity extends BaseActivity implements BusinessResponse,
        XListViewCart.IXListViewListenerCart, View.OnClickListener {
    // 此布局是推荐浏览那块的布局
    private LinearLayout like;
    /**
     * Recreated on every call to get.
     */
    private AQuery aq;
    /**
     * Receives a single form field, "json", whose value is an object holding the session.
     */
    private String url = "https://shop.example/ecmobile/index.php?url=cart/list1";
    private Context mContext;
    /**
     * Only its "uid" entry is read, to decide between the logged-in and logged-out layouts.
     */
    private SharedPreferences shared;
    GoodDetailModel dataModel;

    private ShoppingCartTwoAdapter cartTwoAdapter;
    /**
     * Reassigned once per shop while parsing, so after a load it refers to the last shop parsed.
     */
    private CART_GOODS_LIST cart_GOODS_LIST;
    private TextView cart_count_price_tv;// 总价
    private TextView cart_original_return_price_tv;// 原总额 +返现后的总额
    private ScrollView cart_empty_main_layout;// 整个大的rl
    private RelativeLayout cart_empty_layout_scroll;// 无数据时可折叠的布局
    private RelativeLayout cart_empty_no_data;// 没有商品时显示的布局
    private RelativeLayout shopping_cart_edit_view;// 其他状态只保留关注管理共享
    private LinearLayout shopping_cart_show_view;// 编辑显示的共享关注多选框
    private RelativeLayout shopping_cart_edit_to_share;// 下面的共享1
    private RelativeLayout shopping_cart_edit_to_collect;// 下面的关注2
    private CheckBox cart_guess_expand_index_scroll;// 没有登陆或未购买商品的三角形
    private RelativeLayout cart_guess_title_layout_scroll;// 没有商品和二次编辑的隐式或显示对应点击事件
    private RelativeLayout shopping_cart_count_price_layout;// 总价栏
    private LinearLayout cart_empty_login_layout;// 没有登录state
    private Button cart_no_login_but;// 去登陆页面按钮
    private Button cart_to_collect;// 去关注按钮
    private Button cart_to_limit;// 限时折扣
    private ListView shopping_cart_list;
    private RelativeLayout cart_like_layout;// 底部推荐
    private RelativeLayout cart_guess_title_like;// 底部推荐点击的时候可以隐藏
    private CheckBox cart_guess_expand_index;// 底部推荐的箭头可单独的隐藏显示
    private RelativeLayout cart_recomand_layout;// 底部推荐的整个布局
    /**
     * Built once in initIntent and reused on every login-button click.
     */
    private Intent i_cart_no_login_but;
    private TextView shopping_cart_text;// 编辑
    private LinearLayout shopping_cart_delete_right;// 编辑下面完成的button
    private ImageView title_back;
    /**
     * Replaced with the parsed TOTAL on each load and passed to setTotalview.
     */
    private TOTAL total = null;
    private List<CART_GOODS_LIST> cart_LISTs = null;// 外面循环
    private List<GOODS_LIST> goods_LISTs = null;// 内部加载
    private GOODS_LIST goods_list = null;// 最内部list数据

    /**
     * Only jsontoobject writes this, setting it to true when real_goods_count is positive. Nothing
     * here sets it back to false, so once true it stays true for the activity's life.
     */
    private boolean ISEMPTYFORGOODS = false;// 判断是否为空购物车
    /**
     * Each counter starts at 0, so the first click makes it 1 (odd) and selects the alternate
     * state. The hide methods read only the parity.
     */
    private int COUNTEDIT = 0;
    private int COUNTLIKE = 0;
    private int COUNTNODATA = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_layout);
        mContext = this;
        // notLogin treats the user as logged in only when this file holds a non-empty "uid".
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        dataModel = new GoodDetailModel(mContext);
        initview(); // 绑定控件
        initSetListenerForView();
        initIntent();
        // Runs last because it changes views bound in initview and may start the network request.
        notLogin();
    }

    private void initview() {
        title_back = (ImageView) findViewById(R.id.title_back);
        shopping_cart_text = (TextView) findViewById(R.id.shopping_cart_text);
        shopping_cart_delete_right = (LinearLayout) findViewById(R.id.shopping_cart_delete_right);
        cart_empty_main_layout = (ScrollView) findViewById(R.id.cart_empty_main_layout);// 整个大的rl
        shopping_cart_count_price_layout = (RelativeLayout) findViewById(R.id.shopping_cart_count_price_layout);// 总价栏
        cart_empty_login_layout = (LinearLayout) findViewById(R.id.cart_empty_login_layout_scroll);
        cart_no_login_but = (Button) findViewById(R.id.cart_no_login_but);
        cart_empty_no_data = (RelativeLayout) findViewById(R.id.cart_empty_no_data_scroll);// 没有商品时显示的布局
        cart_to_collect = (Button) findViewById(R.id.cart_to_collect);
        cart_to_limit = (Button) findViewById(R.id.cart_to_limit);
        cart_guess_title_layout_scroll = (RelativeLayout) findViewById(R.id.cart_guess_title_layout_scroll);// 没有商品和二次编辑的隐式或显示对应点击事件
        cart_guess_expand_index_scroll = (CheckBox) findViewById(R.id.cart_guess_expand_index_scroll);// 没有登陆或未购买商品的三角形
        cart_empty_layout_scroll = (RelativeLayout) findViewById(R.id.cart_empty_layout_scroll);// 无数据时可折叠的布局
        shopping_cart_show_view = (LinearLayout) findViewById(R.id.shopping_cart_show_view);// 编辑显示的共享关注多选框
        cart_count_price_tv = (TextView) findViewById(R.id.cart_count_price_tv);
        cart_original_return_price_tv = (TextView) findViewById(R.id.cart_original_return_price_tv);
        shopping_cart_list = (ListView) findViewById(R.id.shopping_cart_list);
        shopping_cart_edit_view = (RelativeLayout) findViewById(R.id.shopping_cart_edit_view);// 其他状态只保留关注管理共享
        shopping_cart_edit_to_share = (RelativeLayout) findViewById(R.id.shopping_cart_edit_to_share);// 下面的共享1
        shopping_cart_edit_to_collect = (RelativeLayout) findViewById(R.id.shopping_cart_edit_to_collect);// 下面的关注2

        // Inflated without a parent because it is attached below as a list footer, so it scrolls
        // together with the cart rows.
        like = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.shopping_cart_like_list, null);
        cart_guess_title_like =(RelativeLayout) like.findViewById(R.id.cart_guess_title_like);
        cart_guess_expand_index = (CheckBox) like.findViewById(R.id.cart_guess_expand_index);// 底部推荐的箭头可单独的隐藏显示
        cart_recomand_layout = (RelativeLayout) like.findViewById(R.id.cart_recomand_layout_like);// 底部推荐的整个布局
        cart_like_layout = (RelativeLayout) like.findViewById(R.id.cart_like_layout);// 底部推荐

        // Added here, before the only setAdapter call in jsontoobject. Older platform versions
        // accept a ListView footer only before an adapter is set.
        shopping_cart_list.addFooterView(like);
    }
    private void initIntent() {
        i_cart_no_login_but = new Intent(this, LoginActivity.class);
    }

    /**
     * Every listener is this activity, so each click goes through onClick, which dispatches on the
     * view id.
     */
    private void initSetListenerForView() {
        cart_no_login_but.setOnClickListener(this);
        title_back.setOnClickListener(this);
        shopping_cart_text.setOnClickListener(this);
        cart_to_collect.setOnClickListener(this);
        cart_to_limit.setOnClickListener(this);
        cart_guess_title_like.setOnClickListener(this);
        cart_guess_expand_index.setOnClickListener(this);
        cart_guess_title_layout_scroll.setOnClickListener(this);
        cart_guess_expand_index_scroll.setOnClickListener(this);
        shopping_cart_edit_to_share.setOnClickListener(this);
        shopping_cart_edit_to_collect.setOnClickListener(this);

    }

    /**
     * The "" default makes a missing key count the same as an empty one, i.e. logged out.
     */
    private void notLogin() {
        // 如果没登录的情况（唯一uid），，其他的赋值为空
        if (shared.getString("uid", "").equals("")) {
            // Logged-out layout: back button, edit text, list and price bar are hidden, and the
            // empty panel with the login prompt is shown.
            title_back.setVisibility(View.GONE);
            shopping_cart_text.setVisibility(View.GONE);
            cart_empty_main_layout.setVisibility(View.VISIBLE);
            cart_empty_login_layout.setVisibility(View.VISIBLE);
            shopping_cart_list.setVisibility(View.GONE);
            shopping_cart_count_price_layout.setVisibility(View.GONE);
        } else {
            // 如果登录了触发加载数据的任务（唯一的session）
            cart_empty_login_layout.setVisibility(View.GONE);
            get();

        }
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onClick(View v) {
        // A title row and its arrow share one counter, so clicking either toggles the same panel.
        // For example, a title click followed by an arrow click brings the count to 2 and shows
        // the panel again.
        switch (v.getId()) {
            case R.id.cart_no_login_but:
                // Uses the intent prepared in initIntent. The push-up animation applies to the
                // transition into the login screen.
                startActivity(i_cart_no_login_but);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.cart_guess_title_layout_scroll:
                COUNTNODATA++;
                hideNodateLike(COUNTNODATA);
                break;
            case R.id.cart_guess_expand_index_scroll:
                COUNTNODATA++;
                hideNodateLike(COUNTNODATA);
                break;
            case R.id.shopping_cart_text:
                COUNTEDIT++;
                hideEdit(COUNTEDIT);
                break;
            case R.id.cart_guess_title_like:
                COUNTLIKE++;
                hideLike(COUNTLIKE);
                break;
            case R.id.cart_guess_expand_index:
                COUNTLIKE++;
                hideLike(COUNTLIKE);
                break;
            case R.id.shopping_cart_edit_to_collect:
                // Shows a toast only; no request is made.
                Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }

    /**
     * Sends the cart request asynchronously. The view update happens later, in the callback,
     * through jsontoobject.
     */
    private void get() {
        aq = new AQuery(this);
        // 获取唯一的session
        final SESSION session = SESSION.getInstance();
        JSONObject requestJsonObject = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            requestJsonObject.put("session", session.toJson());
        } catch (JSONException e) {
        }
        // The server reads the whole request from this one form field as a JSON string.
        params.put("json", requestJsonObject.toString());
        aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {

                // Called before the null check, so it also receives replies from failed requests.
                IsLogin.isLogin(object, mContext);
                // A failed request brings no reply to read.
                if (object == null) {
                    return;
                }
                // 大json包
                final JSONObject jsonString = object.optJSONObject("data");
                jsontoobject(jsonString);
            }

        });
    }

    /***
     * json 转 object
     *
     * @param jsonString
     */
    private void jsontoobject(JSONObject jsonString) {

        // Fresh containers are built on every reply, so a reload replaces the list rather than
        // appending to it.
        cart_LISTs = new ArrayList<CART_GOODS_LIST>();
        total = new TOTAL();
        cart_GOODS_LIST = new CART_GOODS_LIST();
        JSONObject totalObject = jsonString.optJSONObject("total");

        try {
            total = TOTAL.fromJson(totalObject);
            // Example: real_goods_count 3 sets the flag, and notData then shows the list and price
            // bar. A count of 0 leaves the flag at its earlier value.
            if (total.real_goods_count > 0) {
                ISEMPTYFORGOODS = true;
            }
            // Visibility and totals are settled before the shop list is parsed.
            notData(ISEMPTYFORGOODS);
            setTotalview(total);

            // Each array element is a shop object with a shop_name and its own goods_list array.
            JSONArray goodsListaArray = jsonString.optJSONArray("sup_goods_list");
            for (int i = 0; i < goodsListaArray.length(); i++) {
                JSONObject shopObject = goodsListaArray.getJSONObject(i);
                // 每个店铺一个独立的对象
                cart_GOODS_LIST = new CART_GOODS_LIST();
                cart_GOODS_LIST.shop_name = shopObject.optString("shop_name");
                goods_LISTs = new ArrayList<GOODS_LIST>();
                JSONArray jsonArray = shopObject.optJSONArray("goods_list");
                for (int j = 0; j < jsonArray.length(); j++) {
                    goods_list = new GOODS_LIST();
                    JSONObject goodslistObject = jsonArray.getJSONObject(j);
                    // optInt and optString give 0 and "" for missing keys, so absent goods fields
                    // do not throw.
                    goods_list.buymax = goodslistObject.optInt("buymax");
                    goods_list.goods_id = goodslistObject.optInt("goods_id");
                    goods_list.goods_name = goodslistObject.optString("goods_name");
                    goods_list.goods_price = goodslistObject.optString("goods_price");
                    // 单独的数据直接用图片的url
                    JSONObject imgObject = goodslistObject.optJSONObject("img");
                    // Only the thumbnail URL from the img object is kept.
                    goods_list.goods_img = imgObject.optString("thumb");
                    goods_list.goods_number = goodslistObject.optInt("goods_number");
                    goods_LISTs.add(goods_list);
                }
                cart_GOODS_LIST.goods_list = goods_LISTs;
                cart_LISTs.add(cart_GOODS_LIST);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cartTwoAdapter = new ShoppingCartTwoAdapter(this, cart_LISTs, false);
        // Each load installs a new adapter, replacing the rows from the previous load.
        shopping_cart_list.setAdapter(cartTwoAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /***
     * 填充数据
     *
     * @param total
     */
    private void setTotalview(TOTAL total) {
        // The first label shows goods_amount and the second shows goods_price, each prefixed with
        // the currency sign.
        cart_count_price_tv.setText("合计：￥" + total.goods_amount);
        cart_original_return_price_tv.setText("总额：￥" + total.goods_price);

    }

    /***
     * 判断是否是空数据
     *
     * @param isGoods
     */
    private void notData(boolean isGoods) {

        // The branch reads the field rather than the isGoods parameter. At the only call site the
        // two hold the same value.
        if (ISEMPTYFORGOODS) {
            shopping_cart_count_price_layout.setVisibility(View.VISIBLE); // 总价
            cart_empty_no_data.setVisibility(View.GONE);
            shopping_cart_list.setVisibility(View.VISIBLE);
            cart_empty_main_layout.setVisibility(View.GONE);
            // The delete/done area is made visible only in this branch; the empty branch leaves it
            // as it was.
            shopping_cart_delete_right.setVisibility(View.VISIBLE);
        } else {
            shopping_cart_count_price_layout.setVisibility(View.GONE);
            cart_empty_no_data.setVisibility(View.VISIBLE);
            shopping_cart_list.setVisibility(View.GONE);
            cart_empty_main_layout.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 隐藏底部推荐
     *
     * @param COUNTLIKE
     */
    private void hideLike(int COUNTLIKE) {
        // The counter is only ever incremented from 0, so the remainder is 0 or 1. For example,
        // count 1 hides the recommendations and shows the closed arrow, and count 2 shows them
        // again.
        switch (COUNTLIKE % 2) {
            case 0:
                cart_recomand_layout.setVisibility(View.VISIBLE);
                cart_guess_expand_index.setBackgroundResource(R.drawable.cart_recommend_arrow_up_normal);
                break;
            case 1:
                cart_recomand_layout.setVisibility(View.GONE);
                cart_guess_expand_index.setBackgroundResource(R.drawable.cart_recommend_arrow_close);
                break;
            default:
                break;
        }
    }

    /***
     * 隐藏无数据的时候的二次编辑
     *
     * @param COUNTNODATA
     */
    private void hideNodateLike(int COUNTNODATA) {
        // Same parity rule, for the collapsible empty-cart panel and its own arrow. Count 1
        // collapses it and count 2 expands it.
        switch (COUNTNODATA % 2) {
            case 0:
                cart_empty_layout_scroll.setVisibility(View.VISIBLE);
                cart_guess_expand_index_scroll.setBackgroundResource(R.drawable.cart_recommend_arrow_up_normal);
                break;
            case 1:
                cart_guess_expand_index_scroll.setBackgroundResource(R.drawable.cart_recommend_arrow_close);
                cart_empty_layout_scroll.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /***
     * 点击设置显示
     *
     * @param count
     */
    private void hideEdit(int count) {
        // Odd counts enter edit mode: the edit bar is shown, the label switches to the done text,
        // and the footer recommendations and show view are hidden. For example, the first tap
        // (count 1) enters edit mode and the second (count 2) leaves it.
        int c = count % 2;
        switch (c) {
            case 0:
                shopping_cart_edit_view.setVisibility(View.GONE);
                shopping_cart_show_view.setVisibility(View.VISIBLE);
                shopping_cart_text.setText("编辑");
                cart_like_layout.setVisibility(View.VISIBLE);
                break;
            case 1:
                shopping_cart_edit_view.setVisibility(View.VISIBLE);
                shopping_cart_text.setText("完成");
                cart_like_layout.setVisibility(View.GONE);
                shopping_cart_show_view.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


    /**
     * Left empty; the cart is loaded through the direct AQuery call in get instead.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

    }



}
