/*
 * Builds a home screen shown inside a tab host: a self-advancing banner pager fed from HomeModel's
 * player list, a grid of goods loaded by a direct HTTP call, a search box, and a set of image
 * tiles that each open another screen. onCreateView first binds views and click listeners, then
 * prepares the tile intents, attaches to the home and cart models and starts the grid request.
 * Only after that does it wire the pager, so addBannerView finds the pager, adapter and indicator
 * in place. Model replies return through OnMessageResponse, which rebuilds the banners or updates
 * the cart badge, while the grid's reply is handled in sendRequest's own callback. All tile taps
 * go through one onClick switch, which sends extras keyed "goods_id", "good_id" or "filter"
 * depending on the target screen.
 */
package com.meltarix.android.yabest.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.activity.ApplyShopActivity;
import com.meltarix.android.yabest.activity.AdWebviewActivity;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.activity.GoodsListActivity;
import com.meltarix.android.yabest.adapter.Bee_PageAdapter;
import com.meltarix.android.yabest.adapter.GalleryImageAdapter;
import com.meltarix.android.yabest.bean.RelatedData;
import com.meltarix.android.yabest.bean.Roott;
import com.meltarix.android.yabest.model.HomeModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.SearchModel;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.protocol.FILTER;
import com.meltarix.android.yabest.protocol.PLAYER;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;
import com.meltarix.android.yabest.util.ApplyMoreActivity;
import com.meltarix.android.yabest.util.ImageHandler;
import com.meltarix.android.yabest.util.MyGridView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.CirclePageIndicator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.insthub.BeeFramework.fragment.BaseFragment;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.MyViewGroup;
import com.insthub.BeeFramework.view.WebImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own views, for both models' replies and for the list-view
 * callbacks; the refresh, load-more and register callbacks are empty here.
 */
public class HomeFragmentThree extends BaseFragment implements BusinessResponse, XListView.IXListViewListener, ShareConst.RegisterApp, View.OnClickListener {

    /**
     * Created once in isNullOfObject; it supplies playersList for the banners and reports its
     * replies through OnMessageResponse.
     */
    private HomeModel dataModel;
    /**
     * Created together with dataModel; its cart-list reply is used only to update the tab badge.
     */
    private ShoppingCartModel cartModel;
    /**
     * Pages of the banner pager, rebuilt from scratch by addBannerView, which points the adapter
     * at this same list.
     */
    private ArrayList<View> bannerListView;
    private Bee_PageAdapter bannerPageAdapter;
    private CirclePageIndicator mIndicator;
    /**
     * Reassigned from the "userInfo" preferences on each changeImageType call.
     */
    private SharedPreferences shared;
    private MyViewGroup layout;
    /**
     * Tile views found in initview. Each gets this fragment as its click listener in
     * setOnListener, and onClick tells them apart by view id rather than by field.
     */
    ImageView index_promotion_btn, index_recharge_btn, index_groupbuy_btn, index_lottery_btn,
            index_order_btn, index_history_btn, index_shake, index_collect_btn, index_jisong, index_xiadan, index_one_yuan,
            index_new_user, cleaning, fire, labor, machine, welding, office, advertising, helmet, safety, mitten, family,
            cleaner, ladder, energy, multimeter, sensor, delete, advertise, advertisement, brand, brand_three, brand_wls, brand_sata, brand_jbl, brand_se;
    /**
     * Grid of goods whose adapter BindData builds over listGoods, so a grid position is also an
     * index into listGoods.
     */
    MyGridView my_GridView;
    GridView gridview;
    Intent i_index_search;
    public ViewPager viewpager;
    /**
     * Drives the carousel's timed advance and holds the fragment only through a weak reference.
     */
    public ImageHandler handler = new ImageHandler(new WeakReference<HomeFragmentThree>(this));
    /**
     * One intent per tile, built once per view in initIntent and then reused. A repeated tap
     * therefore overwrites the same extra key on the same intent rather than starting from an
     * empty one.
     */
    Intent i_index_promotion_btn, i_index_recharge_btn, i_index_groupbuy_btn, i_index_lottery_btn, i_index_order_btn, i_index_collect_btn,
            i_index_history_btn, i_index_shake, i_index_jisong, i_index_xiadan, i_index_one_yuan, i_index_new_user, care_labor, fire_fighting, machine_tool, cleaning_tools,
            office_supplies, welding_tool, advertising_board, advertise_iv, advertisement_iv, helmet_iv, safety_shoes_iv, mitten_iv,
            family_coverall_tool, cleaner_iv, ladder_iv, energy_saving_lighting, multimeter_iv, sensor_iv, brand_iv, brand_three_iv, brand_se_iv, brand_sata_iv, brand_jbl_iv, brand_wls_iv;
    Intent index_search_btn;
    /**
     * Each tile tap starts from a new FILTER, so it sends only its own category_id or keywords.
     */
    FILTER filter = new FILTER();
    EditText search_etv;
    GalleryImageAdapter adapter;
    /**
     * Replaced by each grid reply's category list in sendRequest.
     */
    ArrayList<RelatedData> datas;
    int count;
    Button search_btn;
    /**
     * A single instance created in initview and reused for every search, with new arguments set on
     * it before each commit.
     */
    SearchFragmentTwo searchFragment;
    /**
     * Flat list of goods across all categories. BindData hands this very list to the grid adapter,
     * which is what the grid click handler relies on.
     */
    ArrayList<SIMPLEGOODS> listGoods;
    private SearchModel searchModel;
    // the client hands its reply to this handler through a weak reference only, so the fragment keeps it
    private AsyncHttpResponseHandler rh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches from the home model so that its later replies are not delivered to this
        // destroyed fragment.
        dataModel.removeResponseListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without attaching, because the fragment manager attaches the returned view to
        // the container itself.
        final View IndexView = inflater.inflate(R.layout.home_fragment, container, false);

