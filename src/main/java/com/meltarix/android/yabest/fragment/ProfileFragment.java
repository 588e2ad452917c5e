/*
 * Runs the profile tab: a pull-to-refresh list whose only content is an inflated header holding
 * the avatar, name, order badges, account figures and menu entries. Login state is the "uid"
 * string in the "userInfo" SharedPreferences, and it is read again in onCreateView and onResume;
 * an empty uid means logged out, and most taps then open LoginActivity instead. Three models are
 * created and get this fragment as a listener in isnullMode. Their replies all come back through
 * OnMessageResponse, which picks a handler by URL suffix, and the listeners are removed in
 * onDestroy. The avatar is changed through a camera or gallery choice, then a crop screen, and the
 * cropped image's URI is stored back as "photo_url".
 */
package com.meltarix.android.yabest.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.ShareConst;
import com.meltarix.android.yabest.activity.AddressManageTwoActivity;
import com.meltarix.android.yabest.activity.ApplyPersonActivity;
import com.meltarix.android.yabest.activity.CollectActivityTwo;
import com.meltarix.android.yabest.activity.FeedbackActivity;
import com.meltarix.android.yabest.activity.HelpListActivity;
import com.meltarix.android.yabest.activity.HotSellGoodsTwoActivity;
import com.meltarix.android.yabest.activity.LoginActivity;
import com.meltarix.android.yabest.activity.MsgCtenterActivity;
import com.meltarix.android.yabest.activity.PartnerActivity;
import com.meltarix.android.yabest.activity.ReadHistoryActivity;
import com.meltarix.android.yabest.activity.SettingActivity;
import com.meltarix.android.yabest.activity.TradeActivity;
import com.meltarix.android.yabest.activity.VipActivity;
import com.meltarix.android.yabest.activity.WalletActivity;
import com.meltarix.android.yabest.model.MessageModel;
import com.meltarix.android.yabest.model.PartnerModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.model.UserInfoModel;
import com.meltarix.android.yabest.protocol.USER;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.external.activeandroid.query.Select;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.insthub.BeeFramework.fragment.BaseFragment;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.makeramen.clip.ClipHeaderActivity;
import com.makeramen.view.RoundedImageView;

import java.io.File;

import org.json.JSONObject;

/**
 * Serves as the list's refresh listener, the click listener for every header entry and the
 * response listener for all three models, so one instance handles every callback in this file.
 */
