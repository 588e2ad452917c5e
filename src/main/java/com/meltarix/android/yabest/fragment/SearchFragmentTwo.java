/*
 * Category browsing page with a left list of categories, a right list of subcategories under a
 * banner image, and a keyword search box. On view creation it asks SearchModelTwo for the category
 * titles and the category info. The replies come back through OnMessageResponse, which routes each
 * one by URL suffix to jsonobjectLeft or jsonobjectRight; each of these rebuilds its list's
 * adapter. Tapping a left item asks the model for that category's details. The search button and
 * the banner both open GoodsListActivity with a FILTER serialized to JSON, carrying either the
 * keyword or the category id kept in imglist.
 */
package com.meltarix.android.yabest.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.activity.GoodsListActivity;
import com.meltarix.android.yabest.adapter.FenleiAdapter;
import com.meltarix.android.yabest.adapter.FenleiRightAdapter;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.SearchModelTwo;
import com.meltarix.android.yabest.protocol.CATEGORYTWO;
import com.meltarix.android.yabest.protocol.CATEGORYTWORIGHT;
import com.meltarix.android.yabest.protocol.FILTER;
import com.meltarix.android.yabest.protocol.STATUS;
import com.meltarix.android.yabest.util.AnimateFirstDisplayListener;
import com.meltarix.android.yabest.util.MyListView;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.fragment.BaseFragment;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragmentTwo extends BaseFragment implements View.OnClickListener, BusinessResponse {
	private FenleiAdapter fenleiAdapter;
	private FenleiRightAdapter rightAdapter;

	private ListView fenlei_list;
	private MyListView fenlei_search_three_list;

	private FrameLayout fenlei_search_layout;
	private ImageButton fenlei_search_button;
	private ImageButton fenlei_icon_delete;
	private EditText fenlei_header_edittext;

	private ImageView topimage;
	private View view;

	private ImageLoadingListener animateFirstListener;
	private DisplayImageOptions options;

	/**
	 * Filled only by jsonobjectRight, in a fixed order: index 0 is the banner URL and index 1 is
	 * the category id. The banner click reads index 1.
	 */
	private List<String> imglist = new ArrayList<String>();
	private SearchModelTwo searchModelTwo;
	private ArrayList<CATEGORYTWO> categorieList = new ArrayList<CATEGORYTWO>();
	private ArrayList<CATEGORYTWORIGHT> fenleiList = new ArrayList<CATEGORYTWORIGHT>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_fenlei_layout, null);
		initview(view);
		setonclickListener();
		get();
		// 首页搜索框打开本页时带来的关键字：搜索一次
		Bundle args = getArguments();
		// The flag is rewritten to "false" on the fragment's own arguments bundle, so recreating
		// the view does not run the same search again.
		if (args != null && "true".equals(args.getString("searchFlag"))) {
			args.putString("searchFlag", "false");
			fenlei_header_edittext.setText(args.getString("index_search"));
			// Reuses the tap path. A blank keyword shows the toast; any other keyword opens the
			// goods list.
			onClick(fenlei_search_button);
		}
		return view;
	}

	/**
	 * The model is kept when the view is recreated. The listener is added here and in onStart, and
	 * removed in onStop and onDestroy.
	 */
	private void get() {
		if (searchModelTwo == null)
			searchModelTwo = new SearchModelTwo(getActivity());
		searchModelTwo.addResponseListener(this);
		// Both requests go out back to back. Each reply is told apart by its URL, and each handler
		// writes only its own list, so neither handler relies on the other having run.
		searchModelTwo.searchCategoryTitle();
		searchModelTwo.searchCategoryInfo();
	}

	private void initview(View view) {
		animateFirstListener = new AnimateFirstDisplayListener();

		// Images are cached in memory and on disk and rotated by their EXIF data. RGB_565 uses 2
		// bytes per pixel instead of the 4 that ARGB_8888 needs.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		fenlei_list = (ListView) view.findViewById(R.id.fenlei_list);
		fenlei_search_three_list = (MyListView) view.findViewById(R.id.fenlei_search_three_list);

		topimage = (ImageView) view.findViewById(R.id.fenlei_search_three_top_img);

		fenlei_search_layout = (FrameLayout) view.findViewById(R.id.fenlei_search_layout);
		fenlei_search_button = (ImageButton) view.findViewById(R.id.fenlei_search_button);
		fenlei_icon_delete = (ImageButton) view.findViewById(R.id.fenlei_icon_delete);
		fenlei_header_edittext = (EditText) view.findViewById(R.id.fenlei_header_edittext);
	}

	private void setonclickListener() {
		fenlei_search_layout.setOnClickListener(this);
		fenlei_search_button.setOnClickListener(this);
		fenlei_icon_delete.setOnClickListener(this);
		topimage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent and filter are built on every click, including the delete click, which uses
		// neither.
		Intent it = new Intent(getActivity(), GoodsListActivity.class);
		FILTER filter = new FILTER();
		switch (v.getId()) {
			case R.id.fenlei_search_button:
				String keyWord = fenlei_header_edittext.getText().toString().trim();
				CloseKeyBoard();
				// The keyword is trimmed first, so input made only of spaces counts as empty.
				if (keyWord.isEmpty()) {
					ToastView toast = new ToastView(getActivity(), "不能为空");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					filter.keywords = keyWord;
					try {
						// If serialization throws, the activity still starts, without the "filter"
						// extra.
						it.putExtra("filter", filter.toJson().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startActivity(it);
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
				break;
			case R.id.fenlei_icon_delete:
				fenlei_header_edittext.setText("");
				break;
			case R.id.fenlei_search_three_top_img:
				try {
					// The banner becomes visible only after a successful reply has added both
					// imglist entries, so index 1 exists whenever the banner can be tapped.
					filter.category_id = imglist.get(1);
					it.putExtra("filter", filter.toJson().toString());
					startActivity(it);
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			default:
				break;
		}
	}

	/**
	 * The category list is replaced only when the status succeeds and "data" has at least one
	 * item. Otherwise the previous entries stay. The adapter and item listener are set again in
	 * every case, even after a parse error.
	 */
	private void jsonobjectLeft(JSONObject jo) {
		try {
			STATUS status = STATUS.fromJson(jo.optJSONObject("status"));
			if (status.succeed == 1) {
				JSONArray dataArray = jo.optJSONArray("data");

				if (dataArray != null && dataArray.length() > 0) {
					this.categorieList.clear();

					CATEGORYTWO categorytwo;
					for (int i = 0; i < dataArray.length(); ++i) {
						JSONObject jsonObject = dataArray.getJSONObject(i);
						categorytwo = CATEGORYTWO.fromJson(jsonObject);
						this.categorieList.add(categorytwo);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A fresh adapter starts with no selected index, so the highlight from an earlier tap is
		// not carried over.
		fenleiAdapter = new FenleiAdapter(getActivity(), categorieList);
		fenlei_list.setAdapter(fenleiAdapter);
		fenlei_list.setOnItemClickListener(new ListOnItemClickListener());
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Replies to the keyword search URL are ignored here. The other two are matched by the end
		// of their URL.
		if (!url.endsWith(ProtocolConst.SEARCHKEYWORDS)) {
			if (url.endsWith(ProtocolConst.CATEGORYTWO)) {
				jsonobjectLeft(jo);
			} else if (url.endsWith(ProtocolConst.CATEGORYTWOINFO)) {
				jsonobjectRight(jo);
			}
		}

	}

	/**
	 * On success, both lists are cleared before parsing. A JSONException partway through the loop
	 * therefore leaves a shorter subcategory list, while a failed status keeps the old contents.
	 * For example, data {cateBanner:"x.jpg", cateId:"7", cateInfo2:[...]} yields imglist ["x.jpg",
	 * "7"].
	 */
	private void jsonobjectRight(JSONObject jo) {
		try {
			STATUS status = STATUS.fromJson(jo.optJSONObject("status"));
			if (status.succeed == 1) {
				JSONObject jsonObject = jo.optJSONObject("data");
				imglist.clear();
				fenleiList.clear();
				String cateBanner = jsonObject.optString("cateBanner");
				imglist.add(cateBanner);
				String cateId = jsonObject.optString("cateId");
				imglist.add(cateId);
				JSONArray jsonArray = jsonObject.optJSONArray("cateInfo2");
				JSONObject rightObject;
				CATEGORYTWORIGHT fenlei;
				for (int i = 0; i < jsonArray.length(); i++) {
					rightObject = jsonArray.getJSONObject(i);
					fenlei = CATEGORYTWORIGHT.fromJson(rightObject);
					fenleiList.add(fenlei);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String imgurl = imglist.isEmpty() ? "null" : imglist.get(0);

		// optString turns a JSON null into the text "null", so a null banner hides the image, as
		// does a first reply that failed before any banner was read.
		if (imgurl.equals("null")) {
			topimage.setVisibility(View.GONE);
		} else {
			topimage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgurl, topimage, options, animateFirstListener);
		}

		// The right list gets a new adapter on each reply, built over the same fenleiList
		// instance.
		rightAdapter = new FenleiRightAdapter(getActivity(), fenleiList);
		fenlei_search_three_list.setAdapter(rightAdapter);
	}

	@Override
	public void onResume() {
		// Moving focus onto the banner on each resume keeps the focus off the search field.
		topimage.setFocusable(true);
		topimage.setFocusableInTouchMode(true);
		topimage.requestFocus();

		super.onResume();
		// The shared flags are set on every resume: search true, cart and profile false.
		ShareConst.tosearch = true;
		ShareConst.tocart = false;
		ShareConst.toprofile = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The model exists at this point because get() creates it during onCreateView.
		searchModelTwo.removeResponseListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		searchModelTwo.addResponseListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		searchModelTwo.removeResponseListener(this);
	}

	/**
	 * Selects a left category, highlights it, brings it to the top of the list, and requests that
	 * category's details.
	 */
	private class ListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list position is used directly as an index, since the adapter was built over
			// categorieList.
			CATEGORYTWO categorytwo = categorieList.get(position);
			fenlei_list.smoothScrollToPosition(position);
			fenleiAdapter.setSelectIndex(position);
			fenleiAdapter.notifyDataSetChanged();
			fenlei_list.setSelectionFromTop(position, 0);//滚动到选中项在顶部
			// Requests the right-hand details by the tapped category's cateId.
			searchModelTwo.searchCategoryIdInfo(categorytwo.cateId);
		}
	}

	/**
	 * Clears the field's focus, then hides the soft keyboard using the field's window token, with
	 * no extra flags.
	 */
	public void CloseKeyBoard() {
		fenlei_header_edittext.clearFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fenlei_header_edittext.getWindowToken(), 0); //隐藏键盘
	}
}