        // Runs first because it binds the tile views, the search box and the grid that later steps
        // and onClick use; initIntent then builds the intents before any tap can reach onClick.
        initview(IndexView);
        initNinBox();
        initIntent();
        isNullOfObject();
        // Only starts the grid request. Its reply is handled later in the callback, by which time
        // listGoods below exists.
        sendRequest();

        bannerListView = new ArrayList<View>();
        datas = new ArrayList<RelatedData>();
        // Created empty; the grid reply appends to it and binds it.
        listGoods = new ArrayList<SIMPLEGOODS>();


        viewpager = (ViewPager) IndexView.findViewById(R.id.viewPager);
        // The adapter starts on the still-empty list; addBannerView fills that list and sets the
        // adapter on the pager again.
        bannerPageAdapter = new Bee_PageAdapter(bannerListView);
        viewpager.setAdapter(bannerPageAdapter);

        mIndicator = (CirclePageIndicator) IndexView.findViewById(R.id.index_indicator);
        // The indicator is bound to the pager and listens to its page changes, so the carousel
        // listener below is given to the indicator rather than to the pager.
        mIndicator.setViewPager(viewpager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Pausing on drag and restarting the 3000 ms timer on idle keeps the carousel from
                // advancing under the user's finger.
                switch (arg0) {
                    case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中，暂停轮播
                        handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
                        // 开始下次计时
                        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
                        break;
                }
            }

