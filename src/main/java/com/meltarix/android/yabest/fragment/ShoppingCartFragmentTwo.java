/*
 * Runs the shopping cart screen. Each onResume creates the cart, order and address models once,
 * registers as their listener and requests guess-like goods. With no stored uid it shows a login
 * prompt; otherwise it asks for the cart list. OnMessageResponse matches each reply by URL suffix
 * to redraw the cart, refetch after changes, send checkout to the address or balance screen, or
 * fill one of two guess-like grids. Three click counters switch panels by their parity, and the
 * list adapter sends row removals and quantity changes back through messageHandler.
 */
package com.meltarix.android.yabest.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.activity.AddAddressActivity;
import com.meltarix.android.yabest.activity.BalanceThreeActivity;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.activity.HotSellGoodsTwoActivity;
import com.meltarix.android.yabest.activity.LoginActivity;
import com.meltarix.android.yabest.activity.PayWebActivity;
import com.meltarix.android.yabest.adapter.GuesslikeAdapter;
import com.meltarix.android.yabest.adapter.ShoppingCartTwoListAdapter;
import com.meltarix.android.yabest.model.AddressModel;
import com.meltarix.android.yabest.model.OrderModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.protocol.LIKEGOODS;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.MyGridView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListViewCart;
import com.insthub.BeeFramework.fragment.BaseFragment;
import com.insthub.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the response listener for all three models; the refresh
 * and load-more callbacks of XListViewCart are left empty.
 */
