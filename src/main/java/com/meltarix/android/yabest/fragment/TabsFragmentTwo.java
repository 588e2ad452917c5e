/*
 * Hosts a four-tab bottom toolbar and swaps the matching child fragment into
 * R.id.fragment_container. Tab clicks, the static ShareConst jump flags, flags in the
 * "notpay_store" preferences and activity results all end in the same kind of replace transaction
 * with a fixed tag per tab. init makes the first selection when the view is built, and onResume
 * then picks a tab again, clearing whichever flag it used. The extra toolbar image opens the price
 * request screen only when "userInfo" holds a non-empty uid; otherwise it opens login.
 */
package com.meltarix.android.yabest.fragment;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.activity.AskPriceActivity;
import com.meltarix.android.yabest.activity.LoginActivity;
import com.insthub.BeeFramework.view.ToastView;

public class TabsFragmentTwo extends Fragment{
	
	/**
	 * Home and search instances are cached and reused; cart and profile are rebuilt on each tab
	 * click but reused by onActivityResult.
	 */
	private HomeFragmentTwo homeFragment;
	private ShoppingCartFragmentTwo shoppingCartFragment;
	private ProfileFragment profileFragment;
	private SearchFragmentTwo searchFragment;
    private TextView tab_one_tv,tab_two_tv,tab_three_tv,tab_four_tv;
    private Resources resource;
	private ImageView toolbar_tabm;
    /**
     * Opened on "userInfo"; a non-empty "uid" string is the only login test used here.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
	 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	View mainView = inflater.inflate(R.layout.toolbartwo,container,false);
    	// init runs before shared and resource are assigned, so its first tab selection cannot
    	// read them; they are set before any click can fire.
    	init(mainView);
    	 shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    	 editor = shared.edit();
    	resource=getActivity().getBaseContext().getResources();
    	return mainView;
    }

    @TargetApi(11)
    public void onActivityCreated(Bundle paramBundle){
    super.onActivityCreated(paramBundle);
        // Keeps this fragment instance, and so its cached child fragments, across activity
        // recreation such as rotation.
        setRetainInstance(true);
    }
    
    void init(View mainView){
        tab_one_tv = (TextView)mainView.findViewById(R.id.toolbartwo_one);
        tab_one_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	 
				OnTabSelected("tab_one");
			}
		});
        tab_two_tv = (TextView)mainView.findViewById(R.id.toolbartwo_two);
        tab_two_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			   	OnTabSelected("tab_two");
			    	
			   }
		});
        tab_three_tv = (TextView)mainView.findViewById(R.id.toolbartwo_three);
        tab_three_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	
			   	OnTabSelected("tab_three");
			    	
			   }
		});
        tab_four_tv = (TextView)mainView.findViewById(R.id.toolbartwo_four);
        tab_four_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	
			   	OnTabSelected("tab_four");
			    	
			   }
		});
        toolbar_tabm=(ImageView)mainView.findViewById(R.id.toolbartwo_tabm);
        toolbar_tabm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An absent uid reads as the default empty string, so a missing key and an empty
				// value both take the login branch.
				if (!shared.getString("uid", "").equals("")) {
					Intent intent = new Intent(getActivity(),AskPriceActivity.class);
		        	getActivity().startActivity(intent);
		        	getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				
				}else {
					
					Intent intent = new Intent(getActivity(),LoginActivity.class);
		        	startActivity(intent);
		        	getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				
					
					// The login screen is started before the toast, so the toast shows over the
					// incoming transition.
					String nol=resource.getString(R.string.no_login);
					ToastView toast = new ToastView(getActivity(), nol);
			   		toast.setGravity(Gravity.CENTER, 0, 0);
			   		toast.show();
					
				}
				
			}
		});
        
        // Only one pending jump is honoured, in the order cart, profile, search. Its flag stays
        // set for onResume, which follows with its own check, takes the same jump and clears it.
        if (ShareConst.tocart) {
			OnTabSelected("tab_three");
		}else if(ShareConst.toprofile){
			
			 OnTabSelected("tab_four");
		}else if(ShareConst.tosearch){
			
			 OnTabSelected("tab_two");
		}
		
		else {
			
			OnTabSelected("tab_one");
		}
       
    }
    
	private void OnTabSelected(String tabName) {

		Resources resc=getResources();
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
	    localOptions.inSampleSize = 1;
		// Strings are compared by reference; this holds because every caller in this class passes
		// one of these literals, which Java interns to a single instance. Any other string selects
		// nothing.
		if(tabName == "tab_one"){
			System.out.println("运行=======one=============");
			// Created once and then reused, so the home screen keeps its instance on later visits.
			if (homeFragment == null) {
				homeFragment = new HomeFragmentTwo();
			}
			FragmentManager localFragmentManager = getFragmentManager();
			FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
			localFragmentTransaction.replace(R.id.fragment_container,  homeFragment, "tab_one");
			localFragmentTransaction.commit();
			
		 // Only the home tab sets its highlighted icon here; the other tabs change no drawable.
		 tab_one_tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.footer_home_icon_click), null, null);
	        
		}else if(tabName == "tab_two"){
			if (searchFragment == null) {
				searchFragment = new SearchFragmentTwo();
			}
			FragmentManager localFragmentManager = getFragmentManager();
			FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
			localFragmentTransaction.replace(R.id.fragment_container, searchFragment, "tab_two");
			localFragmentTransaction.commit();	
		}else if(tabName == "tab_three"){
			// A new instance on each click, so the cart reloads every time its tab is chosen.
			shoppingCartFragment = new ShoppingCartFragmentTwo();
			FragmentManager localFragmentManager = getFragmentManager();
			FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
			localFragmentTransaction.replace(R.id.fragment_container, shoppingCartFragment, "tab_three");
			localFragmentTransaction.commit();
		}else if(tabName == "tab_four"){
			// A new instance on each click, for the same reason as the cart.
			profileFragment = new ProfileFragment();
			FragmentManager localFragmentManager = getFragmentManager();
			FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
			localFragmentTransaction.replace(R.id.fragment_container, profileFragment, "tab_four");
			localFragmentTransaction.commit();
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data); 
	    // Request code 1 shows profile and 2 shows cart, but only when the result carries an
	    // Intent; unlike a tab click, these reuse an existing instance.
	    if(requestCode == 1 ){
	    	if(data != null){
				/*获取用户中心*/
				if (profileFragment == null) {
					profileFragment = new ProfileFragment();
				}
				FragmentManager localFragmentManager = getFragmentManager();
				FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
				localFragmentTransaction.replace(R.id.fragment_container, profileFragment, "tab_four");
				localFragmentTransaction.commit();
	    	}
	    } else if(requestCode == 2 ){
	    	if(data != null){
				/*获取购物车fragment*/
				if (shoppingCartFragment == null) {
					shoppingCartFragment = new ShoppingCartFragmentTwo();
				}
				FragmentManager localFragmentManager = getFragmentManager();
				FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
				localFragmentTransaction.replace(R.id.fragment_container, shoppingCartFragment, "tab_three");
				localFragmentTransaction.commit();
	    	}
	    }
	}

    @Override
    public void onResume() {
         super.onResume();
        
		
		// The check order is search, cart, profile, unlike init. With tocart and tosearch both
		// true, init shows the cart and this shows search, clearing only tosearch, so tocart waits
		// for the next resume.
		if (ShareConst.tosearch) {
			OnTabSelected("tab_two");
			ShareConst.tosearch=false;
			
		}else if(ShareConst.tocart){
			OnTabSelected("tab_three");
			ShareConst.tocart=false;
		}else if(ShareConst.toprofile){
			OnTabSelected("tab_four");
			ShareConst.toprofile=false;
		}else {
			
			// Reached only when no ShareConst flag is set; "notpay" takes priority over
			// "Tradepay", and each is reset once it has been used.
			SharedPreferences sf = getActivity().getSharedPreferences("notpay_store", Context.MODE_PRIVATE);
	    	SharedPreferences.Editor edit = sf.edit();
			if (sf.getBoolean("notpay", false)) {
				System.out.println("主页面状态标记===="+sf.getBoolean("notpay", false));
				edit.putBoolean("notpay", false);
				OnTabSelected("tab_three");
			}
			else if (sf.getBoolean("Tradepay", false)) {
				System.out.println("主页面状态标记===="+sf.getBoolean("Tradepay", false));
				edit.putBoolean("Tradepay", false);
				OnTabSelected("tab_four");
				
			}
			
			else {
				
				// On the first start this replaces home with the same cached instance that init
				// just added.
				OnTabSelected("tab_one");
			}
			// Writes the reset flag at once, so a later resume does not repeat the jump; when
			// neither flag was set it commits an empty edit.
			edit.commit();
		}
		
    }
    
    @Override
    public void onAttach(Activity activity) {
    	// Hides the host activity's action bar before attaching, leaving this tab toolbar as the
    	// only bar on screen.
    	final ActionBar actionBar = activity.getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.hide();
        super.onAttach(activity);
    }

}
