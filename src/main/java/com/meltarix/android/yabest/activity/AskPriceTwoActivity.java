/*
 * Collects an inquiry made of two text fields and an optional photo, and sends it to the server. A
 * photo comes either from the camera or from AlbumActivity through the shared Bimp selection. The
 * camera writes to a MediaStore entry whose Uri survives state saves. Either way the photo is
 * compressed into picPath and shown as a preview. Pressing submit posts TO_UPLOAD_FILE to the
 * handler, which validates the fields and then uploads picPath with the JSON through UploadUtil,
 * or sends the JSON alone through AskPriceModel. Each reply path ends in waitFor on success, or in
 * a toast showing error_desc.
 */
package com.meltarix.android.yabest.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.model.AskPriceModel;
import com.meltarix.android.yabest.photo.util.Bimp;
import com.meltarix.android.yabest.photo.util.UploadUtil;
import com.meltarix.android.yabest.protocol.SESSION;
import com.meltarix.android.yabest.util.AnimateFirstDisplayListener;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.CustomProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AskPriceTwoActivity extends BaseActivity implements View.OnClickListener ,UploadUtil.OnUploadProcessListener,BusinessResponse{
	private ImageView back;
	private TextView  titleTv;
	private ImageButton askprice_guige;
	private ScrollView askprice_price;
	private RelativeLayout askprice_wait;
	private ImageButton askprice_paizhao;
	/**
	 * Null means no photo is attached. toUploadFile reads it to choose between the file upload and
	 * the plain post, and deleteImg and waitFor set it back to null.
	 */
	private String picPath = null;
	private EditText askprice_goods_name;
	private EditText askprice_goods_content;
	private FrameLayout askprice_img;
	private ImageView askprice_check_img;
	private ImageButton askprice_check_more;
	private ImageButton askprice_delete;
	private ImageButton askprice_submit;
	/**
	 * Created anew for each file upload in upDateFile and dismissed when onUploadDone runs.
	 */
	private CustomProgressDialog pd = null;
	private AskPriceModel askPriceModel;
	
	/**
	 * These are handler message codes, read only by the handler's switch. Submit sends
	 * TO_UPLOAD_FILE, and onUploadDone sends UPLOAD_FILE_DONE_WELL or UPLOAD_FILE_DONE.
	 */
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	protected static final int TO_UPLOAD_NO_FILE = 5;
	protected static final int UPLOAD_FILE_DONE_WELL = 4;
	public static final int TO_SELECT_PHOTO = 3;
	
	/**
	 * The endpoint that UploadUtil posts to when a photo is attached. The post without a file goes
	 * through AskPriceModel instead.
	 */
	private static String requestURL = "https://www.shop.example/ecmobile/?url=user/inquirePrice"; // 上传文件服务器地址

	/**
	 * These are request codes for onActivityResult. They share the values 1 and 2 with the message
	 * codes, but only onActivityResult reads them, so the two sets never meet.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * Points to the MediaStore row created just before the camera starts. onActivityResult looks
	 * up the photo's file path from it, and it is kept in the saved state so it outlives a
	 * recreation of the activity.
	 */
	private Uri photoUri;
	/**
	 * Holds the trimmed first field, which isNull requires to be 11 characters long. It is filled
	 * on submit and kept in the saved state along with content.
	 */
	private String title; //手机号
	private String content; //商品描述
	private static final int TAKE_PICTURE_FROM = 2;
	private String imagePath;
	private ContentResolver cr;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_askprice_two);
		
		initview();
		
		// Creating the model also registers this activity as its response listener, so replies to
		// the post without a file reach OnMessageResponse.
		isModel();
	}

	private void isModel() {
		if(askPriceModel == null)
		{
			askPriceModel = new AskPriceModel(this);
			askPriceModel.addResponseListener(this);
		}
	}

	private void initview() {
		cr = this.getContentResolver();
		
		imageLoader = ImageLoader.getInstance();
        
	      animateFirstListener = new AnimateFirstDisplayListener();
	      
	      // The preview is cached in memory and on disk and rotated by its EXIF data. RGB_565 uses
	      // 2 bytes per pixel instead of 4.
	      options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build(); 
		back = (ImageView) findViewById(R.id.top_view_two_back);
		back.setOnClickListener(this);
		
		titleTv = (TextView) findViewById(R.id.top_view_two_text);
		titleTv.setText("我要询价");
		
		askprice_guige = (ImageButton) findViewById(R.id.askprice_guige);
		
		askprice_price = (ScrollView) findViewById(R.id.askprice_price_sl);
		
		askprice_goods_name = (EditText) findViewById(R.id.askprice_goods_name_two);
		askprice_goods_content = (EditText) findViewById(R.id.askprice_goods_content_two);
		
		askprice_paizhao = (ImageButton) findViewById(R.id.askprice_paizhao_two);
		askprice_submit = (ImageButton) findViewById(R.id.askprice_submit_two);
		askprice_paizhao.setOnClickListener(this);
		askprice_submit.setOnClickListener(this);
		
		askprice_guige.setOnClickListener(this);
		
		askprice_wait = (RelativeLayout) findViewById(R.id.askprice_wait_two);
		
		askprice_check_more = (ImageButton) findViewById(R.id.askprice_check_more_two);
		askprice_check_more.setOnClickListener(this);
	
		
		askprice_img = (FrameLayout) findViewById(R.id.askprice_img_two);
		
		askprice_check_img = (ImageView) findViewById(R.id.askprice_check_img_two);
		
		askprice_delete = (ImageButton) findViewById(R.id.askprice_delete_two);
		askprice_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.askprice_guige:
			Intent intent1 = new Intent(this, AdWebviewActivity.class);
			intent1.putExtra("goods_id", "http://www.shop.example/mobile/index.php?m=default&c=article&a=info&aid=12");
			intent1.putExtra("titleName", "询价规则");
			startActivity(intent1);
			AnimationSkip.toLeftskipActivity(this);
			break;
		case R.id.askprice_paizhao_two:
			CloseKeyBoard();
			showChooseDialog();
			break;
		case R.id.askprice_delete_two:
			deleteImg();
			break;
		case R.id.askprice_submit_two:
			CloseKeyBoard();
			// Validation and the upload start from the handler's TO_UPLOAD_FILE case, after this
			// click handler has returned.
			handler.sendEmptyMessage(TO_UPLOAD_FILE);
			break;
		case R.id.askprice_check_more_two:
			// Shows the form again and hides the waiting panel. The image frame and submit button
			// stay hidden until a new photo is chosen.
			askprice_price.setVisibility(View.VISIBLE);
			askprice_wait.setVisibility(View.GONE);
			askprice_img.setVisibility(View.INVISIBLE);
			askprice_submit.setVisibility(View.GONE);
			break;
		case R.id.top_view_two_back:
			finish();
			AnimationSkip.toRightskipActivity(AskPriceTwoActivity.this);
			break;
		default:
			break;
		}
	}
	/**
	 * Does nothing when external storage is not mounted. Otherwise it inserts an empty image row
	 * to get a Uri and has the camera write the full image there through EXTRA_OUTPUT.
	 */
	private void photo() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		}
	}
	/*保存activity的状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The Uri is stored as text and read back with Uri.parse. title and content are stored
		// only when non-empty, so on restore a missing key gives null.
		outState.putString("photoUri", "" + photoUri);
		
		if(title != null && !title.isEmpty())
		{
			outState.putString("title", title);
		}
		if(content != null && !content.isEmpty())
		{
			outState.putString("content", content);
		}
	}
	/*恢复activity的状态
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		String s = savedInstanceState.getString("photoUri");
		
		photoUri = Uri.parse(s);
		
		title = savedInstanceState.getString("title");
		content = savedInstanceState.getString("content");
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		// pd is created in upDateFile before uploadFile starts, and this callback only follows
		// that path. If the reply is not valid JSON, error_desc stays null. Only a reply that
		// succeeded resets the form through waitFor; any other shows its error_desc.
		if (pd.isShowing()) {
			pd.dismiss();
		}
		String error_desc = null;
		int succeed = 0;
		try {
			JSONObject jo2 = new JSONObject(message);
			succeed = jo2.optJSONObject("status").optInt("succeed");
			error_desc = jo2.optJSONObject("status").optString("error_desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message mes = new Message();
		// For example, a reply of {"status":{"succeed":1}} posts UPLOAD_FILE_DONE_WELL. A succeed
		// of 0, or a reply that fails to parse, posts UPLOAD_FILE_DONE with error_desc. Posting
		// through the handler means waitFor or the toast runs on the thread that created the
		// handler.
		mes.what = succeed == 1 ? UPLOAD_FILE_DONE_WELL : UPLOAD_FILE_DONE;
		mes.obj = error_desc;
		handler.sendMessage(mes);
	}

	/**
	 * Progress and start callbacks for the upload are left empty, so no progress is shown beyond
	 * the dialog.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {
		
	}

	@Override
	public void initUpload(int fileSize) {
		
	}
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that builds the
	 * activity. Each message it receives turns into validation, a form reset or an error toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				 isNull();
				break;
			case UPLOAD_FILE_DONE_WELL:
				waitFor();
				break;
			case UPLOAD_FILE_DONE:
				// A null error text is shown as an empty toast.
				ToastView toastView = new ToastView(AskPriceTwoActivity.this, msg.obj == null ? "" : (String) msg.obj);
				toastView.setGravity(Gravity.CENTER, 0, 0);
				toastView.show();
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Checks the fields in order and stops at the first failure with a toast. An empty first
	 * field, a first field whose length is not 11 (a 10-character entry, for example), or an empty
	 * description each block the upload. Only the length is checked, not the characters.
	 */
	private void isNull() {
		title = askprice_goods_name.getText().toString().trim();
		content = askprice_goods_content.getText().toString().trim();
		ToastView toastView;
		if(title.isEmpty())
		{
			toastView = new ToastView(this,
					"手机号不能为空");
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
		}else if(title.length() != 11)
		{
			toastView = new ToastView(this,
					"手机号格式不对");
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
		}else if(content.isEmpty())
		{
			toastView = new ToastView(this,
					"商品描述不能为空");
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
		}else 
		{
			toUploadFile(title,content);
		}
		
	}
	/**
	 * 上传服务器内部方法
	 */
	private void toUploadFile(String title, String content) {

		// Puts the session, title and content into one JSON object, then serializes it into the
		// single form field "json" that both upload paths send.
		SESSION session = SESSION.getInstance();
		
		JSONObject requestJsonObject = new JSONObject();
		
		 Map<String, String> params = new HashMap<String, String>();
		
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("title", title);
			requestJsonObject.put("content", content);
			
		} catch (JSONException e) {
		}
		
		params.put("json", requestJsonObject.toString());
		
		if(picPath != null)
		{
			upDateFile(params);
		}else
		{
			upDataNoFile(params);
		}
	}
	
	private void upDataNoFile(Map<String, String> params) {
		askPriceModel.upData(params);
	}
	
	private void upDateFile(Map<String, String> params) {
		pd = new CustomProgressDialog(this,
				"正在上传，请稍等...", R.drawable.loading_frame);
		pd.show();
		
		// The server receives the file under the form part named "licence".
		String fileKey = "licence";
		
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
		// The server's reply comes back through onUploadDone, which dismisses pd.
		uploadUtil.uploadFile(picPath, fileKey, requestURL, params);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than RESULT_OK leaves the current photo, picPath and visibility
		// unchanged.
		switch (requestCode) {
		case TAKE_PICTURE:
			if(resultCode == RESULT_OK)
			{
				String[] pojo = {MediaStore.Images.Media.DATA};
				
				// Reads the DATA column to turn the MediaStore Uri into a file path. If the cursor
				// is null, imagePath keeps its earlier value.
				Cursor cursor = cr.query(photoUri, pojo, null, null, null);
				if(cursor != null)
				{
					int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
					cursor.moveToFirst();
					imagePath = cursor.getString(columnIndex);
					cursor.close();
				}
				
				picPath = Bimp.compressImageUpload(imagePath);
				
				askprice_img.setVisibility(View.VISIBLE);
				askprice_submit.setVisibility(View.VISIBLE);
				imageLoader.displayImage("file://" + picPath, askprice_check_img, options, animateFirstListener);
			}
			break;
		case TAKE_PICTURE_FROM:
			if(resultCode == RESULT_OK)
			{
				askprice_img.setVisibility(View.VISIBLE);
				askprice_submit.setVisibility(View.VISIBLE);
				// AlbumActivity leaves its selection in the shared Bimp.tempSelectBitmap, and only
				// the first entry is used here.
				imagePath = Bimp.tempSelectBitmap.get(0).imagePath;
				picPath = Bimp.compressImageUpload(imagePath);
				
				imageLoader.displayImage("file://" + picPath, askprice_check_img, options, animateFirstListener);
			}
			break;
		}
	}

	/**
	 * Clears the preview and hides submit only when a photo is attached. With no photo it just
	 * asks the user to choose one.
	 */
	private void deleteImg() {
		if (picPath != null) {
			askprice_check_img.setImageBitmap(null);
			askprice_img.setVisibility(View.INVISIBLE);
			askprice_submit.setVisibility(View.GONE);
			picPath = null;
		} else {
			ToastView toastView = new ToastView(this, "请选择图片");
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
		}
	}
	
	/**
	 * After an upload, shows the waiting panel, clears the shared Bimp selection and its cache
	 * file with the path to it, and empties both inputs so the next inquiry starts blank.
	 */
	private void waitFor() {
		askprice_price.setVisibility(View.GONE);
		askprice_wait.setVisibility(View.VISIBLE);
		askprice_img.setVisibility(View.GONE);
		askprice_submit.setVisibility(View.GONE);
		
		Bimp.tempSelectBitmap.clear();
		Bimp.deleteCacheFile();
		picPath = null;
		
		askprice_goods_name.setText("");
		askprice_goods_content.setText("");
	}
	
	/**
	 * Clears focus from the name field and hides the soft keyboard through that field's window
	 * token, which is shared by every view in the window.
	 */
	public void CloseKeyBoard() {
		askprice_goods_name.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(askprice_goods_name.getWindowToken(), 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Handles the reply to the post made without a file. A reply with no status object falls
		// through to an empty toast.
		JSONObject st = jo.optJSONObject("status");
		if (st != null && st.optInt("succeed") == 1) {
			waitFor();
		} else {
			ToastView toastView = new ToastView(this, st == null ? "" : st.optString("error_desc"));
			toastView.setGravity(Gravity.CENTER, 0, 0);
			toastView.show();
		}
	}
	@Override
	protected void onResume() {
		CloseKeyBoard();
		super.onResume();
	}
	
	private void showChooseDialog()
	{
		// Item 0 opens the camera through photo(). Item 1 opens AlbumActivity, whose result
		// arrives as TAKE_PICTURE_FROM.
		new AlertDialog.Builder(this).setCancelable(true).setItems(new String[]{"相机","相册"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0)
				{
					photo();
				}else
				{
					Intent intent = new Intent(AskPriceTwoActivity.this,
			                 AlbumActivity.class);
					startActivityForResult(intent, TAKE_PICTURE_FROM);
				}
			}
		}).show();
	}
	
}
