/*
 * Builds the main screen's bottom tab bar and swaps one of four content fragments into the shared
 * container, restyling all four tab icons and labels so only the chosen tab is highlighted.
 * onCreateView inflates the bar and calls init, which wires the click listeners and picks a
 * starting tab from static flags in ShareConst. onResume then chooses again, clearing the flag it
 * acted on, or falls back to flags stored in preferences. Taps and those start-up choices go
 * through OnTabSelected, which creates each fragment on first use and keeps it for reuse;
 * onActivityResult switches fragments on its own. The cart badge views are static so
 * setShoppingcartNum can refresh them without an instance.
 */
package com.meltarix.android.yabest.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.activity.AskPriceTwoActivity;
import com.meltarix.android.yabest.activity.LoginActivity;
import com.meltarix.android.yabest.model.ShoppingCartModel;
import com.meltarix.android.yabest.util.AnimateFirstDisplayListener;
import com.insthub.BeeFramework.view.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.SoftReference;

/**
 * 主页tab选项
 */
public class TabsFragment extends Fragment {

	/**
	 * Clickable containers of the four tabs; OnTabSelected maps them in order to the home, search,
	 * cart and profile fragments. The third is a RelativeLayout, so its cast in init differs from
	 * the others.
	 */
	private LinearLayout one;
	private RelativeLayout three;
	private LinearLayout four;
	private LinearLayout two;
	/**
	 * Middle button of the bar; it opens an activity instead of switching fragments.
	 */
	private LinearLayout toolbar_mid;
	private ImageView tab_one;
	private ImageView tab_two;
	private ImageView tab_three;
	private ImageView tab_four;
	private ImageView toolbar_tabm;

	/**
	 * Each fragment is created on its first selection and then reused by every later replace, here
	 * and in onActivityResult.
	 */
	private HomeFragmentThree homeFragment;
	private SearchFragmentTwo searchFragment;
	private ShoppingCartFragmentTwo shoppingCartFragment;
	private ProfileFragment profileFragment;

	/**
	 * Static so the static setShoppingcartNum can reach them; each run of init points them at the
	 * views of the latest inflated bar.
	 */
	private static LinearLayout shopping_cart_num_bg;
	private static TextView shopping_cart_num;

	/**
	 * Assigned after init returns, but read only inside the middle button's click handler, which
	 * runs later.
	 */
	private Resources resource;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Set only by initImageLoader; both are passed to the image loader for the middle button's
	 * picture.
	 */
	private DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener;
	/**
	 * Soft references to decoded tab icons, which the collector may reclaim under memory pressure.
	 * Keys 1–4, 11–14, 21–24 and 31–34 hold the four icons decoded for tabs one to four, the tens
	 * digit naming the chosen tab; key 5 is used by init. Each put replaces the entry already at
	 * that key.
	 */
	private SparseArray<SoftReference<Bitmap>> sparseArray = new SparseArray<SoftReference<Bitmap>>();
	/**
	 * Scratch holder for the most recently decoded icon; each decode in OnTabSelected overwrites
	 * it.
	 */
	private Bitmap bitmap;

	private TextView toolbar_tabone_tv;
	private TextView toolbar_tabtwo_tv;
	private TextView toolbar_tabthree_tv;
	private TextView toolbar_tabfour_tv;

	/**
	 * init runs before shared and resource are assigned; that order works because both are read
	 * only when the middle button is clicked.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.toolbar, container, false);

		init(mainView);

		// The uid read in the middle button's handler comes from this file.
		shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		editor = shared.edit();


		resource = getActivity().getBaseContext().getResources();

		return mainView;
	}

	/**
	 * Options cache in memory and on disk, apply EXIF orientation and decode to RGB_565, which
	 * takes 2 bytes per pixel instead of 4 for ARGB_8888.
	 */
	void initImageLoader() {
		animateFirstListener = new AnimateFirstDisplayListener();

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		// Keeps this instance, with its fragment fields and sparseArray, across configuration
		// changes such as rotation; onCreateView still runs again and rebinds every view field.
		setRetainInstance(true);
	}