            @Override
            public void onPageSelected(int pos) {
                // The selected page index goes to the handler as arg1.
                handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, pos, 0));
            }
        });
        // Starts the first timed advance; later ones are scheduled each time the pager settles
        // back to idle.
        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);

        // Runs last because it needs the pager, adapter and indicator set up above. It shows
        // whatever players the model holds now, possibly none, and later model replies rebuild the
        // banners.
        addBannerView();
        return IndexView;
    }

    private void initNinBox() {

    }

    /**
     * Creates the models only when dataModel is null, so fetchHotSelling and fetchCategoryGoods
     * run once per fragment instance; a recreated view reuses the existing models.
     */
    private void isNullOfObject() {
        if (dataModel == null) {
            dataModel = new HomeModel(getActivity());
            cartModel = new ShoppingCartModel(getActivity());
            dataModel.fetchHotSelling();
            dataModel.fetchCategoryGoods();
        }
        // These calls sit outside the null check, so addResponseListener runs on every view
        // creation, including when the models already exist.
        dataModel.addResponseListener(this);
        cartModel.addResponseListener(this);
        // A stored login asks for the cart, whose reply shows the count on the tab bar's badge.
        if (!getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", "").equals("")) {
            // The reply arrives as CARTLIST in OnMessageResponse. Because the default is "", a
            // missing uid counts the same as an empty one and no request is made.
            cartModel.cartList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The home tab in front clears the marks of the tab that TabsFragment returns to.
        ShareConst.tosearch = false;
        ShareConst.tocart = false;
        ShareConst.toprofile = false;
    }

    /**
     * Builds the tile intents once per view, and onClick puts extras on them only at tap time. The
     * collect tile opens ApplyMoreActivity and the three ad tiles open the goods detail page. The
     * other index tiles open ApplyShopActivity, and the category, keyword and brand tiles open the
     * goods list.
     */
    private void initIntent() {

        i_index_promotion_btn = new Intent(getActivity(), ApplyShopActivity.class);
        i_index_recharge_btn = new Intent(getActivity(), ApplyShopActivity.class);
        i_index_groupbuy_btn = new Intent(getActivity(), ApplyShopActivity.class);
        i_index_lottery_btn = new Intent(getActivity(), ApplyShopActivity.class);
        i_index_order_btn = new Intent(getActivity(), ApplyShopActivity.class);
        i_index_history_btn = new Intent(getActivity(), ApplyShopActivity.class);
        i_index_shake = new Intent(getActivity(), ApplyShopActivity.class);
        i_index_collect_btn = new Intent(getActivity(), ApplyMoreActivity.class);
        i_index_jisong = new Intent(getActivity(), ApplyShopActivity.class);
        i_index_xiadan = new Intent(getActivity(), ApplyShopActivity.class);
        i_index_one_yuan = new Intent(getActivity(), ApplyShopActivity.class);
        i_index_new_user = new Intent(getActivity(), ApplyShopActivity.class);
        care_labor = new Intent(getActivity(), GoodsListActivity.class);
        fire_fighting = new Intent(getActivity(), GoodsListActivity.class);
        machine_tool = new Intent(getActivity(), GoodsListActivity.class);
        cleaning_tools = new Intent(getActivity(), GoodsListActivity.class);
        office_supplies = new Intent(getActivity(), GoodsListActivity.class);
        welding_tool = new Intent(getActivity(), GoodsListActivity.class);
        advertising_board = new Intent(getActivity(), GoodDetailActivity.class);
        advertise_iv = new Intent(getActivity(), GoodDetailActivity.class);
        advertisement_iv = new Intent(getActivity(), GoodDetailActivity.class);
        helmet_iv = new Intent(getActivity(), GoodsListActivity.class);
        safety_shoes_iv = new Intent(getActivity(), GoodsListActivity.class);
        mitten_iv = new Intent(getActivity(), GoodsListActivity.class);
        family_coverall_tool = new Intent(getActivity(), GoodsListActivity.class);
        cleaner_iv = new Intent(getActivity(), GoodsListActivity.class);
        ladder_iv = new Intent(getActivity(), GoodsListActivity.class);
        energy_saving_lighting = new Intent(getActivity(), GoodsListActivity.class);
        multimeter_iv = new Intent(getActivity(), GoodsListActivity.class);
        sensor_iv = new Intent(getActivity(), GoodsListActivity.class);
        brand_iv = new Intent(getActivity(), GoodsListActivity.class);
        brand_jbl_iv = new Intent(getActivity(), GoodsListActivity.class);
        brand_sata_iv = new Intent(getActivity(), GoodsListActivity.class);
        brand_se_iv = new Intent(getActivity(), GoodsListActivity.class);
        brand_three_iv = new Intent(getActivity(), GoodsListActivity.class);
        brand_wls_iv = new Intent(getActivity(), GoodsListActivity.class);
    }

    /**
     * Looks up each tile and control by id and wires the goods grid. The search box is emptied on
     * every view creation.
     */
    private void initview(View view) {
        index_promotion_btn = (ImageView) view.findViewById(R.id.index_promotion_btn);
        index_recharge_btn = (ImageView) view.findViewById(R.id.index_recharge_btn);
        index_groupbuy_btn = (ImageView) view.findViewById(R.id.index_groupbuy_btn);
        index_lottery_btn = (ImageView) view.findViewById(R.id.index_lottery_btn);
        index_order_btn = (ImageView) view.findViewById(R.id.index_order_btn);
        index_history_btn = (ImageView) view.findViewById(R.id.index_history_btn);
        index_shake = (ImageView) view.findViewById(R.id.index_shake);
        index_collect_btn = (ImageView) view.findViewById(R.id.index_collect_btn);
        index_jisong = (ImageView) view.findViewById(R.id.index_jisong);
        index_xiadan = (ImageView) view.findViewById(R.id.index_xiadan);
        index_one_yuan = (ImageView) view.findViewById(R.id.index_one_yuan);
        index_new_user = (ImageView) view.findViewById(R.id.index_new_user);
        // From here the field names differ from the view ids (labor is found by care_labor, fire
        // by fire_fighting, and so on), and onClick switches on the ids, not the fields.
        labor = (ImageView) view.findViewById(R.id.care_labor);
        fire = (ImageView) view.findViewById(R.id.fire_fighting);
        machine = (ImageView) view.findViewById(R.id.machine_tool);
        cleaning = (ImageView) view.findViewById(R.id.cleaning_tools);
        office = (ImageView) view.findViewById(R.id.office_supplies);
        welding = (ImageView) view.findViewById(R.id.welding_tool);
        advertising = (ImageView) view.findViewById(R.id.advertising_board);
        search_etv = (EditText) view.findViewById(R.id.index_search_input);
        search_etv.setText("");
        delete = (ImageView) view.findViewById(R.id.search_delete);
        search_btn = (Button) view.findViewById(R.id.index_search_btn);
        searchFragment = new SearchFragmentTwo();
        advertise = (ImageView) view.findViewById(R.id.advertise_iv);
        advertisement = (ImageView) view.findViewById(R.id.advertisement_iv);
        helmet = (ImageView) view.findViewById(R.id.helmet_iv);
        safety = (ImageView) view.findViewById(R.id.safety_shoes_iv);
        mitten = (ImageView) view.findViewById(R.id.mitten_iv);
        family = (ImageView) view.findViewById(R.id.family_coverall_tool);
        cleaner = (ImageView) view.findViewById(R.id.cleaner_iv);
        ladder = (ImageView) view.findViewById(R.id.ladder_iv);
        energy = (ImageView) view.findViewById(R.id.energy_saving_lighting);
        multimeter = (ImageView) view.findViewById(R.id.multimeter_iv);
        sensor = (ImageView) view.findViewById(R.id.sensor_iv);
        brand = (ImageView) view.findViewById(R.id.brand_iv);
        brand_three = (ImageView) view.findViewById(R.id.brand_three_iv);
        brand_se = (ImageView) view.findViewById(R.id.brand_se_iv);
        brand_sata = (ImageView) view.findViewById(R.id.brand_sata_iv);
        brand_jbl = (ImageView) view.findViewById(R.id.brand_jbl_iv);
        brand_wls = (ImageView) view.findViewById(R.id.brand_wls_iv);
        my_GridView = (MyGridView) view.findViewById(R.id.my_GridView);
        my_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击商品进入详情页
                SIMPLEGOODS goods = listGoods.get(position);
                // The grid's adapter wraps listGoods itself, so position indexes it directly. The
                // id travels under "good_id", the key used by every path to the detail page in
                // this class.
                Intent gridInent = new Intent(getActivity(), GoodDetailActivity.class);
                gridInent.putExtra("good_id", goods.goods_id);
                getActivity().startActivity(gridInent);
                // Called right after the start so the new screen slides in from the right; the
                // same animation pair follows each navigation in this class.
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        setOnListener();
    }

    /**
     * Each tile, the delete icon and the search button report to this fragment's onClick; a view
     * left out here would not respond to taps.
     */
    private void setOnListener() {
        index_promotion_btn.setOnClickListener(this);
        index_recharge_btn.setOnClickListener(this);
        index_groupbuy_btn.setOnClickListener(this);
        index_lottery_btn.setOnClickListener(this);
        index_order_btn.setOnClickListener(this);
        index_history_btn.setOnClickListener(this);
        index_shake.setOnClickListener(this);
        index_collect_btn.setOnClickListener(this);
        index_jisong.setOnClickListener(this);
        index_xiadan.setOnClickListener(this);
        index_one_yuan.setOnClickListener(this);
        index_new_user.setOnClickListener(this);
        labor.setOnClickListener(this);
        fire.setOnClickListener(this);
        machine.setOnClickListener(this);
        cleaning.setOnClickListener(this);
        office.setOnClickListener(this);
        welding.setOnClickListener(this);
        advertising.setOnClickListener(this);

        delete.setOnClickListener(this);
        search_btn.setOnClickListener(this);
        advertise.setOnClickListener(this);
        advertisement.setOnClickListener(this);
        helmet.setOnClickListener(this);
        safety.setOnClickListener(this);
        mitten.setOnClickListener(this);
        family.setOnClickListener(this);
        cleaner.setOnClickListener(this);
        ladder.setOnClickListener(this);
        energy.setOnClickListener(this);
        multimeter.setOnClickListener(this);
        sensor.setOnClickListener(this);
        brand.setOnClickListener(this);
        brand_three.setOnClickListener(this);
        brand_wls.setOnClickListener(this);
        brand_se.setOnClickListener(this);
        brand_sata.setOnClickListener(this);
        brand_jbl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        filter = new FILTER();
        switch (v.getId()) {
            case R.id.search_delete:
                // Clears the search text only; no screen is started from this case.
                search_etv.setText("");
                Intent in = new Intent(getActivity(), SearchFragmentTwo.class);
                break;
            case R.id.index_search_btn:
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // prompt instead of searching.
                String searchGet = search_etv.getText().toString().trim();
                if (searchGet != null && searchGet.length() > 0) {
                    FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
                    // Swaps the shared search fragment into the host container and records the
                    // swap on the back stack, so Back returns to this home screen.
                    localFragmentTransaction.replace(R.id.fragment_container, searchFragment, "searchFragment");
                    localFragmentTransaction.addToBackStack(" searchFragment");
                    //获取搜索的字段并传递给搜索页面
                    Bundle bundle = new Bundle();
                    bundle.putString("index_search", searchGet);
                    bundle.putString("searchFlag", "true");
                    // Arguments are set before commit, so they are already on the fragment when
                    // the transaction runs.
                    searchFragment.setArguments(bundle);
                    localFragmentTransaction.commit();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.index_promotion_btn://促销商品
                // ApplyShopActivity tiles pass an int under "goods_id", while the detail page is
                // given a String under "good_id". Key and type must match what each target reads,
                // or the value comes back empty.
                i_index_promotion_btn.putExtra("goods_id", 20);
                startActivity(i_index_promotion_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_recharge_btn://充值
                i_index_recharge_btn.putExtra("goods_id", 21);
                startActivity(i_index_recharge_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_groupbuy_btn://团购
                i_index_groupbuy_btn.putExtra("goods_id", 28);
                startActivity(i_index_groupbuy_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_lottery_btn://抽奖
                i_index_lottery_btn.putExtra("goods_id", 27);
                startActivity(i_index_lottery_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_order_btn://订单
                i_index_order_btn.putExtra("goods_id", 25);
                startActivity(i_index_order_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_history_btn://足迹
                i_index_history_btn.putExtra("goods_id", 26);
                startActivity(i_index_history_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_shake://摇一摇
                i_index_shake.putExtra("goods_id", 24);
                startActivity(i_index_shake);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_collect_btn://更多按钮click
                // No extra is sent; ApplyMoreActivity opens as is.
                startActivity(i_index_collect_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.care_labor://劳保用品
                // Category tiles send the filter as a JSON string under "filter". If toJson
                // throws, the list page still opens, just without a filter extra.
                filter.category_id = String.valueOf(132);
                try {
                    care_labor.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(care_labor);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.fire_fighting://消防安防
                filter.category_id = String.valueOf(622);
                try {
                    fire_fighting.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(fire_fighting);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.machine_tool://机械设备
                filter.category_id = String.valueOf(21);
                try {
                    machine_tool.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(machine_tool);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.cleaning_tools://保洁工具
                filter.category_id = String.valueOf(16);
                try {
                    cleaning_tools.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(cleaning_tools);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.office_supplies://办公用品
                filter.category_id = String.valueOf(69);
                try {
                    office_supplies.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(office_supplies);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.welding_tool://电焊工具
                filter.category_id = String.valueOf(44);
                try {
                    welding_tool.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(welding_tool);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.advertising_board://广告位
                // Ad tiles go straight to one fixed goods detail page and pass its id as a String
                // under "good_id".
                advertising_board.putExtra("good_id", "256");
                getActivity().startActivity(advertising_board);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_new_user://新手专区
                i_index_new_user.putExtra("goods_id", 30);
                startActivity(i_index_new_user);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_one_yuan://1元专区
                i_index_one_yuan.putExtra("goods_id", 14);
                startActivity(i_index_one_yuan);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_xiadan://下单
                i_index_xiadan.putExtra("goods_id", 16);
                startActivity(i_index_xiadan);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_jisong://急送
                i_index_jisong.putExtra("goods_id", 18);
                startActivity(i_index_jisong);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.advertise_iv:
                advertise_iv.putExtra("good_id", "142");
                getActivity().startActivity(advertise_iv);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.helmet_iv:
                // Keyword tiles keep the whole sequence inside the try, so if toJson or the start
                // fails, the tap does nothing. This differs from the category tiles above, which
                // still open the list without a filter.
                try {
                    filter.keywords = "安全帽";
                    helmet_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(helmet_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.safety_shoes_iv:
                try {
                    filter.keywords = "劳保鞋";
                    safety_shoes_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(safety_shoes_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.mitten_iv:
                try {
                    filter.keywords = "手套";
                    mitten_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(mitten_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.family_coverall_tool:
                try {
                    filter.keywords = "工具箱";
                    family_coverall_tool.putExtra("filter", filter.toJson().toString());
                    startActivity(family_coverall_tool);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.cleaner_iv:
                try {
                    filter.keywords = "拖把";
                    cleaner_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(cleaner_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.ladder_iv:
                try {
                    filter.keywords = "梯";
                    ladder_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(ladder_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.energy_saving_lighting:
                try {
                    filter.keywords = "台灯";
                    energy_saving_lighting.putExtra("filter", filter.toJson().toString());
                    startActivity(energy_saving_lighting);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.multimeter_iv:
                try {
                    filter.keywords = "万用表";
                    multimeter_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(multimeter_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.sensor_iv:
                try {
                    filter.keywords = "传感器";
                    sensor_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(sensor_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.advertisement_iv:
                // Same pattern as the other ad tiles: a fixed id as a String under "good_id".
                advertisement_iv.putExtra("good_id", "7244");
                getActivity().startActivity(advertisement_iv);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.brand_iv:
                try {
                    filter.keywords = "霍尼韦尔";
                    brand_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(brand_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.brand_three_iv:
                try {
                    filter.keywords = "3M";
                    brand_three_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(brand_three_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.brand_se_iv:
                try {
                    filter.keywords = "施耐德";
                    brand_se_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(brand_se_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.brand_sata_iv:
                try {
                    filter.keywords = "世达";
                    brand_sata_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(brand_sata_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.brand_jbl_iv:
                try {
                    filter.keywords = "擦纸";
                    brand_jbl_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(brand_jbl_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
            case R.id.brand_wls_iv:
                try {
                    filter.keywords = "威力狮";
                    brand_wls_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(brand_wls_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    public void onRegisterResponse(boolean success) {

    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }

    /**
     * Picks the banner image size from the "imageType" preference. "high" loads photo.thumb and
     * "low" loads photo.small. Any other value, including the default "mind", defers to "netType":
     * "wifi", which is also its default, gives thumb and any other value gives small. For example,
     * imageType "mind" with netType "mobile" loads photo.small.
     */
    private void changeImageType(WebImageView viewOne, PLAYER player) {
        // Read again on each call, so a changed preference takes effect on the next banner
        // rebuild.
        shared = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE);
        String imageType = shared.getString("imageType", "mind");
        if (imageType.equals("high")) {
            viewOne.setImageWithURL(getActivity(), player.photo.thumb, R.drawable.default_image);
        } else if (imageType.equals("low")) {
            viewOne.setImageWithURL(getActivity(), player.photo.small, R.drawable.default_image);
        } else {
            String netType = shared.getString("netType", "wifi");
            if (netType.equals("wifi")) {
                viewOne.setImageWithURL(getActivity(), player.photo.thumb, R.drawable.default_image);
            } else {
                viewOne.setImageWithURL(getActivity(), player.photo.small, R.drawable.default_image);
            }
        }
    }

    /**
     * Handles a banner tap by turning the view's tag, the JSON string addBannerView stored, back
     * into a PLAYER and routing on it. With no action, a non-null url opens the web page. Action
     * name "goods" opens the detail page with actionId, and "category" opens the goods list
     * filtered by actionId. Any other name falls back to the url, and a banner with neither a
     * matching action nor a url does nothing.
     */
    private void setdatatoviewpager(View v) {
        PLAYER player1 = null;
        String playerJSONString = (String) v.getTag();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(playerJSONString);
            player1 = PLAYER.fromJson(jsonObject);
            if (player1.action == null) {
                if (player1.url != null) {
                    Intent intent = new Intent(getActivity(), AdWebviewActivity.class);
                    // The web page receives the url under "goods_id", the same key the shop tiles
                    // use for an int.
                    intent.putExtra("goods_id", player1.url);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            } else {
                if (player1.actionName.equals("goods")) {
                    Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                    intent.putExtra("good_id", player1.actionId);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else if (player1.actionName.equals("category")) {
                    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                    // A fresh FILTER is used here, so a banner category tap carries only this
                    // category_id.
                    FILTER filter = new FILTER();
                    filter.category_id = String.valueOf(player1.actionId);
                    // If toJson throws here, the outer catch logs it and the list page is not
                    // opened.
                    intent.putExtra("filter", filter.toJson().toString());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    if (player1.url != null) {
                        Intent intent = new Intent(getActivity(), AdWebviewActivity.class);
                        intent.putExtra("goods_id", player1.url);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
            }
        } catch (JSONException e) {
            // A tag that does not parse as JSON is logged here and the tap is ignored.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every banner page from dataModel.playersList. Each page gets its image, a tag
     * holding the player as JSON, and a click listener that reads that tag back in
     * setdatatoviewpager. The list is cleared first, so repeated calls replace the pages instead
     * of appending to them.
     */
    public void addBannerView() {
        bannerListView.clear();
        for (int i = 0; i < dataModel.playersList.size(); i++) {
            PLAYER player = dataModel.playersList.get(i);
            WebImageView viewOne = (WebImageView) LayoutInflater.from(getActivity()).inflate(R.layout.banner_imageview, null);
            changeImageType(viewOne, player);

            try {
                // The tag is the only link from a page back to its player; if toJson fails, the
                // page is still added but carries no tag.
                viewOne.setTag(player.toJson().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bannerListView.add(viewOne);
            viewOne.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setdatatoviewpager(v);
                }
            });
        }
        mIndicator.notifyDataSetChanged();
        // Points the adapter at the rebuilt list and sets it on the pager again, which makes the
        // pager build its pages from the new views.
        bannerPageAdapter.mListViews = bannerListView;

        viewpager.setAdapter(bannerPageAdapter);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith(ProtocolConst.HOMEDATA)) {
            addBannerView();

        } else if (url.endsWith(ProtocolConst.CATEGORYGOODS)) {
            addBannerView();
        } else if (url.endsWith(ProtocolConst.CARTLIST)) {
            TabsFragment.setShoppingcartNum();
        }
    }


    /**
     * Loads the goods grid straight from the server with AsyncHttpClient instead of through a
     * model. Gson parses the reply into Roott, whose data is a list of RelatedData that each carry
     * a goods list, and the goods are flattened into listGoods and bound to the grid.
     */
    private void sendRequest() {
        String mPath = "http://www.store.example/ecmobile/?url=home/category";
        AsyncHttpClient client = new AsyncHttpClient();
        rh = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // The body is decoded as UTF-8 before Gson parses it.
                    String result = new String(responseBody, "utf-8");
                    Gson gson = new Gson();

                    Roott josonO = gson.fromJson(result, Roott.class);
                    // An empty body makes Gson return null, and a body that is not JSON throws and
                    // is caught below: either way nothing is bound.
                    if (josonO == null) {
                        return;
                    }

                    // datas keeps only the latest reply's categories.
                    datas = josonO.data;

                    // Goods from every category are appended to the one flat list without clearing
                    // it first. Each further successful response therefore adds its goods after
                    // the ones already shown.
                    for (RelatedData data : datas) {
                        ArrayList<SIMPLEGOODS> goods = data.goods;

                        listGoods.addAll(goods);

                    }
                    // Prints the whole list to standard output for debugging.
                    System.out.println("=====得到数据====" + listGoods);

                    // Passes listGoods itself rather than a copy, which keeps grid positions
                    // aligned with the click handler's lookups.
                    BindData(listGoods);
                } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure goes only to the base handler. The grid keeps whatever it showed
                // before, which is nothing on a first load.
                super.onFailure(statusCode, headers, responseBody, error);

            }
        };
        client.get(mPath, rh);
    }

    /**
     * Builds a new adapter over the given list on each call and sets it on the grid, replacing any
     * earlier adapter.
     */
    protected void BindData(ArrayList<SIMPLEGOODS> list) {


        adapter = new GalleryImageAdapter(getActivity(), list);

        my_GridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

}
