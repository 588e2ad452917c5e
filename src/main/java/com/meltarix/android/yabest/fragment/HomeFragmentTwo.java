/*
 * Builds a scrolling home page of image tiles, a banner carousel and a product grid, and routes
 * each tap to a catalogue, detail, web or partner screen. onCreateView binds views and prebuilt
 * Intents, creates the HomeModel and PartnerModel on first use, registers this fragment as their
 * listener and requests data. Replies come back through OnMessageResponse, matched by URL suffix:
 * the home-data reply rebuilds the banners and then asks for category goods, whose reply fills the
 * grid. The partner tile checks the stored uid first and only then asks the server for a partner
 * status, which picks the next screen. onStop and onDestroy detach from dataModel, and onResume
 * attaches again and fetches again.
 */
package com.meltarix.android.yabest.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.activity.ApplyPersonActivity;
import com.meltarix.android.yabest.activity.ApplyShopActivity;
import com.meltarix.android.yabest.activity.AdWebviewActivity;
import com.meltarix.android.yabest.activity.GoodDetailActivity;
import com.meltarix.android.yabest.activity.GoodsListActivity;
import com.meltarix.android.yabest.activity.LoginActivity;
import com.meltarix.android.yabest.activity.PartnerActivity;
import com.meltarix.android.yabest.activity.YingyongActivity;
import com.meltarix.android.yabest.activity.YingyongChangjingTwo;
import com.meltarix.android.yabest.adapter.Bee_PageAdapter;
import com.meltarix.android.yabest.adapter.GalleryImageAdapter;
import com.meltarix.android.yabest.model.HomeModel;
import com.meltarix.android.yabest.model.PartnerModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.FILTER;
import com.meltarix.android.yabest.protocol.PHOTO;
import com.meltarix.android.yabest.protocol.PLAYER;
import com.meltarix.android.yabest.protocol.SIMPLEGOODS;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.ApplyMoreActivity;
import com.meltarix.android.yabest.util.FadingScrollview;
import com.meltarix.android.yabest.util.MyGridView;
import com.meltarix.android.yabest.util.SystemUtils;
import com.external.androidquery.callback.AjaxStatus;
import com.external.viewpagerindicator.CirclePageIndicator;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;
import com.insthub.BeeFramework.view.WebImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentTwo extends Fragment implements BusinessResponse, ShareConst.RegisterApp, View.OnClickListener {

    /**
     * Top entry tiles, each paired with an i_-prefixed Intent from initIntent and handled by its
     * own case in onClick.
     */
    private ImageView index_promotion_btn;
    private ImageView index_recharge_btn;
    private ImageView index_groupbuy_btn;
    private ImageView index_lottery_btn;
    private ImageView index_order_btn;
    private ImageView index_shake;
    private ImageView index_history_btn;
    private ImageView index_collect_btn;
    private ImageView index_jisong;// 即送
    private ImageView index_xiadan;// 下单省钱
    private ImageView index_one_yuan;// 一元购
    private ImageView index_new_user;// 新用户专享

    /**
     * Product tiles; each click opens the goods list filtered by a fixed category id set in
     * onClick.
     */
    private ImageView helmet;//安全帽
    private ImageView safety;//安全鞋
    private ImageView mitten;//手套
    private ImageView family;//家庭装
    private ImageView cleaner;//超值 
    private ImageView ladder;//梯子
    private ImageView energy;//节能照明
    private ImageView multimeter;//万能表
    private ImageView sensor;//传感器

    /**
     * Intents are built once per view in initIntent and reused on every click, so an extra put by
     * one click is still on the Intent at the next click, overwritten only under the same key.
     */
    private Intent i_index_promotion_btn;
    private Intent i_index_recharge_btn;
    private Intent i_index_groupbuy_btn;
    private Intent i_index_lottery_btn;
    private Intent i_index_order_btn;
    private Intent i_index_shake;
    private Intent i_index_history_btn;
    private Intent i_index_collect_btn;
    private Intent i_index_jisong;
    private Intent i_index_xiadan;
    private Intent i_index_one_yuan;
    private Intent i_index_new_user;
    /**
     * These open GoodsListActivity with a "filter" extra or GoodDetailActivity with a String
     * "good_id" extra, depending on how initIntent builds them.
     */
    private Intent care_labor;//工作服
    private Intent fire_fighting;//消防器材
    private Intent machine_tool;//工具 
    private Intent cleaning_tools;//清洁用具
    private Intent office_supplies;//办公用品
    private Intent welding_tool;//焊接工具 
    private Intent advertising_board;//广告牌标示
    private Intent advertise_iv;//个人防护防护面罩
    private Intent advertisement_iv;//面罩防护耳罩
    /**
     * Created only when null in isNullOfObject, so it outlives a recreated view; addBannerView
     * reads its playersList and onStop/onDestroy detach this fragment from it.
     */
    private HomeModel dataModel;
    /**
     * Set in onCreateView; isLoading reads it, so it must be assigned before any partner-tile
     * click.
     */
    private SharedPreferences shared;
    private Intent helmet_iv;//安全帽
    private Intent safety_shoes_iv;//安全鞋
    private Intent mitten_iv;//手套
    private Intent family_coverall_tool;//家居装
    private Intent cleaner_iv;//超值
    private Intent ladder_iv;//梯子
    private Intent energy_saving_lighting;//节能照明
    private Intent multimeter_iv;//万能表
    private Intent sensor_iv;//传感器

    /**
     * Also created lazily; its salesPartnerForm reply reaches OnMessageResponse through the
     * PARTNERFORM branch.
     */
    private PartnerModel partnerModel;
    /**
     * One banner view per PLAYER, rebuilt by addBannerView; the same list object is handed to
     * bannerPageAdapter.
     */
    private ArrayList<View> bannerListView;
    private Bee_PageAdapter bannerPageAdapter;
    /**
     * Read by the scroll listener for its height; it is assigned after initview, which is why that
     * listener checks for null.
     */
    public ViewPager viewpager;
    private CirclePageIndicator mIndicator;
    private FadingScrollview scrollView;
    private RelativeLayout titlebar;
    /**
     * Category, advertising and partner tiles, bound in initview and routed to onClick.
     */
    private ImageView labor, fire, welding, machine, advertising, advertise, advertisement, ad_partnerform, cleaning, office;
    private MyGridView my_GridView;
    private GalleryImageAdapter adapter;
    /**
     * Filled in OnMessageResponse and passed as the same instance to GalleryImageAdapter, so a
     * grid position indexes the right item here.
     */
    private List<SIMPLEGOODS> goodslist;
    private View view;
    /**
     * One FILTER shared by every category tile; each click overwrites category_id before
     * serialising, so only the latest id is sent (machine_tool, welding_tool and cleaner_iv all
     * write 21).
     */
    private FILTER filter = new FILTER();
    /**
     * Holds soft references to the decoded tile bitmaps, keyed by the number in each drawable's
     * name (index_main01 goes under 1, index_main19 under 19).
     */
    private SparseArray<SoftReference<Bitmap>> sparseArray = new SparseArray<SoftReference<Bitmap>>();
    /**
     * Reused for each decode in initview, so after it returns this holds the index_main17 bitmap.
     */
    private Bitmap bitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Detaches from dataModel so no reply is delivered to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dataModel.removeResponseListener(this);
    }

    /**
     * While stopped, dataModel replies are not delivered here; onResume registers again through
     * isNullOfObject.
     */
    @Override
    public void onStop() {
        super.onStop();
        dataModel.removeResponseListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The order matters: initview runs before viewpager is assigned, the models must exist before
     * addBannerView reads dataModel.playersList, and viewpager and mIndicator must be set before
     * addBannerView uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.home_fragmenttwo, null);

        initview(view);
        initIntent();

        // isLoading reads "uid" from this file to decide whether the user is logged in.
        shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Creates the models on first use, registers listeners and starts the first fetch.
        this.isNullOfObject();
        // The list is created before the adapter so the adapter and addBannerView share one list
        // object.
        bannerListView = new ArrayList<View>();
        viewpager = (ViewPager) view.findViewById(R.id.viewPager_two);

        bannerPageAdapter = new Bee_PageAdapter(bannerListView);
        viewpager.setAdapter(bannerPageAdapter);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.index_indicator_two);
        // Binds the indicator dots to the pager; addBannerView later calls notifyDataSetChanged so
        // the dot count follows the banner count.
        mIndicator.setViewPager(viewpager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager. SCROLL_STATE_IDLE:
                        break;
                    case ViewPager. SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager. SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        // Fills banners from whatever playersList already holds; the HOMEDATA reply calls it again
        // with fresh data.
        addBannerView();
        return view;
    }

    /**
     * 初始化数据模型并请求首页数据
     */
    private void isNullOfObject() {
        // Only the first call creates each model; later calls, such as those from onResume, reuse
        // them.
        if (dataModel == null) {
            dataModel = new HomeModel(getActivity());
        }
        if (partnerModel == null) {
            partnerModel = new PartnerModel(getActivity());
        }
        // Registration happens on every call, while onStop removes only dataModel's listener.
        dataModel.addResponseListener(this);
        partnerModel.addResponseListener(this);
        // Each call asks for data again, so every resume refreshes the page.
        dataModel.fetchHotSelling();
    }

    /**
     * Category intents get their filter only at click time; the others get fixed extras in
     * onClick.
     */
    private void initIntent() {
        i_index_promotion_btn = new Intent(getActivity(), YingyongActivity.class);
        i_index_recharge_btn = new Intent(getActivity(), YingyongActivity.class);
        i_index_groupbuy_btn = new Intent(getActivity(), YingyongActivity.class);
        i_index_lottery_btn = new Intent(getActivity(), YingyongActivity.class);
        i_index_order_btn = new Intent(getActivity(), YingyongActivity.class);
        i_index_history_btn = new Intent(getActivity(), YingyongActivity.class);
        i_index_shake = new Intent(getActivity(), YingyongActivity.class);
        // The collect tile opens ApplyMoreActivity and gets no extra in onClick.
        i_index_collect_btn = new Intent(getActivity(), ApplyMoreActivity.class);

        i_index_jisong = new Intent(getActivity(), ApplyShopActivity.class);//即送

        i_index_xiadan = new Intent(getActivity(), ApplyShopActivity.class);//下单省钱

        i_index_one_yuan = new Intent(getActivity(), ApplyShopActivity.class);//一元购
        i_index_new_user = new Intent(getActivity(), YingyongChangjingTwo.class);//新用户专享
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
    }

    /**
     * Decodes tile images from resources, binds every view, sets up the fading title bar and the
     * grid click, then wires the tile clicks.
     */
    private void initview(View view) {
        Resources rsrc = getResources();
        BitmapFactory.Options op = new BitmapFactory.Options();
        // RGB_565 takes two bytes a pixel instead of four for ARGB_8888; a 400x300 tile takes
        // 240,000 bytes instead of 480,000. With inSampleSize 1 the image is not scaled down.
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        op.inSampleSize = 1;

        scrollView = (FadingScrollview) view.findViewById(R.id.home_scroll_two);
        titlebar = (RelativeLayout) view.findViewById(R.id.home_title_bar);
        // The title bar starts fully transparent and fades in as the page scrolls.
        titlebar.getBackground().setAlpha(0);

        // Alpha grows with scroll offset across the banner's height and becomes opaque once the
        // banner has scrolled past.
        scrollView.setOnScrollChangedListener(new FadingScrollview.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(ScrollView who, int left, int top,
                                        int oldLeft, int oldTop) {
                // A null pager means onCreateView has not assigned it yet, and a zero height means
                // it has not been laid out; either way the division below is skipped.
                if (viewpager != null && viewpager.getHeight() > 0) {
                    int lHeight = viewpager.getHeight();

                    if (top < lHeight) {
                        // Ramps from 0 to just under 200, not 255; with a height of 400 and top
                        // 100, 100/400*200 = 50, and top 399 gives 199. At top >= 400 the else
                        // branch jumps to 255.
                        int progress = (int) (Float.valueOf(top)
                                / Float.valueOf(lHeight) * 200);
                        titlebar.getBackground().setAlpha(progress);
                    } else {
                        titlebar.getBackground().setAlpha(255);
                    }
                }
            }
        });

        index_promotion_btn = (ImageView) view.findViewById(R.id.index_promotion_btn_two);
        bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.index_main01, op);
        sparseArray.put(1, new SoftReference<Bitmap>(bitmap));

        // Only this first tile gets a software layer, and only on API level 14 or higher.
        if (SystemUtils.getSystemVersion() >= 14) {
            index_promotion_btn.setLayerType( View. LAYER_TYPE_SOFTWARE, null);
        }
        index_promotion_btn.setImageBitmap(bitmap);

        index_recharge_btn = (ImageView) view.findViewById(R.id.index_recharge_btn_two);
        bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.index_main02, op);
        sparseArray.put(2, new SoftReference<Bitmap>(bitmap));
        index_recharge_btn.setImageBitmap(bitmap);

        index_groupbuy_btn = (ImageView) view.findViewById(R.id.index_groupbuy_btn_two);
        bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.index_main03, op);
        sparseArray.put(3, new SoftReference<Bitmap>(bitmap));
        index_groupbuy_btn.setImageBitmap(bitmap);

        index_lottery_btn = (ImageView) view.findViewById(R.id.index_lottery_btn_two);
        bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.index_main04, op);
        sparseArray.put(4, new SoftReference<Bitmap>(bitmap));
        index_lottery_btn.setImageBitmap(bitmap);

        index_order_btn = (ImageView) view.findViewById(R.id.index_order_btn_two);
        bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.index_main05, op);
        sparseArray.put(5, new SoftReference<Bitmap>(bitmap));
        index_order_btn.setImageBitmap(bitmap);

        index_history_btn = (ImageView) view.findViewById(R.id.index_history_btn_two);
        bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.index_main06, op);
        sparseArray.put(6, new SoftReference<Bitmap>(bitmap));
        index_history_btn.setImageBitmap(bitmap);

        index_shake = (ImageView) view.findViewById(R.id.index_shake_two);
        bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.index_main07, op);
        sparseArray.put(7, new SoftReference<Bitmap>(bitmap));
        index_shake.setImageBitmap(bitmap);

        index_collect_btn = (ImageView) view.findViewById(R.id.index_collect_btn_two);
        bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.index_main08, op);
        sparseArray.put(8, new SoftReference<Bitmap>(bitmap));
        index_collect_btn.setImageBitmap(bitmap);

        // No bitmap is decoded here for this tile, nor for index_one_yuan below.
        index_jisong = (ImageView) view.findViewById(R.id.index_jisong_two);

        index_xiadan = (ImageView) view.findViewById(R.id.index_xiadan_two);
        bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.index_main19, op);
        sparseArray.put(19, new SoftReference<Bitmap>(bitmap));
        index_xiadan.setImageBitmap(bitmap);

        index_one_yuan = (ImageView) view.findViewById(R.id.index_one_yuan_two);

        index_new_user = (ImageView) view.findViewById(R.id.index_new_user_two);
        bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.index_main17, op);
        sparseArray.put(17, new SoftReference<Bitmap>(bitmap));
        index_new_user.setImageBitmap(bitmap);

        labor = (ImageView) view.findViewById(R.id.home_care_labor_two);
        fire = (ImageView) view.findViewById(R.id.home_fire_fighting_two);
        machine = (ImageView) view.findViewById(R.id.machine_tool_two);
        cleaning = (ImageView) view.findViewById(R.id.cleaning_tools_two);
        office = (ImageView) view.findViewById(R.id.office_supplies_two);
        welding = (ImageView) view.findViewById(R.id.welding_tool_two);
        advertising = (ImageView) view.findViewById(R.id.advertising_board_two);
        advertise = (ImageView) view.findViewById(R.id.advertise_iv_two);
        advertisement = (ImageView) view.findViewById(R.id.advertisement_iv_two);
        ad_partnerform = (ImageView) view.findViewById(R.id.ad_partnerform_two);
        helmet = (ImageView) view.findViewById(R.id.helmet_iv_two);
        safety = (ImageView) view.findViewById(R.id.safety_shoes_iv_two);
        mitten = (ImageView) view.findViewById(R.id.mitten_iv_two);
        family = (ImageView) view.findViewById(R.id.family_coverall_tool_two);
        cleaner = (ImageView) view.findViewById(R.id.cleaner_iv_two);
        ladder = (ImageView) view.findViewById(R.id.ladder_iv_two);
        energy = (ImageView) view.findViewById(R.id.energy_saving_lighting_two);
        multimeter = (ImageView) view.findViewById(R.id.multimeter_iv_two);
        sensor = (ImageView) view.findViewById(R.id.sensor_iv_two);
        my_GridView = (MyGridView) view.findViewById(R.id.home_gridView_two);
        // Clicks can only arrive after BindData has set an adapter, which happens when goodslist
        // is built, so goodslist is non-null here.
        my_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SIMPLEGOODS good = goodslist.get(position);

                System.out.println(good.toString());

                String good_id = good.goods_id;
                // GoodDetailActivity is sent the id as a String under "good_id", the same key the
                // detail tiles use.
                Intent gridInent = new Intent(getActivity(), GoodDetailActivity.class);
                gridInent.putExtra("good_id", good_id);
                getActivity().startActivity(gridInent);
                getActivity(). overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // Must run after every findViewById above, since it dereferences each view.
        setOnListener();
    }

    /**
     * Routes every tile and the title bar to this fragment's onClick, which tells them apart by
     * view id.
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
        advertise.setOnClickListener(this);
        advertisement.setOnClickListener(this);
        ad_partnerform.setOnClickListener(this);
        helmet.setOnClickListener(this);
        safety.setOnClickListener(this);
        mitten.setOnClickListener(this);
        family.setOnClickListener(this);
        cleaner.setOnClickListener(this);
        ladder.setOnClickListener(this);
        energy.setOnClickListener(this);
        multimeter.setOnClickListener(this);
        sensor.setOnClickListener(this);
        titlebar.setOnClickListener(this);
    }

    /**
     * Three kinds of case: promotion tiles put an int "goods_id", detail tiles put a String
     * "good_id", and category tiles put the shared filter's JSON under "filter".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_promotion_btn_two://分销商城
                // These ids are ints, so the receiving screen must read "goods_id" as an int.
                i_index_promotion_btn.putExtra("goods_id", 20);
                startActivity(i_index_promotion_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_recharge_btn_two://搭配购买
                i_index_recharge_btn.putExtra("goods_id", 21);
                startActivity( i_index_recharge_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_groupbuy_btn_two://预售商城
                i_index_groupbuy_btn.putExtra("goods_id", 28);
                startActivity(i_index_groupbuy_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_lottery_btn_two://拍卖
                i_index_lottery_btn.putExtra("goods_id", 38);
                startActivity(i_index_lottery_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_order_btn_two://团购
                i_index_order_btn.putExtra("goods_id", 27);
                startActivity(i_index_order_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_history_btn_two://超值换购
                i_index_history_btn.putExtra("goods_id", 22);
                startActivity(i_index_history_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_shake_two://折上折
                i_index_shake.putExtra("goods_id", 24);
                startActivity(i_index_shake);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_collect_btn_two:// 更多应用收藏
                startActivity(i_index_collect_btn);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            // Goes through isLoading, which may open the login screen instead of the partner flow.
            case R.id.ad_partnerform_two:
                isLoading();// 判断有没有登陆
                break;
            case R.id.home_care_labor_two://工作服
                // In this group only putExtra sits inside the try, so on a JSONException the
                // screen still opens, without the filter on the first click or with the previous
                // one on later clicks.
                filter.category_id = String.valueOf(132);
                try {
                    care_labor.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(care_labor);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.home_fire_fighting_two://消防器材
                filter.category_id = String.valueOf(622);
                try {
                    fire_fighting.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(fire_fighting);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.machine_tool_two://工具
                filter.category_id = String.valueOf(21);
                try {
                    machine_tool.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(machine_tool);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.cleaning_tools_two://清洁用具
                filter.category_id = String.valueOf(16);
                try {
                    cleaning_tools.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(cleaning_tools);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.office_supplies_two://办公用品
                filter.category_id = String.valueOf(69);
                try {
                    office_supplies.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(office_supplies);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.welding_tool_two://焊接工具
                filter.category_id = String.valueOf(21);
                try {
                    welding_tool.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getActivity().startActivity(welding_tool);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            // GoodDetailActivity is sent a fixed product id as a String.
            case R.id.advertising_board_two:// 广告牌标示
                advertising_board.putExtra("good_id", "256");
                getActivity().startActivity(advertising_board);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_new_user_two://新用户专享
                i_index_new_user.putExtra("goods_id", 30);
                startActivity(i_index_new_user);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_one_yuan_two://一元购
                i_index_one_yuan.putExtra("goods_id", 40);
                startActivity(i_index_one_yuan);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_xiadan_two://下单省钱
                i_index_xiadan.putExtra("goods_id", 16);
                startActivity(i_index_xiadan);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.index_jisong_two://即送
                i_index_jisong.putExtra("goods_id", 41);
                startActivity(i_index_jisong);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.advertise_iv_two:// 广告牌
                advertise_iv.putExtra("good_id", "24");
                getActivity().startActivity(advertise_iv);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.helmet_iv_two:// 安全帽
                // In this group the whole case sits in a try, so if serialising fails no screen
                // opens and nothing is reported.
                try {
                    filter.category_id = String.valueOf(681);
                    helmet_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(helmet_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {
                }
                break;
            case R.id.safety_shoes_iv_two:// 安全鞋
                try {
                    filter.category_id = String.valueOf(631);
                    safety_shoes_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(safety_shoes_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {
                }
                break;
            case R.id.mitten_iv_two:// 手套
                try {
                    filter.category_id = String.valueOf(1535);
                    mitten_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(mitten_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {
                }
                break;
            case R.id.family_coverall_tool_two:// 家居装
                try {
                    filter.category_id = String.valueOf(215);
                    family_coverall_tool.putExtra("filter", filter.toJson().toString());
                    startActivity(family_coverall_tool);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {
                }
                break;
            case R.id.cleaner_iv_two:// 超值
                try {
                    filter.category_id = String.valueOf(21);
                    cleaner_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(cleaner_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {
                }
                break;
            case R.id.ladder_iv_two:// 梯子
                try {
                    filter.category_id = String.valueOf(1961);
                    ladder_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(ladder_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {
                }
                break;
            case R.id.energy_saving_lighting_two:// 节能照明
                try {
                    filter.category_id = String.valueOf(629);
                    energy_saving_lighting.putExtra("filter", filter.toJson().toString());
                    startActivity(energy_saving_lighting);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {
                }
                break;
            case R.id.multimeter_iv_two:// 万能表
                try {
                    filter.category_id = String.valueOf(624);
                    multimeter_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(multimeter_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {
                }
                break;
            case R.id.sensor_iv_two:// 传感器
                try {
                    filter.category_id = String.valueOf(625);
                    sensor_iv.putExtra("filter", filter.toJson().toString());
                    startActivity(sensor_iv);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } catch (Exception e) {
                }
                break;
            case R.id.advertisement_iv_two:// 面罩防护耳罩
                advertisement_iv.putExtra("good_id", "7244");
                getActivity().startActivity(advertisement_iv);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            // A fresh Intent with no filter, so the list opens without a category.
            case R.id.home_title_bar:// 标题栏
                Intent title_bar = new Intent(getActivity(), GoodsListActivity.class);
                startActivity(title_bar);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    /**
     * 判断有没有登陆
     */
    private void isLoading() {
        // A missing uid defaults to the empty string, so a missing key is treated as logged out.
        String uid = shared.getString("uid", "");
        if (uid.equals("")) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            // The login screen slides in from the bottom, unlike the side slide used for the other
            // screens.
            getActivity(). overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            String nol = getResources().getString(R.string.no_login);
            ToastView toast = new ToastView(getActivity(), nol);
            toast.setGravity( Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // The reply arrives later in OnMessageResponse under PARTNERFORM, which calls
            // toApplyOrPartner.
            partnerModel.salesPartnerForm();
            // 推销员表单
        }
    }

    @Override
    public void onRegisterResponse(boolean success) {

    }

    /**
     * Rebuilds the carousel from dataModel.playersList, one WebImageView per player in list order;
     * with an empty list the pager ends up with no pages.
     */
    public void addBannerView() {
        // Clearing first keeps a second call from adding the same players twice.
        bannerListView.clear();
        for (int i = 0; i < dataModel.playersList.size(); i++) {
            PLAYER player = dataModel.playersList.get(i);
            WebImageView viewOne = (WebImageView) LayoutInflater.from( getActivity()).inflate(R.layout.banner_imageview, null);

            changeImageType(viewOne, player);

            try {
                // The player is stored as JSON text in the view tag, and setdatatoviewpager parses
                // it back on click.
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

        // The adapter is set again so the pager builds its pages from the rebuilt list.
        mIndicator.notifyDataSetChanged();
        bannerPageAdapter.mListViews = bannerListView;
        viewpager.setAdapter(bannerPageAdapter);
    }

    /**
     * 加载轮播图片
     */
    private void changeImageType(WebImageView viewOne, PLAYER player) {
        // Loads the player's thumb URL, with R.drawable.default_image as the fallback resource.
        viewOne.setImageWithURL(getActivity(), player.photo.thumb, R.drawable.default_image);
    }

    /**
     * 处理轮播图点击跳转
     */
    private void setdatatoviewpager(View v) {
        // Turns a tapped banner's tag back into a PLAYER and picks a target: with no action, or an
        // action that is neither "goods" nor "category", it opens the url in the web screen if one
        // is present; "goods" opens the detail screen and "category" opens the filtered list.
        String playerJSONString = (String) v.getTag();

        try {
            JSONObject jsonObject = new JSONObject(playerJSONString);
            PLAYER player1 = PLAYER.fromJson(jsonObject);
            if (player1.action == null) {

                if (player1.url != null) {
                    Intent intent = new Intent(getActivity(), AdWebviewActivity.class);
                    // The url travels under the key "goods_id", which AdWebviewActivity must read
                    // as a String.
                    intent.putExtra("goods_id", player1.url);

                    startActivity(intent);
                    getActivity(). overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            } else if (player1.actionName.equals("goods")) {

                Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                intent.putExtra("good_id", player1.actionId);
                getActivity().startActivity(intent);
                getActivity(). overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            } else if (player1.actionName.equals("category")) {

                Intent intent = new Intent(getActivity(), GoodsListActivity.class);

                // A local FILTER, so a banner tap leaves the shared field used by the tiles
                // untouched.
                FILTER filter = new FILTER();
                filter.category_id = String.valueOf(player1.actionId);
                intent.putExtra("filter", filter.toJson().toString());
                startActivity(intent);
                getActivity(). overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            } else {

                if (player1.url != null) {
                    Intent intent = new Intent(getActivity(), AdWebviewActivity.class);
                    intent.putExtra("goods_id", player1.url);

                    startActivity(intent);
                    getActivity(). overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches by URL suffix; a reply whose URL matches none of the four suffixes is ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith(ProtocolConst.HOMEDATA)) {
            // Banners are rebuilt only once home data has arrived, and only then are category
            // goods requested, so the grid always loads after the banners.
            addBannerView();
            dataModel.fetchCategoryGoods();
        } else if (url.endsWith(ProtocolConst.CATEGORYGOODS)) {

            // Flattens data[i].goods[j] into one list in order; two groups of 3 and 2 goods give 5
            // items, with positions 0-2 from the first group and 3-4 from the second.
            JSONArray dataarray = jo.optJSONArray("data");
            goodslist = new ArrayList<SIMPLEGOODS>();
            for (int i = 0; i < dataarray.length(); i++) {
                JSONArray goodsarray = ((JSONObject) dataarray.get(i)).optJSONArray("goods");
                for (int j = 0; j < goodsarray.length(); j++) {
                    JSONObject goodsObject = (JSONObject) goodsarray.get(j);

                    SIMPLEGOODS simple = new SIMPLEGOODS();
                    // optString returns the empty string for a missing key, so a goods entry
                    // without a name or price still yields an item.
                    simple.goods_id = goodsObject.optString("id");
                    simple.img = PHOTO.fromJson(goodsObject.optJSONObject("img"));
                    simple.name = goodsObject.optString("name");
                    simple.shop_price = goodsObject.optString("shop_price");
                    simple.market_price = goodsObject.optString("market_price");
                    goodslist.add(simple);
                }
            }
            BindData(goodslist);
        } else if (url.endsWith(ProtocolConst.CARTLIST)) {
            // Updates the cart count through TabsFragment's static method.
            TabsFragment.setShoppingcartNum();
        } else if (url.endsWith(ProtocolConst.PARTNERFORM)) {
            JSONObject data = jo.optJSONObject("data");
            // optInt returns 0 when the key is missing, which toApplyOrPartner treats as not yet a
            // partner.
            int salesPartnerStatus = data.optInt("salesPartnerStatus");

            toApplyOrPartner(salesPartnerStatus);
        }

    }

    /**
     * Only status 1 opens PartnerActivity; 0, any other value or a missing status opens
     * ApplyPersonActivity.
     */
    private void toApplyOrPartner(int salesPartnerStatus) {
        if (1 == salesPartnerStatus) {
            // 已是合伙人
            Intent intent = new Intent(getActivity(), PartnerActivity.class);
            startActivity(intent);
            AnimationSkip.toRightskipActivity(getActivity());
        } else {
            // 否则进入申请
            Intent intent = new Intent(getActivity(), ApplyPersonActivity.class);
            startActivity(intent);
            AnimationSkip.toRightskipActivity(getActivity());
        }
    }

    /**
     * 把数据填充到我的控件里面
     */
    protected void BindData(List<SIMPLEGOODS> list) {
        // Builds a new adapter on every reply, wrapping the same goodslist instance the grid click
        // reads.
        adapter = new GalleryImageAdapter(getActivity(), list);
        my_GridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on every return to the foreground: it clears the three ShareConst navigation flags,
     * then registers with the models and fetches again, which refreshes both the banners and the
     * grid.
     */
    @Override
    public void onResume() {
        super.onResume();
        ShareConst.tosearch = false;
        ShareConst.tocart = false;
        ShareConst.toprofile = false;
        isNullOfObject();

    }

}