public class ShoppingCartFragmentTwo extends BaseFragment implements
		BusinessResponse, XListViewCart.IXListViewListenerCart, View.OnClickListener {
	private Context mContext;
	private RelativeLayout cart_guess_title_layout_scroll;// 下拉后的猜你喜欢那块竖线
	private RelativeLayout cart_guess_title_like;// 表19下的猜你喜欢那块textview 竖线
	private CheckBox cart_guess_expand_index_scroll;// 下拉后的猜你喜欢那块的动画
	private CheckBox cart_guess_expand_index;// 猜你喜欢前面的箭头
	private RelativeLayout cart_empty_layout_scroll;// 下拉后的“猜你喜欢”这几个字所在的layout -> gridiview
	private RelativeLayout cart_like_layout;// 表19下的猜你喜欢列表底下的分割竖线

	private Button cart_no_login_but;
	private Button cart_to_collect;// 逛逛收藏按钮
	private Button cart_to_limit;// 限时特惠按钮
	private TextView cart_settle_accounts_but;// 去结算按钮

	private MyGridView cart_empty_like_gird;// 下拉后猜你喜欢那个界面的grideview
	private MyGridView cart_like_gird;// 表19下出现的 “猜你喜欢”底下的grideview

	private ImageView title_back;// 返回按钮
	private TextView shopping_cart_text;// 大标题 ：“购物车”
	private LinearLayout shopping_cart_delete_right;// 购物车右上角的清空购物车按钮

	private ScrollView cart_empty_main_layout;
	private LinearLayout cart_empty_login_layout;// 未登录按钮界面

	private TextView cart_count_price_tv;// 合计
	private TextView cart_original_return_price_tv;// 原返

	private RelativeLayout shopping_cart_edit_view;
	private RelativeLayout shopping_cart_edit_to_delete;
	private LinearLayout shopping_cart_show_view;
	
	private RelativeLayout cart_empty_no_data;//购物车无货界面
	private RelativeLayout cart_recomand_layout;
	private RelativeLayout shopping_cart_count_price_layout;

	/**
	 * These counters only ever grow. Each tap adds one and the parity alone picks the state, so
	 * starting from 0 the first tap always gives the odd case.
	 */
	private int COUNTEDIT = 0;// editor的次数 奇数 展现编辑模式 偶数展现合计界面
	private int COUNTLIKE = 0;// like的次数 奇数 隐藏猜你喜欢 偶数 展现
	private int COUNTNODATA = 0;// 购物车无货次数 为奇数隐藏相应布局 偶数显示相应布局
	/**
	 * Set by hideEdit and passed to every new list adapter in bindCartAdapter.
	 */
	private boolean ISEDITOR = false;

	private LinearLayout like;// 底部盛放猜你喜欢的listview（后面出现的）

	private ListView shopping_cart_list;
	private GuesslikeAdapter guesslikeAdapter;// 界面下拉后猜你喜欢的GridViewAdapter

	private Intent i_cart_no_login_but;
	private Intent i_like_gird;// cartfragment::: ListView scroll 领掉的猜你喜欢 : gird
	private Intent i_cart_to_collect;

	private ShoppingCartModel shoppingCartModel;
	private OrderModel orderModel;
	private AddressModel addressModel;
	/**
	 * Stays null until the first checkout tap. The click handler checks it to drop repeat taps,
	 * and isAddress dismisses it.
	 */
	private ProgressDialog pd = null;
	
	private SharedPreferences shared;
	private ShoppingCartTwoListAdapter twoListAdapter;
	
	/**
	 * Handed to each new list adapter as its parentHandler, so row actions in the list reach the
	 * models through this fragment.
	 */
	public Handler messageHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are found before listeners are attached, because initSetListenerForView
		// dereferences every view field. The models are not built here but in onResume.
		mContext = getActivity();
		View view=inflater.inflate(R.layout.shopping_cart_layout, null);
		// The "userInfo" preferences are read later in notLogin, where an empty "uid" means the
		// user is logged out.
		shared=getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		initview(view);
		initHandler();
		initSetListenerForView();
		initIntent();
		return view;
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		// A removal deletes the row from the model and redraws the list at once. A quantity change
		// only tells the model; the list is redrawn when the CARTUPDATA reply comes back through
		// OnMessageResponse, which calls updataCar.
		messageHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == ShoppingCartTwoListAdapter.CART_CHANGE_REMOVE) {
					Integer id = msg.arg1;
					shoppingCartModel.deleteGoods(id);
					twoListAdapter.notifyDataSetChanged();
				}
				if (msg.what == ShoppingCartTwoListAdapter.CART_CHANGE_NUM) {
					int rec_id = msg.arg1;
					int num = msg.arg2;
					shoppingCartModel.updateGoods(rec_id, num);
					
				}
			}
		};
	}

	/**
	 * Each model is created once, then reused on later resumes. Listeners are added on every call
	 * because onStop removes them. Guess-like goods are requested on every resume.
	 */
	private void isRegisterModel() {
		 if (shoppingCartModel == null) {
		 shoppingCartModel = new ShoppingCartModel(getActivity());
		 }
		 if (orderModel == null) {
		 orderModel = new OrderModel(getActivity());
		 }
		 if (addressModel == null) {
		 addressModel = new AddressModel(getActivity());
		 }
		orderModel.addResponseListener(this);
		shoppingCartModel.addResponseListener(this);
		addressModel.addResponseListener(this);
		shoppingCartModel.guess_like();

	}

	private void initview(View view) {
		
		title_back = (ImageView) view.findViewById(R.id.shopping_cart_title_back);
		shopping_cart_text = (TextView) view.findViewById(R.id.shopping_cart_text);
		shopping_cart_delete_right = (LinearLayout) view
				.findViewById(R.id.shopping_cart_delete_right);
		cart_empty_main_layout = (ScrollView) view
				.findViewById(R.id.cart_empty_main_layout);
		shopping_cart_count_price_layout = (RelativeLayout) view.findViewById(R.id.shopping_cart_count_price_layout);
		
		cart_empty_login_layout = (LinearLayout) view.findViewById(R.id.cart_empty_login_layout_scroll);
		cart_no_login_but = (Button) view.findViewById(R.id.cart_no_login_but);
		
		//无货
		cart_empty_no_data = (RelativeLayout) view.findViewById(R.id.cart_empty_no_data_scroll);
		cart_to_collect = (Button) view.findViewById(R.id.cart_to_collect);
		cart_to_limit = (Button) view.findViewById(R.id.cart_to_limit);
		
		cart_guess_title_layout_scroll = (RelativeLayout) view.findViewById(R.id.cart_guess_title_layout_scroll);
		cart_guess_expand_index_scroll = (CheckBox) view.findViewById(R.id.cart_guess_expand_index_scroll);
		cart_empty_layout_scroll = (RelativeLayout) view.findViewById(R.id.cart_empty_layout_scroll);
		cart_empty_like_gird = (MyGridView) view.findViewById(R.id.cart_empty_like_gird);
		shopping_cart_show_view = (LinearLayout) view.findViewById(R.id.shopping_cart_show_view);
		cart_count_price_tv = (TextView) view.findViewById(R.id.cart_count_price_tv);
		cart_original_return_price_tv = (TextView) view.findViewById(R.id.cart_original_return_price_tv);
		cart_settle_accounts_but = (TextView) view.findViewById(R.id.cart_settle_accounts_but);
		shopping_cart_list = (ListView) view.findViewById(R.id.shopping_cart_list);
		shopping_cart_edit_view = (RelativeLayout) view.findViewById(R.id.shopping_cart_edit_view);
		shopping_cart_edit_to_delete = (RelativeLayout) view.findViewById(R.id.shopping_cart_edit_to_delete);
		
		
		// The guess-like block is inflated on its own and added as the list footer before
		// bindCartAdapter ever sets an adapter, so it scrolls under the cart rows.
		like=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.shopping_cart_like_list, null);
		cart_guess_title_like = (RelativeLayout)like.findViewById(R.id.cart_guess_title_like);
		cart_guess_expand_index = (CheckBox)like.findViewById(R.id.cart_guess_expand_index);
		cart_recomand_layout = (RelativeLayout)like.findViewById(R.id.cart_recomand_layout_like);
		cart_like_layout = (RelativeLayout)like.findViewById(R.id.cart_like_layout);
		cart_like_gird = (MyGridView)like.findViewById(R.id.cart_like_gird);
		shopping_cart_list.addFooterView(like);
		
		
		
	}

	/**
	 * Each intent is built once and reused. i_like_gird gets its "good_id" extra overwritten on
	 * every grid tap.
	 */
	private void initIntent() {
		i_cart_no_login_but = new Intent(getActivity(), LoginActivity.class);// 未登录到登录页面
		i_like_gird = new Intent(getActivity(), GoodDetailActivity.class);// 猜你喜欢的商品到商品详情
		i_cart_to_collect = new Intent(getActivity(), HotSellGoodsTwoActivity.class);
		
	}

	/**
	 * 设置监听的方法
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
		cart_settle_accounts_but.setOnClickListener(this);// 去结算
		shopping_cart_edit_to_delete.setOnClickListener(this);// 清空购物车
	}

	/**
	 * 未登录时显示登录界面，已登录时加载购物车列表
	 */
	private void notLogin() {
		// When logged in, this branch does not decide whether the list or the empty layout shows;
		// setShopCart does that once the CARTLIST reply arrives.
		if (shared.getString("uid", "").equals("")) {
			title_back.setVisibility(View.GONE);
			shopping_cart_text.setVisibility(View.GONE);
			cart_empty_main_layout.setVisibility(View.VISIBLE);
			cart_empty_login_layout.setVisibility(View.VISIBLE);
			shopping_cart_list.setVisibility(View.GONE);
			shopping_cart_count_price_layout.setVisibility(View.GONE);
		} else {
			title_back.setVisibility(View.GONE);
			shopping_cart_text.setVisibility(View.VISIBLE);
			cart_empty_login_layout.setVisibility(View.GONE);
			shoppingCartModel.cartList();

		}
	}

	public void onRefresh(int id) {}

	public void onLoadMore(int id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart_no_login_but:// 点击登录按钮
			getActivity().startActivity(i_cart_no_login_but);
			AnimationSkip.toLeftskipActivity(getActivity());
			break;
		// The header and its arrow share COUNTNODATA, so a tap on either one toggles the same
		// empty-cart grid.
		case R.id.cart_guess_title_layout_scroll:// 下拉时的猜你喜欢布局（图片是布局）
			COUNTNODATA++;
			hideNodateLike(COUNTNODATA);
			break;
		case R.id.cart_guess_expand_index_scroll:
			COUNTNODATA++;
			hideNodateLike(COUNTNODATA);
			break;
		// The title text works as the edit/done toggle.
		case R.id.shopping_cart_text:
			COUNTEDIT++;
			hideEdit(COUNTEDIT);
			break;
		// The header and its arrow share COUNTLIKE, so a tap on either one toggles the same footer
		// grid.
		case R.id.cart_guess_title_like:
			COUNTLIKE++;
			hideLike(COUNTLIKE);
			break;
		case R.id.cart_guess_expand_index:
			COUNTLIKE++;
			hideLike(COUNTLIKE);
			break;
		case R.id.cart_to_collect:
			getActivity().startActivity(i_cart_to_collect);
			AnimationSkip.toLeftskipActivity(getActivity());
			break;
		case R.id.cart_settle_accounts_but:
			// The progress dialog shown next is dismissed in isAddress when the ADDRESS_LIST reply
			// arrives; a tap while it still shows is ignored.
			if (pd != null && pd.isShowing()) {
				break;
			}
			addressModel.getAddressList();
			pd = new ProgressDialog(getActivity());
			pd.setMessage("请稍候...");
			pd.show();
			break;
		case R.id.shopping_cart_edit_to_delete:
			// Its DELETE_ALL_CART reply makes OnMessageResponse call updataCar, which reloads the
			// now-empty cart.
			shoppingCartModel.deleteAllCart();
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏为偶数次显示 奇数次隐藏
	 * 
	 * @param COUNTLIKE
	 */
	private void hideLike(int COUNTLIKE) {
		// Example: the first tap sets COUNTLIKE to 1, and 1 % 2 = 1 hides the block. The second
		// tap sets it to 2, and 2 % 2 = 0 shows the block again and fetches guess-like goods anew.
		switch (COUNTLIKE % 2) {
		case 0:
			cart_recomand_layout.setVisibility(View.VISIBLE);
			cart_guess_expand_index.setBackgroundResource(R.drawable.cart_recommend_arrow_up_normal);
			shoppingCartModel.guess_like();
			break;
		case 1:
			cart_recomand_layout.setVisibility(View.GONE);
			cart_guess_expand_index.setBackgroundResource(R.drawable.cart_recommend_arrow_close);
			break;
		default:
			break;
		}
	}

	/**
	 * 购物车无货 山下滑动显示猜你喜欢
	 * 
	 * @param COUNTNODATA
	 */
	private void hideNodateLike(int COUNTNODATA) {
		// Same parity scheme as hideLike, but for the grid in the empty-cart layout. An even count
		// shows it and fetches the guesses again.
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
		default:
			break;
		}
	}

	/**
	 * 完成和编辑的切换
	 * 
	 * @param hide
	 */
	private void hideEdit(int hide) {
		// Example: the first tap gives 1, so edit mode is on and the title reads "完成". The second
		// tap gives 2, so the totals bar returns and the title reads "编辑". Each switch rebuilds
		// the adapter so the rows take the new ISEDITOR flag.
		switch (hide % 2) {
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
		default:
			break;
		}

	}  

	/**
	 * A fresh adapter is made on every call over the model's goods_list with the current edit
	 * flag. The handler is attached after it, so row callbacks reach messageHandler.
	 */
	private void bindCartAdapter() {
		twoListAdapter = new ShoppingCartTwoListAdapter(mContext,
				shoppingCartModel.goods_list, ISEDITOR);
		shopping_cart_list.setAdapter(twoListAdapter);
		twoListAdapter.notifyDataSetChanged();
		twoListAdapter.parentHandler = messageHandler;
	}

	/**
	 * 更新购物车
	 */
	public void updataCar() {
		shoppingCartModel.goods_list.clear();
		shoppingCartModel.cartList();
		shoppingCartModel.guess_like();
	}
	
	/**
	 * Replies are matched by URL suffix, and only the first match is handled. CARTLIST also
	 * refreshes the tab badge count. For ORDER_PAY, the "data" string goes to PayWebActivity as
	 * "html"; if it is missing, the activity still starts without it.
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(ProtocolConst.CARTLIST)) {
			setShopCart();
			TabsFragment.setShoppingcartNum();
		}else if (url.endsWith(ProtocolConst.CARTDELETE)) {
			Log.e("测试","删除商品");
			updataCar();
		}else if (url.endsWith(ProtocolConst.ADDRESS_LIST)) {
			isAddress();
		}else if (url.endsWith(ProtocolConst.ORDER_PAY)) {
			Intent intent = new Intent(getActivity(),PayWebActivity.class);
			try {
				String data = jo.getString("data").toString();
				intent.putExtra("html", data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(intent);
		}else if (url.endsWith(ProtocolConst.CARTUPDATA)) {
			updataCar();
		}else if (url.endsWith(ProtocolConst.DELETE_ALL_CART)) {
			updataCar();
		}else if (url.endsWith(ProtocolConst.GUESS_LIKE)) {
			
			// The grid is chosen by whether the cart is empty when this reply comes in. If the
			// cart list has not arrived yet, the empty-cart grid is filled, and setShopCart fills
			// the footer grid later.
			if (shoppingCartModel.goods_list.size() == 0) {
				setData2NoGuesslikeAdapter();
			}else{
				setData2GuesslikeAdapter();
			}
		}
	}
	
	/**
	 * 判断地址列表是否为空，为空跳到添加地址页面
	 */
	private void isAddress() {
		// The dialog shown by the checkout tap is closed first, whichever screen opens next.
		if (pd.isShowing()) {
			pd.dismiss();
		}
		// With no saved address, the user goes to add one. Otherwise the balance screen opens with
		// request code 1.
		if (addressModel.addressList.size() == 0) {
			Intent intent = new Intent(getActivity(),AddAddressActivity.class);
			startActivity(intent);
			AnimationSkip.toLeftskipActivity(getActivity());
		}else{
			Intent intent = new Intent(getActivity(),BalanceThreeActivity.class);
			startActivityForResult(intent, 1);
			AnimationSkip.toLeftskipActivity(getActivity());
		}
	}
	
	/**
	 * An empty cart shows the no-goods layout inside the scroll view and hides the list, totals
	 * bar and clear button. Otherwise the reverse happens, and the totals, list and footer grid
	 * are filled.
	 */
	private void setShopCart() {
		if (shoppingCartModel.goods_list.size() == 0) {
			shopping_cart_count_price_layout.setVisibility(View.GONE);
			cart_empty_no_data.setVisibility(View.VISIBLE);
			shopping_cart_list.setVisibility(View.GONE);
			cart_empty_main_layout.setVisibility(View.VISIBLE);
			shopping_cart_delete_right.setVisibility(View.GONE);
		}else {
			shopping_cart_count_price_layout.setVisibility(View.VISIBLE);
			cart_empty_no_data.setVisibility(View.GONE);
			shopping_cart_list.setVisibility(View.VISIBLE);
			cart_empty_main_layout.setVisibility(View.GONE);
			shopping_cart_delete_right.setVisibility(View.VISIBLE);
			// The total label shows goods_amount and the second label shows goods_price, both from
			// the model's total.
			cart_count_price_tv.setText("合计：￥"+shoppingCartModel.total.goods_amount);
			cart_original_return_price_tv.setText("总额：￥"+shoppingCartModel.total.goods_price);
			bindCartAdapter();
			// The guesses may have come before the list, so the footer grid takes them here too.
			setData2GuesslikeAdapter();
		}
	}
	/**
	 * position indexes likegoodsList, the same list both GuesslikeAdapter instances are built on,
	 * so one listener serves both grids.
	 */
	private class GridOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LIKEGOODS goods =shoppingCartModel.likegoodsList.get(position);
			String goods_id = goods.goods_id;
			i_like_gird.putExtra("good_id", goods_id);
			getActivity().startActivity(i_like_gird);
			getActivity().overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			// Clears the tab flags that onResume set, before the detail page takes over.
			changeShareConst();
		}

	}

	/**
	 * The grid is one horizontal row with one column per good. Example: 6 goods at density 2.0
	 * give a width of 6 * 104 * 2.0 = 1248 px and columns of 200 px. Each item takes 100 dp plus 4
	 * dp of room, and the spacing is a raw 5 px. With 0 goods the width is 0.
	 */
	private void setData2GuesslikeAdapter() {
		int size = shoppingCartModel.likegoodsList.size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		float density = dm.density; // 屏幕密度（像素比例 0.75/1.0/1.5/2.0）
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		cart_like_gird.setLayoutParams(params);
		cart_like_gird.setColumnWidth(itemWidth);
		cart_like_gird.setHorizontalSpacing(5);
		cart_like_gird.setStretchMode(GridView.NO_STRETCH);
		cart_like_gird.setNumColumns(size);
		guesslikeAdapter = new GuesslikeAdapter(mContext,shoppingCartModel.likegoodsList);
		cart_like_gird.setAdapter(guesslikeAdapter);
		cart_like_gird.setOnItemClickListener(new GridOnItemClickListener());
	}

	/**
	 * Same sizing as setData2GuesslikeAdapter, but it fills the grid shown in the empty-cart
	 * layout.
	 */
	private void setData2NoGuesslikeAdapter() {
		int size = shoppingCartModel.likegoodsList.size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		float density = dm.density; // 屏幕密度（像素比例 0.75/1.0/1.5/2.0）
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		cart_empty_like_gird.setLayoutParams(params);
		cart_empty_like_gird.setColumnWidth(itemWidth);
		cart_empty_like_gird.setHorizontalSpacing(5);
		cart_empty_like_gird.setStretchMode(GridView.NO_STRETCH);
		cart_empty_like_gird.setNumColumns(size);
		guesslikeAdapter = new GuesslikeAdapter(mContext,shoppingCartModel.likegoodsList);
		cart_empty_like_gird.setAdapter(guesslikeAdapter);
		cart_empty_like_gird.setOnItemClickListener(new GridOnItemClickListener());
	}

	/**
	 * Unregisters from all three models, so replies that arrive while the screen is stopped do not
	 * reach these views. onResume registers again through isRegisterModel.
	 */
	@Override
	public void onStop() {
		super.onStop();
		orderModel.removeResponseListener(this);
		addressModel.removeResponseListener(this);
		shoppingCartModel.removeResponseListener(this);
	}

	/**
	 * Resets all three ShareConst navigation flags.
	 */
	private void changeShareConst() {
		ShareConst.tocart = false;
		ShareConst.toprofile = false;
		ShareConst.tosearch = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isRegisterModel();
		notLogin();
		ShareConst.tocart = true;
		ShareConst.toprofile = false;
		ShareConst.tosearch = false;
	}


	/**
	 * Does nothing beyond the superclass; listener cleanup happens in onStop.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

}