	private void init(View mainView) {

		// Overwrites the static badge views each time a new bar is inflated.
		shopping_cart_num = (TextView) mainView.findViewById(R.id.shopping_cart_num);
		shopping_cart_num_bg = (LinearLayout) mainView.findViewById(R.id.shopping_cart_num_bg);

		toolbar_tabone_tv = (TextView) mainView.findViewById(R.id.toolbar_tabone_tv);
		one = (LinearLayout) mainView.findViewById(R.id.toolbar_one);
		tab_one = (ImageView) mainView.findViewById(R.id.toolbar_tabone);
		// Each tab listener passes its own fixed name, which OnTabSelected compares against the
		// same literals.
		one.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				OnTabSelected("tab_one");
			}
		});

		two = (LinearLayout) mainView.findViewById(R.id.toolbar_two);
		tab_two = (ImageView) mainView.findViewById(R.id.toolbar_tabtwo);
		toolbar_tabtwo_tv = (TextView) mainView.findViewById(R.id.toolbar_tabtwo_tv);
		two.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				OnTabSelected("tab_two");
			}
		});

		three = (RelativeLayout) mainView.findViewById(R.id.toolbar_three);
		tab_three = (ImageView) mainView.findViewById(R.id.toolbar_tabthree);
		toolbar_tabthree_tv = (TextView) mainView.findViewById(R.id.toolbar_tabthree_tv);
		three.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				OnTabSelected("tab_three");
			}
		});

		four = (LinearLayout) mainView.findViewById(R.id.toolbar_four);
		tab_four = (ImageView) mainView.findViewById(R.id.toolbar_tabfour);
		toolbar_tabfour_tv = (TextView) mainView.findViewById(R.id.toolbar_tabfour_tv);
		four.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				OnTabSelected("tab_four");
			}
		});

		toolbar_mid = (LinearLayout) mainView.findViewById(R.id.toolbar_mid);
		toolbar_tabm = (ImageView) mainView.findViewById(R.id.toolbar_tabm);
		// Loads the remote picture into the middle button asynchronously, using the shared options
		// and listener.
		ImageLoader.getInstance().displayImage("http://www.shop.example/az/33.png", toolbar_tabm, options, animateFirstListener);
		sparseArray.put(5, new SoftReference<Bitmap>(bitmap));
		toolbar_tabm.setImageBitmap(bitmap);
		toolbar_mid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A missing or empty uid counts as logged out: LoginActivity slides up from the
				// bottom and a centered toast shows the no_login text. Otherwise
				// AskPriceTwoActivity slides in from the right.
				if (shared.getString("uid", "").equals("")) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
					String nol = resource.getString(R.string.no_login);
					ToastView toast = new ToastView(getActivity(), nol);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {

					Intent intent = new Intent(getActivity(), AskPriceTwoActivity.class);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

				}

			}
		});

		// Priority at creation is cart, then profile, then search; with no flag set, home is shown.
		// The flag stays set for onResume, which follows, selects the same tab and clears it.
		if (ShareConst.tocart) {
			
			OnTabSelected("tab_three");
		} else if (ShareConst.toprofile) {
			
			OnTabSelected("tab_four");
		} else if (ShareConst.tosearch) {// 搜索到相应的界面
			
			OnTabSelected("tab_two");
		} else {
			
			OnTabSelected("tab_one"); 
		}

	}

	/**
	 * 选择对应tab时相应图片的变化
	 * 
	 * @param tabName
	 *            点击的对应tab
	 */
	public void OnTabSelected(String tabName) {

		// Decodes the tab icons from resources at full size, since inSampleSize 1 means no
		// downscaling. A name other than the four literals leaves everything unchanged.
		Resources rsrc = this.getResources();
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inSampleSize = 1;
		if (tabName == "tab_one") {
			if (homeFragment == null) {
				homeFragment = new HomeFragmentThree();
			}
			// replace drops whatever fragment is in fragment_container and adds this one, tagged
			// with the tab name; commit schedules the change rather than running it at once.
			FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
			localFragmentTransaction.replace(R.id.fragment_container, homeFragment, "tab_one");
			localFragmentTransaction.commit();

			// Each branch decodes four new bitmaps, the chosen tab's click icon and three unclick
			// icons, and stores them under keys tens plus position; for tab one that gives keys 1,
			// 2, 3 and 4.
			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_home_icon_click, op);
			sparseArray.put(1, new SoftReference<Bitmap>(bitmap));
			tab_one.setImageBitmap(bitmap);

			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_search_icon_unclick, op);
			sparseArray.put(2, new SoftReference<Bitmap>(bitmap));
			tab_two.setImageBitmap(bitmap);

			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_shopping_cart_icon_unclick, op);
			sparseArray.put(3, new SoftReference<Bitmap>(bitmap));
			tab_three.setImageBitmap(bitmap);

			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_user_icon_unclick, op);
			sparseArray.put(4, new SoftReference<Bitmap>(bitmap));
			tab_four.setImageBitmap(bitmap);
			// The chosen tab's label turns white and the other three take the unclick color,
			// matching the icon change above.
			toolbar_tabfour_tv.setTextColor(getResources().getColor(R.color.home_toolbar_text_color_unclick));
			toolbar_tabthree_tv.setTextColor(getResources().getColor(R.color.home_toolbar_text_color_unclick));
			toolbar_tabtwo_tv.setTextColor(getResources().getColor(R.color.home_toolbar_text_color_unclick));
			toolbar_tabone_tv.setTextColor(getResources().getColor(R.color.white));

		} else if (tabName == "tab_two") {
			if (searchFragment == null) {
				searchFragment = new SearchFragmentTwo();
			}
			FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
			localFragmentTransaction.replace(R.id.fragment_container, searchFragment, "tab_two");
			localFragmentTransaction.commit();

			// Same pattern for the search tab, using keys 11 to 14 and the search click icon.
			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_home_icon_unclick, op);
			sparseArray.put(11, new SoftReference<Bitmap>(bitmap));
			tab_one.setImageBitmap(bitmap);

			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_search_icon_click, op);
			sparseArray.put(12, new SoftReference<Bitmap>(bitmap));
			tab_two.setImageBitmap(bitmap);

			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_shopping_cart_icon_unclick, op);
			sparseArray.put(13, new SoftReference<Bitmap>(bitmap));
			tab_three.setImageBitmap(bitmap);

			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_user_icon_unclick, op);
			sparseArray.put(14, new SoftReference<Bitmap>(bitmap));
			tab_four.setImageBitmap(bitmap);
			toolbar_tabfour_tv.setTextColor(getResources().getColor(R.color.home_toolbar_text_color_unclick));
			toolbar_tabthree_tv.setTextColor(getResources().getColor(R.color.home_toolbar_text_color_unclick));
			toolbar_tabtwo_tv.setTextColor(getResources().getColor(R.color.white));
			toolbar_tabone_tv.setTextColor(getResources().getColor(R.color.home_toolbar_text_color_unclick));
		} else if (tabName == "tab_three") {
			if (shoppingCartFragment == null) {
				shoppingCartFragment = new ShoppingCartFragmentTwo();
			}
			FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
			localFragmentTransaction.replace(R.id.fragment_container, shoppingCartFragment, "tab_three");
			localFragmentTransaction.commit();

			// Cart tab, keys 21 to 24.
			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_home_icon_unclick, op);
			sparseArray.put(21, new SoftReference<Bitmap>(bitmap));
			tab_one.setImageBitmap(bitmap);

			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_search_icon_unclick, op);
			sparseArray.put(22, new SoftReference<Bitmap>(bitmap));
			tab_two.setImageBitmap(bitmap);

			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_shopping_cart_icon_click, op);
			sparseArray.put(23, new SoftReference<Bitmap>(bitmap));
			tab_three.setImageBitmap(bitmap);

			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_user_icon_unclick, op);
			sparseArray.put(24, new SoftReference<Bitmap>(bitmap));
			tab_four.setImageBitmap(bitmap);
			toolbar_tabfour_tv.setTextColor(getResources().getColor(R.color.home_toolbar_text_color_unclick));
			toolbar_tabthree_tv.setTextColor(getResources().getColor(R.color.white));
			toolbar_tabtwo_tv.setTextColor(getResources().getColor(R.color.home_toolbar_text_color_unclick));
			toolbar_tabone_tv.setTextColor(getResources().getColor(R.color.home_toolbar_text_color_unclick));
		} else if (tabName == "tab_four") {
			if (profileFragment == null) {
				profileFragment = new ProfileFragment();
			}
			FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
			localFragmentTransaction.replace(R.id.fragment_container, profileFragment, "tab_four");
			localFragmentTransaction.commit();

			// Profile tab, keys 31 to 34.
			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_home_icon_unclick, op);
			sparseArray.put(31, new SoftReference<Bitmap>(bitmap));
			tab_one.setImageBitmap(bitmap);

			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_search_icon_unclick, op);
			sparseArray.put(32, new SoftReference<Bitmap>(bitmap));
			tab_two.setImageBitmap(bitmap);

			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_shopping_cart_icon_unclick, op);
			sparseArray.put(33, new SoftReference<Bitmap>(bitmap));
			tab_three.setImageBitmap(bitmap);

			bitmap = BitmapFactory.decodeResource(rsrc, R.drawable.footer_user_icon_click, op);
			sparseArray.put(34, new SoftReference<Bitmap>(bitmap));
			tab_four.setImageBitmap(bitmap);
			toolbar_tabfour_tv.setTextColor(getResources().getColor(R.color.white));
			toolbar_tabthree_tv.setTextColor(getResources().getColor(R.color.home_toolbar_text_color_unclick));
			toolbar_tabtwo_tv.setTextColor(getResources().getColor(R.color.home_toolbar_text_color_unclick));
			toolbar_tabone_tv.setTextColor(getResources().getColor(R.color.home_toolbar_text_color_unclick));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with a non-null result shows the profile fragment, and code 2 shows the
		// cart; a null result or any other code changes nothing. These branches set different
		// drawables than OnTabSelected and leave the label colors as they were.
		if (requestCode == 1) {
			if (data != null) {
				if (profileFragment == null) {
					profileFragment = new ProfileFragment();
				}
				FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
				localFragmentTransaction.replace(R.id.fragment_container, profileFragment, "tab_four");
				localFragmentTransaction.commit();

				tab_one.setImageResource(R.drawable.footer_home_icon);
				tab_two.setImageResource(R.drawable.footer_search_icon);
				tab_three.setImageResource(R.drawable.footer_shopping_cart_icon);
				tab_four.setImageResource(R.drawable.footer_user_active_icon);
			}
		} else if (requestCode == 2) {
			if (data != null) {
				if (shoppingCartFragment == null) {
					shoppingCartFragment = new ShoppingCartFragmentTwo();
				}
				FragmentTransaction localFragmentTransaction = getFragmentManager().beginTransaction();
				localFragmentTransaction.replace(R.id.fragment_container, shoppingCartFragment, "tab_three");
				localFragmentTransaction.commit();

				tab_one.setImageResource(R.drawable.footer_home_icon);
				tab_two.setImageResource(R.drawable.footer_search_icon);
				tab_three.setImageResource(R.drawable.footer_shoppingcart_active_icon);
				tab_four.setImageResource(R.drawable.footer_user_icon);
			}
		}
	}

	/**
	 * Refreshes the badge first, then honors one flag in the order search, cart, profile, which
	 * differs from init's cart, profile, search. Example: with tocart and tosearch both true, init
	 * shows the cart, this picks search and clears only tosearch, and the next resume picks the
	 * cart and clears tocart.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setShoppingcartNum();
		if (ShareConst.tosearch) {// 搜索到的相应界面
			OnTabSelected("tab_two");
			ShareConst.tosearch = false;
		} else if (ShareConst.tocart) {
			OnTabSelected("tab_three");
			ShareConst.tocart = false;
		} else if (ShareConst.toprofile) {
			OnTabSelected("tab_four");
			ShareConst.toprofile = false;
		}

		else {
			// With no flag set, stored flags decide: notpay opens the cart and Tradepay the
			// profile tab, each reset to false so it acts once; when neither is set the home tab
			// is shown.
			SharedPreferences sf = getActivity().getSharedPreferences("notpay_store", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sf.edit();
			if (sf.getBoolean("notpay", false)) {
				System.out.println("主页面状态标记====" + sf.getBoolean("notpay", false));
				edit.putBoolean("notpay", false);
				OnTabSelected("tab_three");
			} else if (sf.getBoolean("Tradepay", false)) {
				System.out.println("主页面状态标记====" + sf.getBoolean("Tradepay", false));
				edit.putBoolean("Tradepay", false);
				OnTabSelected("tab_four");
			} else {
				OnTabSelected("tab_one");
			}
			// commit writes synchronously and runs on every path of this branch, even when nothing
			// was changed.
			edit.commit();
		}

	}

	/**
	 * Hides the badge when goods_num is 0 and otherwise shows the count, so 3 appears as "3". It
	 * needs init to have run at least once so the static views are set.
	 */
	public static void setShoppingcartNum() {
		if (ShoppingCartModel.getInstance().goods_num == 0) {
			shopping_cart_num_bg.setVisibility(View.GONE);
		} else {
			shopping_cart_num_bg.setVisibility(View.VISIBLE);
			shopping_cart_num.setText("" + ShoppingCartModel.getInstance().goods_num);
		}
	}

}