public class ProfileFragment extends BaseFragment implements XListView.IXListViewListener,
        View.OnClickListener, BusinessResponse {

	private LinearLayout profile_head_partner;
	private FrameLayout wait_forpay;
	private FrameLayout wait_for_send;
	private FrameLayout wait_for_speak;
	private FrameLayout wait_for_feedback;
	private LinearLayout address_manage;
	private LinearLayout help;
	private LinearLayout tickling;
	private LinearLayout vip;
	private FrameLayout bg;
	private LinearLayout wallet;

	private ImageView setting;
	private ImageView info;
	private TextView name;
	private LinearLayout quanbu_dingdang;
	private LinearLayout my_collect;			// 我的收藏
	private LinearLayout browsing_history;		// 浏览历史
	private LinearLayout best_sellers;			// 热销商品
	protected Context mContext;

	private ImageView profile_user_notlogin;
	private RoundedImageView profile_user_login;

	/**
	 * Order-count badges, shown only when the matching count from the user-info reply is not the
	 * string "0".
	 */
	private TextView payment_num;
	private TextView ship_num;
	private TextView receipt_num;
	private TextView history_num;
	/**
	 * Account figures filled by setAccount, either from the account reply or blanked when logged
	 * out.
	 */
	private TextView profile_zhanghu_money;
	private TextView profile_youhui_quan;
	private TextView profile_maodou;

	// 此类的各个对象，在onDestroy方法中要移除对他们的回调
	private UserInfoModel userInfoModel;
	private PartnerModel partnerModel;
	private MessageModel messageModel;

	/**
	 * Set from userInfoModel.user when the user-info reply arrives; setUserInfo reads it, so it
	 * must be assigned first.
	 */
	private USER user;

	private View headView;

	/**
	 * Last values from the account reply; the wallet entry passes them as extras, and they stay
	 * null until the first reply.
	 */
	private String money;
	private String coupon;
	private String point;

	/**
	 * Empty string means no user is logged in; every login guard in onClick and onRefresh compares
	 * against it.
	 */
	private String uid;
	private String photo_url;
	private Uri photo_uri;
	/**
	 * Also used by setPicToView to save the cropped avatar URI.
	 */
	private SharedPreferences shared;
	private TextView profile_head_partner_tv;

	// 拍照  自定义拍照
	/** 拍照的保存路径 */
	private File tempFile;
	/** 返回码 */
	private static final int RESULT_CAPTURE = 100;
	/** 返回码 */
	private static final int RESULT_PICK = 101;
	/** 返回码   打开登录界面*/
	private static final int LOGIN_CODE = 103;
	/**
	 * Request code for the crop screen; code 2, used for the order screens, has no constant.
	 */
	private static final int CROP_PHOTO = 102;
	private View view;
	/**
	 * Has a null adapter, so it is used only to host the header and drive pull-to-refresh.
	 */
	private XListView xlistView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view exists so that tempFile is set before the camera can be chosen.
		initData(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.profile_new, null);
		// Models must exist and be listening before onResume sends requests through them.
		isnullMode();
		mContext = this.getActivity();

		shared = getActivity().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
		uid = shared.getString("uid", "");
		photo_url = shared.getString("photo_url", "");
		photo_uri = Uri.parse(photo_url);

		// The header holds most controls; only the settings and message icons are found in the
		// outer layout.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.profile_head, null);
		bg = (FrameLayout) headView.findViewById(R.id.profile_bg);

		setting = (ImageView) view.findViewById(R.id.profile_settings);
		info = (ImageView) view.findViewById(R.id.profile_info);

		xlistView = (XListView) view.findViewById(R.id.profile_list);
		// The header is added before setAdapter; with a null adapter the list shows just this
		// header.
		xlistView.addHeaderView(headView);
		// Load-more is off, so onLoadMore is never needed; the id 1 passed next is handed back to
		// onRefresh.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(ProfileFragment.this, 1);
		xlistView.setAdapter(null);

		name = (TextView) headView.findViewById(R.id.profile_head_name);
		quanbu_dingdang = (LinearLayout) headView .findViewById(R.id.profile_head_quanbu_dingdang);
		wallet = (LinearLayout) headView.findViewById(R.id.my_wallet);
		my_collect = (LinearLayout) headView.findViewById(R.id.my_collect);
		browsing_history = (LinearLayout) headView.findViewById(R.id.browsing_history);
		best_sellers = (LinearLayout) headView.findViewById(R.id.best_sellers);

		wait_forpay = (FrameLayout) headView .findViewById(R.id.profile_head_wait_for_pay);
		payment_num = (TextView) headView .findViewById(R.id.profile_head_payment_num);
		ship_num = (TextView) headView.findViewById(R.id.profile_head_ship_num);
		wait_for_send = (FrameLayout) headView
				.findViewById(R.id.profile_head_wait_for_send);
		receipt_num = (TextView) headView
				.findViewById(R.id.profile_head_receipt_num);
		wait_for_speak = (FrameLayout) headView
				.findViewById(R.id.profile_head_wait_for_speak);
		history_num = (TextView) headView
				.findViewById(R.id.profile_head_history_num);
		address_manage = (LinearLayout) headView
				.findViewById(R.id.profile_head_address_manage);
		help = (LinearLayout) headView.findViewById(R.id.profile_help);
		vip = (LinearLayout) headView.findViewById(R.id.hcm_vip);
		tickling = (LinearLayout) headView.findViewById(R.id.service_tickling);
		wait_for_feedback = (FrameLayout) headView
				.findViewById(R.id.profile_head_feedback);

		profile_zhanghu_money = (TextView) headView
				.findViewById(R.id.profile_zhanghu_money);
		profile_youhui_quan = (TextView) headView
				.findViewById(R.id.profile_youhui_quan);
		profile_maodou = (TextView) headView.findViewById(R.id.profile_maodou);

		profile_user_notlogin = (ImageView) headView.findViewById(R.id.profile_user_notlogin);
		profile_user_login = (RoundedImageView) headView.findViewById( R.id.profile_user_login);

		profile_head_partner = (LinearLayout) headView.findViewById(R.id.profile_head_partner);
		profile_head_partner_tv = (TextView) headView.findViewById(R.id.profile_head_partner_tv);//取文字
		// One listener for every entry; onClick tells them apart by view id.
		profile_head_partner.setOnClickListener(this);
		tickling.setOnClickListener(this);
		vip.setOnClickListener(this);
		wallet.setOnClickListener(this);
		setting.setOnClickListener(this);
		info.setOnClickListener(this);
		profile_user_login.setOnClickListener(this);
		quanbu_dingdang.setOnClickListener(this);
		profile_user_notlogin.setOnClickListener(this);
		wait_forpay.setOnClickListener(this);
		wait_for_send.setOnClickListener(this);
		wait_for_speak.setOnClickListener(this);
		address_manage.setOnClickListener(this);
		help.setOnClickListener(this);
		bg.setOnClickListener(this);
		my_collect.setOnClickListener(this);
		wait_for_feedback.setOnClickListener(this);
		browsing_history.setOnClickListener(this);
		best_sellers.setOnClickListener(this);
		// Initial login look; onResume applies the same rules again each time the fragment
		// returns.
		if (uid.equals(""))
		{
			String click = mContext.getResources().getString(
					R.string.click_to_login);
			name.setText(click);
			profile_user_notlogin.setVisibility(View.VISIBLE);
			profile_user_login.setVisibility(View.GONE);
			info.setVisibility(View.INVISIBLE);
			info.setClickable(false);
		} else
		{
			profile_user_notlogin.setVisibility(View.GONE);
			profile_user_login.setVisibility(View.VISIBLE);
			profile_user_login.setImageURI(photo_uri);
			info.setVisibility(View.VISIBLE);
			info.setClickable(true);

		}
		return view;
	}


	/**
	 * Creates each model only if it is still null, so a recreated view reuses the existing models,
	 * then registers this fragment with all three.
	 */
	private void isnullMode() {
		if(userInfoModel == null )
		{
			userInfoModel = new UserInfoModel(this.getActivity());

		}
		if(partnerModel == null )
		{
			partnerModel = new PartnerModel(this.getActivity());
		}
		if(messageModel == null)
		{
			messageModel = new MessageModel(this.getActivity());
		}
		userInfoModel.addResponseListener(this);
		partnerModel.addResponseListener(this);
		messageModel.addResponseListener(this);
	}
	
	/**
	 * Login state is read again on every resume, because login and logout happen in other
	 * activities. An empty uid means logged out. In that case no requests are sent, the avatar
	 * placeholder and the login prompt are shown and the last user's figures are cleared.
	 */
	@Override
	public void onResume() {
		super.onResume();
		shared = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		uid = shared.getString("uid", "");
		photo_url = shared.getString("photo_url", "");
		photo_uri = Uri.parse(photo_url);
		// The three requests answer asynchronously through OnMessageResponse; the avatar is
		// switched here already, without waiting.
		if (!uid.equals("")) {
			userInfoModel.getUserInfo();
			userInfoModel.getAccount();
			messageModel.getMessage();
			profile_user_notlogin.setVisibility(View.GONE);
			profile_user_login.setVisibility(View.VISIBLE);
			profile_user_login.setImageURI(photo_uri);
		}else {
			profile_user_notlogin.setVisibility(View.VISIBLE);
			profile_user_login.setVisibility(View.GONE);
			name.setText(R.string.click_to_login);
			profile_head_partner_tv.setText("申请成为合伙人");
			payment_num.setVisibility(View.GONE);
			ship_num.setVisibility(View.GONE);
			receipt_num.setVisibility(View.GONE);
			history_num.setVisibility(View.GONE);
			// Blanks the previous user's money, coupon and point figures.
			setAccount("", "", "");
		}
		// The message icon is hidden and made unclickable when logged out, which is what keeps the
		// unguarded profile_info case in onClick from being reached then.
		info.setVisibility(uid.equals("") ? View.INVISIBLE : View.VISIBLE);
		info.setClickable(!uid.equals(""));
		// Leaves toprofile as the only true flag of the three in ShareConst.
		ShareConst.toprofile = true;
		ShareConst.tocart = false;
		ShareConst.tosearch = false;
	}

	/**
	 * Fills the header from the cached user and the reply's data object. optString gives "" when
	 * realName is absent, so a missing real name picks the same partner label as an empty one.
	 */
	private void setUserInfo(JSONObject jsonObject) {
		name.setText(user.name);
		profile_user_notlogin.setVisibility(View.GONE);
		profile_user_login.setVisibility(View.VISIBLE);
		profile_user_login.setImageURI(photo_uri);
		
		String realName = jsonObject.optString("realName");
		if(realName.isEmpty())
		{
			profile_head_partner_tv.setText("申请成为合伙人");
		}else
		{
			profile_head_partner_tv.setText("进入合伙人中心");
		}
		
		
		// Counts are compared as strings: await_pay "3" shows a badge reading 3, while "0" hides
		// it.
		if(!user.order_num.await_pay.equals("0"))
		{
			payment_num.setVisibility(View.VISIBLE);
			payment_num.setText(user.order_num.await_pay);
		}else
		{
			payment_num.setVisibility(View.GONE);
		}
		if(!user.order_num.await_ship.equals("0"))
		{
			ship_num.setVisibility(View.VISIBLE);
			ship_num.setText(user.order_num.await_ship);
		}else
		{
			ship_num.setVisibility(View.GONE);
		}
		if(!user.order_num.shipped.equals("0"))
		{
			receipt_num.setVisibility(View.VISIBLE);
			receipt_num.setText(user.order_num.shipped);
		}else
		{
			receipt_num.setVisibility(View.GONE);
		}
		if(!user.order_num.finished.equals("0"))
		{
			history_num.setVisibility(View.VISIBLE);
			history_num.setText(user.order_num.finished);
		}else
		{
			history_num.setVisibility(View.GONE);
		}
	}

	
	/**
	 * For most entries a logged-out user goes to LoginActivity through plain startActivity; the
	 * fresh login is picked up later by onResume.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_collect:	// 我的收藏
			if (uid.equals(""))
			{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent = new Intent(getActivity(), CollectActivityTwo.class);
				startActivity(intent);
				AnimationSkip.toLeftskipActivity(getActivity());
			}
			break;
		case R.id.best_sellers:	// 热销商品
			if (uid.equals(""))
			{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent = new Intent(getActivity(), HotSellGoodsTwoActivity.class);
				startActivity(intent);
				AnimationSkip.toLeftskipActivity(getActivity());
			}
			break;
		case R.id.browsing_history:	// 浏览历史
			if (uid.equals(""))
			{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent = new Intent(getActivity(), ReadHistoryActivity.class);
				startActivity(intent);
				AnimationSkip.toLeftskipActivity(getActivity());
			}
			break;
		// The header background only reacts when logged out.
		case R.id.profile_bg:
			if (uid.equals(""))
			{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				AnimationSkip.toLeftskipActivity(getActivity());
			}
			break;
		case R.id.profile_user_notlogin:
		{
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			// LOGIN_CODE has no case in onActivityResult, so the result falls to default and
			// onResume does the reload.
			startActivityForResult(intent, LOGIN_CODE);
			AnimationSkip.toLeftskipActivity(getActivity());
			break;
		}
		case R.id.profile_user_login:
			// Tapping the avatar starts the camera, gallery and crop chain.
			showChooseDialog();
			break;
		case R.id.profile_head_name:
			if (uid.equals(""))
			{
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
				AnimationSkip.toLeftskipActivity(getActivity());
			}
			break;
		case R.id.profile_head_quanbu_dingdang:
			if (uid.equals(""))
			{
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent2 = new Intent(getActivity(), TradeActivity.class);
				intent2.putExtra("flag", "all_list");
				// Request code 2 makes onActivityResult reload user info on return, so the order
				// badges follow changes made on the order screen; the "flag" extra selects the
				// list shown.
				startActivityForResult(intent2, 2);
				getActivity().overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
			}
			break;
		case R.id.profile_head_wait_for_pay:
			if (uid.equals(""))
			{
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent3 = new Intent(getActivity(), TradeActivity.class);
				intent3.putExtra("flag", "await_pay");
				startActivityForResult(intent3, 2);
				getActivity().overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
			}
			break;
		case R.id.profile_head_wait_for_send:
			if (uid.equals(""))
			{
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent4 = new Intent(getActivity(), TradeActivity.class);
				intent4.putExtra("flag", "await_ship");
				startActivityForResult(intent4, 2);
				getActivity().overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
			}
			break;
		case R.id.profile_head_wait_for_speak:
			if (uid.equals(""))
			{
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent5 = new Intent(getActivity(), TradeActivity.class);
				intent5.putExtra("flag", "shipped");
				startActivityForResult(intent5, 2);
				getActivity().overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
			}
			break;
		case R.id.profile_head_feedback:
			if (uid.equals(""))
			{
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent6 = new Intent(getActivity(), TradeActivity.class);
				intent6.putExtra("flag", "finished");
				startActivityForResult(intent6, 2);
				getActivity().overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
			}
			break;
		case R.id.my_wallet:
			if (uid.equals(""))
			{
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent = new Intent(getActivity(), WalletActivity.class);
				// Passes the last account strings, which are null if no account reply has arrived
				// yet.
				intent.putExtra("money", money);
				intent.putExtra("coupon", coupon);
				intent.putExtra("point", point);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
			}
			break;
		case R.id.profile_head_address_manage:
			if (uid.equals(""))
			{
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent7 = new Intent(getActivity(), AddressManageTwoActivity.class);
				startActivity(intent7);
				getActivity().overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
			}
			break;
		case R.id.profile_head_partner:
			if (uid.equals(""))
			{
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				// No screen opens here; the partner-form reply decides between the two partner
				// screens in toApplyOrPartner.
				partnerModel.salesPartnerForm();
			}
			break;
		case R.id.hcm_vip:
			if (uid.equals(""))
			{
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent = new Intent(getActivity(), VipActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
			}
			break;
		case R.id.service_tickling:
			if (uid.equals(""))
			{
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent1);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent = new Intent(getActivity(), FeedbackActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
			}
			break;
		case R.id.profile_help:
			// Help is open to everyone, with no login check.
			Intent intent1 = new Intent(getActivity(), HelpListActivity.class);
			startActivity(intent1);
			getActivity().overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
			break;
		case R.id.profile_settings:
			if (uid.equals(""))
			{
				Intent intent2 = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent2);
				AnimationSkip.toLeftskipActivity(getActivity());
			} else
			{
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
				// Settings slides in with the left animations, unlike the right ones used
				// elsewhere.
				getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
			}
			break;
		case R.id.profile_info:
			Intent intent3 = new Intent(getActivity(), MsgCtenterActivity.class);
			startActivity(intent3);
			getActivity().overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-to-refresh only sends requests when a user is logged in. The refresh header is stopped
	 * in the user-info response, or at once when nobody is logged in.
	 */
	@Override
	public void onRefresh(int id) {
		if (!uid.equals(""))
		{
			userInfoModel.getUserInfo();
			userInfoModel.getAccount();
			messageModel.getMessage();
		} else
		{
			xlistView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code decides nothing for request code 2.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case 2:
			// Reloads after any return from an order screen, whatever the result.
			userInfoModel.getUserInfo();
			break;
			// 拍照
		case RESULT_CAPTURE:
			// The camera wrote its image into tempFile through EXTRA_OUTPUT, so the crop reads
			// that file rather than the returned intent.
			if (resultCode == Activity.RESULT_OK) {
				starCropPhoto(Uri.fromFile(tempFile));
			}
			break;
		case CROP_PHOTO:
			// The crop screen must hand back an intent carrying the new image URI.
			if (resultCode == Activity.RESULT_OK && data != null) {
				setPicToView(data);
			}
			break;
		case RESULT_PICK:
			if (resultCode == Activity.RESULT_OK) {
				// The gallery returns the chosen image's URI in the intent data.
				Uri uri = data.getData();
				starCropPhoto(uri);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// Replies are matched by URL suffix, and each handler reads its payload from the "data"
		// object.
		if (url.endsWith(ProtocolConst.USERINFO))
		{
			// The refresh header is stopped only by the user-info reply, so a pull ends when that
			// reply arrives.
			xlistView.stopRefresh();
			xlistView.setRefreshTime();

			user = userInfoModel.user;
			JSONObject jsonObject = jo.optJSONObject("data");
             setUserInfo(jsonObject);
		}else if(url.endsWith(ProtocolConst.ACCOUNT)){
			JSONObject jsonObject = jo.optJSONObject("data");
			tojson(jsonObject);
		}else if(url.endsWith(ProtocolConst.PARTNERFORM)){
			JSONObject jsonObject = jo.optJSONObject("data");
			// optInt gives 0 for a missing status, which leads to the apply screen.
			int partnerStatus = jsonObject.optInt("salesPartnerStatus");
			toApplyOrPartner(partnerStatus);
		}else if(url.endsWith(ProtocolConst.MESSAGE)){
			JSONObject jsonObject = jo.optJSONObject("data");
			// A missing unReadTotal reads as 0 and shows the no-message icon.
			int msg = jsonObject.optInt("unReadTotal");
			showMsg(msg);
		}
	}

	/**
	 * Swaps the message icon: 0 unread shows the plain icon, any other count shows the yellow one.
	 */
	private void showMsg(int msg) {
		Drawable homenomsg = getResources().getDrawable(R.drawable.homenomsg);
		Drawable homehavemsg_yellow = getResources().getDrawable(R.drawable.homehavemsg_yellow);
		if(msg==0)
		{	
			info.setImageDrawable(homenomsg);
		}else
		{
			info.setImageDrawable(homehavemsg_yellow);
		}
	}

	/**
	 * Status 1 opens the partner center; every other value, such as 0 or 2, opens the application
	 * screen.
	 */
	private void toApplyOrPartner(int partnerStatus) {
		if(1==partnerStatus)
		{
			Intent intent = new Intent(getActivity(), PartnerActivity.class);
			startActivity(intent);
			AnimationSkip.toLeftskipActivity(getActivity());
		}else
		{
			Intent intent = new Intent(getActivity(), ApplyPersonActivity.class);
			startActivity(intent);
			AnimationSkip.toLeftskipActivity(getActivity());
		}
	}

	/**
	 * Keeps the figures for the wallet extras before showing them; missing keys become "".
	 */
	private void tojson(JSONObject jo) {
		money = jo.optString("money");
		coupon = jo.optString("coupon");
		point = jo.optString("point");
		setAccount(money,coupon,point);
	}


	/**
	 * The empty-string call from onResume is what blanks the figures on logout.
	 */
	private void setAccount(String money,String coupon,String point) {
		profile_maodou.setText(point);
		profile_youhui_quan.setText(coupon);
		profile_zhanghu_money.setText(money);
	}

	/**
	 * ActiveAndroid query that returns the single stored USER row whose USER_id equals the given
	 * uid.
	 */
	public static USER userInfo(String uid) {
		return new Select().from(USER.class).where("USER_id = ?", uid).executeSingle();
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in isnullMode so the models stop calling back into this
		// fragment after it is destroyed.
		userInfoModel.removeResponseListener(this);
		partnerModel.removeResponseListener(this);
		messageModel.removeResponseListener(this);
		
		super.onDestroy();
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	
	
	// 自定义拍照

		private void showChooseDialog() {
			// Item 0 is the camera; any other index, here only 1, opens the gallery.
			new AlertDialog.Builder(getActivity())
					.setCancelable(true)
					.setItems(new String[] { "相机", "相册" },
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										// 调用相机
										Intent intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										// The full-size photo is written to tempFile, which the
										// RESULT_CAPTURE case then reads back.
										intent.putExtra(MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(tempFile));
										startActivityForResult(intent,
												RESULT_CAPTURE);
									} else {
										// 调用相册
										Intent intent = new Intent(Intent.ACTION_PICK,
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										// Wrapped in a chooser so the user can pick which gallery
										// app to use.
										startActivityForResult(Intent.createChooser(
												intent, "请选择图片"), RESULT_PICK);
									}
								}
							}).show();
		}

		/**
		 * 开启裁剪
		 * 
		 * @param uri
		 */
		public void starCropPhoto(Uri uri) {
			// A null URI is ignored and no crop starts; the result returns as CROP_PHOTO and goes
			// to setPicToView.
			if (uri != null) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ClipHeaderActivity.class);
				intent.setData(uri);
				intent.putExtra("side_length", 200); // 裁剪框宽度
				startActivityForResult(intent, CROP_PHOTO);
			}
		}
		/**
		 * 显示裁剪过的图片
		 * 
		 * @param picdata
		 */
		private void setPicToView(Intent picdata) {
			// The cropped image is shown and its URI saved as photo_url, so onCreateView and
			// onResume show it again later; commit writes synchronously.
			Uri uri = picdata.getData();
			if (uri != null) {
				profile_user_login.setImageURI(uri);
				shared.edit().putString("photo_url", uri.toString()).commit();
			}
		}
		
		/**
		 * 判断文件提是否存在
		 * @param dirPath
		 * @return
		 */
		private static String checkDirPath(String dirPath) {
			// Empty input returns "" without creating anything.
			if (TextUtils.isEmpty(dirPath)) {
				return "";
			}

			File dir = new File(dirPath);
			// Missing directories, parents included, are created before the path is used for
			// tempFile.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return dirPath;
		}
		/**
		 * After the process is killed and restored, tempFile comes back from the saved state, so a
		 * camera result still points at the file the camera wrote. Otherwise a new file is named
		 * by the current time in milliseconds plus ".jpg".
		 */
		private void initData(Bundle savedInstanceState) {
			if (savedInstanceState != null
					&& savedInstanceState.containsKey("tempFile")) {
				// android 杀掉后重启的处理
				tempFile = (File) savedInstanceState.getSerializable("tempFile");
			} else {
				tempFile = new File(checkDirPath(Environment
						.getExternalStorageDirectory().getPath()
						+ "/haocaimao1/image/"), System.currentTimeMillis() + ".jpg");
			}
		}
		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Stores tempFile under the key that initData looks for.
			outState.putSerializable("tempFile", tempFile);
		}
}
