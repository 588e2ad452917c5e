/*
 * Inflates a layout holding a web image and a list, keeps references to both views, and starts one
 * asynchronous JSON request to a fixed category-info address each time the fragment's view is
 * created.
 */
package com.meltarix.android.yabest.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltarix.android.haocaimao.R;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.view.WebImageView;

import org.json.JSONObject;

//分类内的分类
public class FenleiFragment extends Fragment {
	WebImageView fragment_fenlei_img;
	ListView fragment_fenlei_three_list;
	private View view;
	private AQuery aq;
	private String  url = "http://shop.example/ecmobile/index.php?url=home/classificationInfo";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's root keeps none of the container's
		// layout parameters; the fragment attaches the returned view itself.
		view = inflater.inflate(R.layout.fragment_fenlei_three,null);
		initview(view);
		get();
		return view;
	}

	private void initview(View view) {
		fragment_fenlei_img = (WebImageView) view.findViewById(R.id.fragment_fenlei_img);

		fragment_fenlei_three_list = (ListView) view.findViewById(R.id.fragment_fenlei_three_list);
	}

	private void get(){
		// A new AQuery bound to the host activity is made on each call, so every view creation
		// issues its own request.
		aq = new AQuery(getActivity());
		aq.ajax(url, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object, AjaxStatus status) {

					}
				});
	}


}
