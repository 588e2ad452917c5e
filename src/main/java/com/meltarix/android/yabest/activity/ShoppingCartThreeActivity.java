/*
 * Shows the shopping cart, switching between a filled view (item list with a recommendation grid
 * as its footer) and an empty view with its own recommendation grid. onCreate registers the
 * activity with the cart, order and address models and starts the recommendation and cart-list
 * requests. Every server reply comes back through OnMessageResponse, which picks the work by URL
 * suffix: it redraws views or reloads the cart. Item edits in the list adapter reach the activity
 * as Handler messages that ask the cart model to delete or update, and the reply triggers a
 * reload. Click counters held in fields toggle edit mode and both recommendation panels by their
 * parity.
 */
package com.meltarix.android.yabest.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.GuesslikeAdapter;
import com.meltarix.android.yabest.adapter.ShoppingCartTwoListAdapter;
import com.meltarix.android.yabest.fragment.TabsFragment;
import com.meltarix.android.yabest.model.AddressModel;
import com.meltarix.android.yabest.model.OrderModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.protocol.LIKEGOODS;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.MyGridView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListViewCart;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartThreeActivity extends BaseActivity implements BusinessResponse, XListViewCart.IXListViewListenerCart, View.OnClickListener {

    /**
     * The views and adapters built here read goods_list, total and likegoodsList straight from
     * this model, so they show whatever the latest reply left in those fields.
     */
    private ShoppingCartModel shoppingCartModel;
    private OrderModel orderModel;
    private AddressModel addressModel; //提交订单点击后，存储返回的地址信息
    private GuesslikeAdapter guesslikeAdapter;

    /**
     * Null until the first settle tap; isAddress calls isShowing on it without a null check, so it
     * expects the settle button to have created it.
     */
    private ProgressDialog pd = null;
    /**
     * Only the parity of each counter matters. Each tap adds one and the toggle method reads count
     * % 2, so after the first edit tap COUNTEDIT is 1 (editing) and after the second it is 2
     * (normal again).
     */
    private int COUNTEDIT = 0;//点击编辑切换的状态
    private int COUNTLIKE = 0;//购物车猜你喜欢显示/隐藏状态：0--显示 1--隐藏
    private int COUNTNODATA = 0;//点空购物车猜你喜欢显示/隐藏状态：0--显示 1--隐藏
    /**
     * Passed to each new list adapter when it is built, so it must be set before bindCartAdapter
     * runs.
     */
    private boolean ISEDITOR = false;//是否在编辑状态被点击，true--编辑状态  false--非编辑状态

    private LinearLayout like;//有商品时底部的推荐
    private Context mContext; //上下文对象
    private ImageView title_back; //返回上一级按钮

    private TextView shopping_cart_text; //编辑或完成
    private LinearLayout shopping_cart_delete_right; //购物车有商品时,控制该视图的显示或隐藏
    private ScrollView cart_empty_main_layout; //购物车为空时,控制该视图的显示或隐藏

    private TextView cart_count_price_tv; //底部的总价,当为空时,控制该视图的显示或隐藏
    private TextView cart_original_return_price_tv; //底部的原价,当为空时,控制该视图的显示或隐藏
    private RelativeLayout shopping_cart_count_price_layout; //底部的总价的父视图,用于控制是否购物车为空

    private RelativeLayout cart_empty_layout_scroll; //空购物车时底部推荐的主显示View
    private RelativeLayout cart_empty_no_data; //购物车为空时的视图隐藏

    private CheckBox cart_guess_expand_index_scroll; //购物车为空时底部推荐的缩放按钮

    private RelativeLayout cart_guess_title_layout_scroll; //购物车为空时底部推荐的标题视图
    private MyGridView cart_empty_like_gird; //购物车为空时的猜你喜欢
    private LinearLayout cart_empty_login_layout; //购物车没有数据时显示的登录View
    private Button cart_no_login_but; //点击登陆按钮
    private Button cart_to_collect; //去收藏按钮
    private Button cart_to_limit; //去限时按钮

    //编辑状态的View和按钮
    private RelativeLayout shopping_cart_edit_view;
    private RelativeLayout shopping_cart_edit_to_delete;

    //非编辑状态的View
    private LinearLayout shopping_cart_show_view;

    /**
     * Both intents are built once in initIntent and reused. On each grid tap, i_like_gird gets its
     * good_id extra overwritten.
     */
    private Intent i_cart_no_login_but; //点击登陆按钮的跳转页面
    private Intent i_like_gird; //底部点击商品进入详情的Intent

    private RelativeLayout cart_guess_title_like;
    private CheckBox cart_guess_expand_index;
    //购物车有物品时的底部商品推荐
    private RelativeLayout cart_recomand_layout; //购物车有购物时的猜你喜欢的显示View
    private RelativeLayout cart_like_layout; //购物车有物品时的底部商品推荐
    private MyGridView cart_like_gird; //购物车有物品时的底部商品推荐
    private View cart_like_gird_bg_view; //购物车有物品时的底部商品推荐的背景颜色

    private TextView cart_settle_accounts_but; //提交订单（去结算）的按钮
    private ListView shopping_cart_list; //购物车列表

    //购物车中list的适配器
    private ShoppingCartTwoListAdapter twoListAdapter;

    /**
     * Handed to every list adapter as parentHandler, so the adapter can report removals and
     * quantity changes back here.
     */
    public Handler messageHandler;

    /**
     * Models are created and their first requests sent before the views are found. initIntent runs
     * last, but the intents are only read inside click handlers, which cannot fire before onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_layout);

        mContext = this;
        isRegisterModel();
        initHandler();
        initview();
        initSetListenerForView();
        initIntent();
    }

    /**
     * The null checks create each model only once, but a listener is added on every call, and
     * every call sends a new recommendation request and a new cart-list request.
     */
    private void isRegisterModel() {
        if (shoppingCartModel == null) {
            shoppingCartModel = new ShoppingCartModel(this);
        }
        if (orderModel == null) {
            orderModel = new OrderModel(this);
        }
        if (addressModel == null) {
            addressModel = new AddressModel(this);
        }
        orderModel.addResponseListener(this);
        shoppingCartModel.addResponseListener(this);
        addressModel.addResponseListener(this);

        shoppingCartModel.guess_like();
        shoppingCartModel.cartList();
    }

    /**
     * Messages from the list adapter carry the cart record id in arg1 and, for a quantity change,
     * the new quantity in arg2. The CARTDELETE and CARTUPDATA replies then call updataCar to
     * reload the list.
     */
    @SuppressLint("HandlerLeak") private void initHandler() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //编辑都删除商品后数据更新后刷新数据
                if (msg.what == ShoppingCartTwoListAdapter.CART_CHANGE_REMOVE) {
                    Integer rec_id = msg.arg1;
                    shoppingCartModel.deleteGoods(rec_id);
                    // Redraws the list right away with its current contents; the reload triggered
                    // by the delete reply brings it in line with the server.
                    twoListAdapter.notifyDataSetChanged();
                }
                //非编辑状态修改单个商品的数量后数据更新后刷新数据
                if (msg.what == ShoppingCartTwoListAdapter.CART_CHANGE_NUM) {
                    int rec_id = msg.arg1;
                    int new_number = msg.arg2;
                    shoppingCartModel.updateGoods(rec_id, new_number);
                }
            }
        };
    }

    /**
     * The recommendation layout is inflated without a parent and attached as the list footer here,
     * before bindCartAdapter ever calls setAdapter on the list.
     */
    private void initview() {

        title_back = (ImageView) findViewById(R.id.shopping_cart_title_back);
        shopping_cart_text = (TextView) findViewById(R.id.shopping_cart_text);
        shopping_cart_delete_right = (LinearLayout) findViewById(R.id.shopping_cart_delete_right);

        cart_empty_main_layout = (ScrollView) findViewById(R.id.cart_empty_main_layout);

        shopping_cart_count_price_layout = (RelativeLayout) findViewById(R.id.shopping_cart_count_price_layout);

        cart_empty_login_layout = (LinearLayout) findViewById(R.id.cart_empty_login_layout_scroll);
        cart_no_login_but = (Button) findViewById(R.id.cart_no_login_but);

        cart_empty_no_data = (RelativeLayout) findViewById(R.id.cart_empty_no_data_scroll);
        cart_to_collect = (Button) findViewById(R.id.cart_to_collect);
        cart_to_limit = (Button) findViewById(R.id.cart_to_limit);

        cart_guess_title_layout_scroll = (RelativeLayout) findViewById(R.id.cart_guess_title_layout_scroll);
        cart_guess_expand_index_scroll = (CheckBox) findViewById(R.id.cart_guess_expand_index_scroll);
        cart_empty_layout_scroll = (RelativeLayout) findViewById(R.id.cart_empty_layout_scroll);
        cart_empty_like_gird = (MyGridView) findViewById(R.id.cart_empty_like_gird);

        shopping_cart_show_view = (LinearLayout) findViewById(R.id.shopping_cart_show_view);

        cart_count_price_tv = (TextView) findViewById(R.id.cart_count_price_tv);
        cart_original_return_price_tv = (TextView) findViewById(R.id.cart_original_return_price_tv);
        cart_settle_accounts_but = (TextView) findViewById(R.id.cart_settle_accounts_but);

        shopping_cart_list = (ListView) findViewById(R.id.shopping_cart_list);

        shopping_cart_edit_view = (RelativeLayout) findViewById(R.id.shopping_cart_edit_view);
        shopping_cart_edit_to_delete = (RelativeLayout) findViewById(R.id.shopping_cart_edit_to_delete);

        //初始化底部有商品时的推荐喜爱产品的列表
        like = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.shopping_cart_like_list, null);

        cart_guess_title_like = (RelativeLayout) like.findViewById(R.id.cart_guess_title_like);
        cart_guess_expand_index = (CheckBox) like.findViewById(R.id.cart_guess_expand_index);

        cart_recomand_layout = (RelativeLayout) like.findViewById(R.id.cart_recomand_layout_like);
        cart_like_layout = (RelativeLayout) like.findViewById(R.id.cart_like_layout);
        cart_like_gird = (MyGridView) like.findViewById(R.id.cart_like_gird);
        cart_like_gird_bg_view = like.findViewById(R.id.cart_like_gird_bg_view);
        shopping_cart_list.addFooterView(like);

        // Nothing in this class makes the login layout visible again, so its login button only
        // works if the layout is shown some other way.
        cart_empty_login_layout.setVisibility(View.GONE);
    }

    private void initIntent() {
        i_cart_no_login_but = new Intent(this, LoginActivity.class);
        i_like_gird = new Intent(this, GoodDetailActivity.class);
    }

    private void initSetListenerForView() {
        cart_no_login_but.setOnClickListener(this);
        // Back closes this screen and plays the slide-to-right transition; the same steps appear
        // under the title-back case in onClick.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCartThreeActivity.this.finish();
                AnimationSkip.toRightskipActivity(ShoppingCartThreeActivity.this);
            }
        });

        shopping_cart_text.setOnClickListener(this);
        cart_to_collect.setOnClickListener(this);
        cart_to_limit.setOnClickListener(this);
        cart_guess_title_like.setOnClickListener(this);
        cart_guess_expand_index.setOnClickListener(this);
        cart_guess_title_layout_scroll.setOnClickListener(this);
        cart_guess_expand_index_scroll.setOnClickListener(this);
        cart_settle_accounts_but.setOnClickListener(this);
        shopping_cart_edit_to_delete.setOnClickListener(this);
    }

    //隐藏底部猜你喜欢
    private void hideLike(int COUNTLIKE) {
        switch (COUNTLIKE % 2) {
            case 0:
                cart_recomand_layout.setVisibility(View.VISIBLE);
                cart_guess_expand_index.setBackgroundResource(R.drawable.cart_recommend_arrow_up_normal);
                cart_like_gird_bg_view.setVisibility(View.VISIBLE);
                shoppingCartModel.guess_like();
                break;
            case 1:
                cart_recomand_layout.setVisibility(View.GONE);
                cart_like_gird_bg_view.setVisibility(View.GONE);
                cart_guess_expand_index.setBackgroundResource(R.drawable.cart_recommend_arrow_close);
                break;
        }
    }

    //隐藏空购物车底部的猜你喜欢
    private void hideNodateLike(int COUNTNODATA) {
        switch (COUNTNODATA % 2) {
            case 0:
                cart_empty_layout_scroll.setVisibility(View.VISIBLE);
                cart_guess_expand_index_scroll.setBackgroundResource(R.drawable.cart_recommend_arrow_up_normal);
                shoppingCartModel.guess_like();
                break;
            case 1:
                cart_guess_expand_index_scroll.setBackgroundResource(R.drawable.cart_recommend_arrow_close);
                cart_empty_layout_scroll.setVisibility(View.GONE);
                break;
        }
    }

    //切换编辑和非编辑状态
    private void hideEdit(int count) {
        int caseNum = count % 2;
        switch (caseNum) {
            case 0:
                shopping_cart_edit_view.setVisibility(View.GONE);
                shopping_cart_show_view.setVisibility(View.VISIBLE);
                shopping_cart_text.setText("编辑");
                ISEDITOR = false;
                bindCartAdapter();
                cart_like_layout.setVisibility(View.VISIBLE);
                break;
            case 1:
                shopping_cart_edit_view.setVisibility(View.VISIBLE);
                shopping_cart_text.setText("完成");
                ISEDITOR = true;
                bindCartAdapter();
                shopping_cart_show_view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The XListViewCart refresh and load-more callbacks do nothing here; the cart reloads through
     * updataCar instead.
     */
    public void onRefresh(int id) {
    }

    public void onLoadMore(int id) {
    }

    /**
     * 监听器监听事件
     */
    @Override
    public void onClick(View v) {
        // The title and the arrow of each recommendation panel share one counter, so tapping
        // either one flips the same panel.
        switch (v.getId()) {
            case R.id.cart_no_login_but:
                startActivity(i_cart_no_login_but);
                AnimationSkip.toLeftskipActivity(this);
                break;
            case R.id.cart_guess_title_layout_scroll:
                COUNTNODATA++;
                hideNodateLike(COUNTNODATA);
                break;
            case R.id.cart_guess_expand_index_scroll:
                COUNTNODATA++;
                hideNodateLike(COUNTNODATA);
                break;
            case R.id.shopping_cart_title_back:
                finish();
                AnimationSkip.toRightskipActivity(this);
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
            case R.id.cart_settle_accounts_but:
                // A tap while the dialog still shows is ignored; otherwise a new dialog is created,
                // and isAddress dismisses it when the address list response arrives.
                if (pd != null && pd.isShowing()) {
                    break;
                }
                // The address request is sent before the dialog appears; isAddress handles the
                // reply and closes the dialog.
                addressModel.getAddressList();
                pd = new ProgressDialog(mContext);
                pd.setMessage("请稍候...");
                pd.show();
                break;
            case R.id.shopping_cart_edit_to_delete:
                // Recommendations are refetched alongside the clear; the DELETE_ALL_CART reply
                // reloads the cart, which then shows the empty view.
                shoppingCartModel.deleteAllCart();
                shoppingCartModel.guess_like();
                break;

        }
    }

    /**
     * Each call builds a new adapter over the model's own goods_list reference, so clearing or
     * refilling that list changes what the adapter shows. The handler is attached right after
     * setAdapter, before any row can be tapped.
     */
    private void bindCartAdapter() {
        twoListAdapter = new ShoppingCartTwoListAdapter(mContext, shoppingCartModel.goods_list, ISEDITOR);
        shopping_cart_list.setAdapter(twoListAdapter);
        twoListAdapter.notifyDataSetChanged();
        twoListAdapter.parentHandler = messageHandler;
    }

    //更新数据
    public void updataCar() {
        shoppingCartModel.goods_list.clear();
        shoppingCartModel.cartList();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith(ProtocolConst.CARTLIST)) {
            setShopCart();
            TabsFragment.setShoppingcartNum();
        } else if (url.endsWith(ProtocolConst.CARTDELETE)) {
            updataCar();
        } else if (url.endsWith(ProtocolConst.ADDRESS_LIST)) {
            isAddress();
        } else if (url.endsWith(ProtocolConst.ORDER_PAY)) {
            // The payment page gets the reply's data string as the html extra. If data cannot be
            // read, the exception is printed and the page still opens without the extra.
            Intent intent = new Intent(this, PayWebActivity.class);
            try {
                String data = jo.getString("data").toString();
                intent.putExtra("html", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        } else if (url.endsWith(ProtocolConst.CARTUPDATA)) {
            updataCar();
        } else if (url.endsWith(ProtocolConst.DELETE_ALL_CART)) {
            updataCar();
        } else if (url.endsWith(ProtocolConst.GUESS_LIKE)) {
            if(shoppingCartModel.goods_list.size() == 0) {
                setData2NoGuesslikeAdapter();
            } else {
                setData2GuesslikeAdapter();
            }
        }
    }

    /**
     * With zero saved addresses the user is sent to add one, with no result expected. Otherwise
     * the balance screen opens with request code 1, which onActivityResult matches in order to
     * reload the cart.
     */
    private void isAddress() {
        if (pd.isShowing()) {
            pd.dismiss();
        }
        if (addressModel.addressList.size() == 0) {
            Intent intent = new Intent(this, AddAddressActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, com.meltarix.android.yabest.activity.BalanceThreeActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Exactly one of the two layouts is visible after each call: the empty layout hides the totals
     * bar, the list and the edit button, and the filled layout shows them.
     */
    private void setShopCart() {
        //购物车没有数据
        if (shoppingCartModel.goods_list.size() == 0) {
            shopping_cart_count_price_layout.setVisibility(View.GONE);
            cart_empty_no_data.setVisibility(View.VISIBLE);
            shopping_cart_list.setVisibility(View.GONE);
            cart_empty_main_layout.setVisibility(View.VISIBLE);
            shopping_cart_delete_right.setVisibility(View.GONE);
            // The guesses may have come before the list, so the grid of the view shown takes
            // them here too, in either branch.
            setData2NoGuesslikeAdapter();
        } else {   //购物车有数据
            shopping_cart_count_price_layout.setVisibility(View.VISIBLE);
            cart_empty_no_data.setVisibility(View.GONE);
            shopping_cart_list.setVisibility(View.VISIBLE);
            cart_empty_main_layout.setVisibility(View.GONE);
            shopping_cart_delete_right.setVisibility(View.VISIBLE);
            // The prices come from the total object that the last cart-list reply stored on the
            // model.
            cart_count_price_tv.setText("合计：￥" + shoppingCartModel.total.goods_amount);
            cart_original_return_price_tv.setText("总额：￥" + shoppingCartModel.total.goods_price);
            bindCartAdapter();
            setData2GuesslikeAdapter();
        }
    }

    /**
     * All recommendations go into one row: setNumColumns(size) and a width of size × 104 dp. For
     * example, 6 items at density 2.0 give 6 × 104 × 2 = 1248 px of grid and columns of 100 × 2 =
     * 200 px.
     */
    private void setData2GuesslikeAdapter() {

        //获取屏幕像素密度.以期在不同的设备上的实际效果一样
        int size = shoppingCartModel.likegoodsList.size();
        int length = 100;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);

        //通过计算宽度，使得GridView在使用充满屏幕
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        cart_like_gird.setLayoutParams(params);
        cart_like_gird.setColumnWidth(itemWidth);
        cart_like_gird.setHorizontalSpacing(5);
        // NO_STRETCH keeps each column at itemWidth, so the computed total width, not the parent,
        // decides how wide the row is.
        cart_like_gird.setStretchMode(GridView.NO_STRETCH);
        cart_like_gird.setNumColumns(size);

        guesslikeAdapter = new GuesslikeAdapter(mContext, shoppingCartModel.likegoodsList);
        cart_like_gird.setAdapter(guesslikeAdapter);
        cart_like_gird.setOnItemClickListener(new GridOnItemClickListener());
    }

    /**
     * Same sizing as setData2GuesslikeAdapter, applied to the empty-cart grid. For example, 4
     * items at density 1.5 give 4 × 104 × 1.5 = 624 px of width and 150 px columns.
     */
    private void setData2NoGuesslikeAdapter() {

        //获取屏幕像素密度.以期在不同的设备上的实际效果一样
        int size = shoppingCartModel.likegoodsList.size();
        int length = 100;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);

        //通过计算宽度，使得GridView在使用充满屏幕
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        cart_empty_like_gird.setLayoutParams(params);
        cart_empty_like_gird.setColumnWidth(itemWidth);
        cart_empty_like_gird.setHorizontalSpacing(5);
        cart_empty_like_gird.setStretchMode(GridView.NO_STRETCH);
        cart_empty_like_gird.setNumColumns(size);

        // This replaces guesslikeAdapter, so the field always points to the adapter of whichever
        // grid was filled last.
        guesslikeAdapter = new GuesslikeAdapter(mContext, shoppingCartModel.likegoodsList);
        cart_empty_like_gird.setAdapter(guesslikeAdapter);
        cart_empty_like_gird.setOnItemClickListener(new GridOnItemClickListener());
    }

    //当点击GridView进入详情界面
    private class GridOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            LIKEGOODS likegoods = shoppingCartModel.likegoodsList.get(position);
            String goods_id = likegoods.goods_id;

            i_like_gird.putExtra("good_id", goods_id);
            startActivity(i_like_gird);
            // Plays the push-right transition instead of the default when the detail screen opens.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop removed the address listener, which the settle button's reply needs.
        addressModel.addResponseListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            shoppingCartModel.cartList();
        }
    }

    @Override
    protected void onStop() {
        addressModel.removeResponseListener(this);
        super.onStop();
    }
}
