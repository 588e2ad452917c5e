/*
 * Runs a price-inquiry form with two text fields and one optional image, taken from the album
 * screen or the camera. Submit sends TO_UPLOAD_FILE to the handler, and the handler runs isNull to
 * validate the fields. toUploadFile then packs the session and both fields into one "json"
 * parameter. picPath decides the route: with an image, UploadUtil uploads it to requestURL under a
 * progress dialog; without one, the request goes through AskPriceModel. The upload result reaches
 * onUploadDone, which posts either UPLOAD_FILE_DONE_WELL, shown by waitFor, or UPLOAD_FILE_DONE,
 * shown as a toast. picPath is set in onActivityResult, cleared by delete and after success, and
 * saved when the activity is recreated.
 */
package com.meltarix.android.yabest.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class AskPriceActivity extends BaseActivity implements View.OnClickListener ,UploadUtil.OnUploadProcessListener,BusinessResponse{
    
    /**
     * The upload target used only when an image is attached; requests without an image go through
     * AskPriceModel.
     */
    private static String requestURL = "https://www.mall.example/ecmobile/?url=user/inquirePrice"; 
	
	private RelativeLayout askprice_price;
	private RelativeLayout askprice_wait;
	private ImageButton askprice_bendi;
	private ImageButton askprice_paizhao;
	private ImageButton askprice_submit;
	private ImageButton askprice_check_more;
	private ContentResolver cr;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	/**
	 * Request codes matched in onActivityResult: 1 for the camera and 2 for the album screen.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int TAKE_PICTURE_FROM = 2; 
    public static final int TO_SELECT_PHOTO = 3; 
	private Uri photoUri ;
	private String imagePath;
	/**
	 * Path of the compressed image to send; null means no image, which sends toUploadFile down the
	 * model route.
	 */
	private String picPath = null;
	
	/**
	 * Handler message codes, read only by handler.handleMessage; they share values with the
	 * request codes, but the two are dispatched separately.
	 */
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	protected static final int UPLOAD_FILE_DONE_WELL = 4;  //上传服务器成功回调
	protected static final int TO_UPLOAD_NO_FILE = 5;
	
	private FrameLayout askprice_img;
	private ImageView askprice_check_img;
	private ImageButton askprice_delete;
	private EditText askprice_goods_name;
	private EditText askprice_goods_content;
	private String title;
	private String content;
	private CustomProgressDialog pd = null;
	private Button top_view_two_submit;
	private ImageView back;
	private TextView titleTv;
	private AskPriceModel askPriceModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_askprice);		
		initview();
		
		isModel();
		
	}
	
	/**
	 * Creates the model only once and registers this activity as its response listener.
	 */
	private void isModel(){
        if(askPriceModel == null){
        	askPriceModel = new AskPriceModel(this);
        	askPriceModel.addResponseListener(this);
        }
    }
    
	
	private void initview() {
		cr = this.getContentResolver();
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		back = (ImageView)findViewById(R.id.top_view_two_back);
		back.setOnClickListener(this);
		titleTv = (TextView)findViewById(R.id.top_view_two_text);
		titleTv.setText("我要询价");
		top_view_two_submit = (Button) findViewById(R.id.top_view_two_submit);
		top_view_two_submit.setVisibility(View.VISIBLE);
		top_view_two_submit.setText("询价规则");
		askprice_price = (RelativeLayout)findViewById(R.id.askprice_price);
		askprice_goods_name = (EditText)findViewById(R.id.askprice_goods_name);
		askprice_goods_content =(EditText)findViewById(R.id.askprice_goods_content);
		askprice_bendi = (ImageButton)findViewById(R.id.askprice_bendi);
		askprice_paizhao = (ImageButton)findViewById(R.id.askprice_paizhao);
		askprice_submit = (ImageButton)findViewById(R.id.askprice_submit);
		askprice_bendi.setOnClickListener(this);
		askprice_paizhao.setOnClickListener(this);
		askprice_submit.setOnClickListener(this);
		top_view_two_submit.setOnClickListener(this);
		
		askprice_wait = (RelativeLayout)findViewById(R.id.askprice_wait);
		askprice_check_more = (ImageButton)findViewById(R.id.askprice_check_more);
		askprice_check_more.setOnClickListener(this);
		askprice_img = (FrameLayout)findViewById(R.id.askprice_img);
		askprice_check_img = (ImageView)findViewById(R.id.askprice_check_img);
	    askprice_delete = (ImageButton)findViewById(R.id.askprice_delete);
	    askprice_delete.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.askprice_bendi:{
			CloseKeyBoard();
			Intent intent=new Intent(this,AlbumActivity.class);
		    startActivityForResult(intent, TAKE_PICTURE_FROM);
			break;}
		case R.id.askprice_paizhao:
			CloseKeyBoard();
			photo();
			break;
		case R.id.askprice_submit:{
			CloseKeyBoard();
			// Validation and upload start from the handler message rather than directly in this
			// click.
			handler.sendEmptyMessage(TO_UPLOAD_FILE);
			break;}
		case R.id.askprice_check_more:{
			askprice_price.setVisibility(View.VISIBLE);
			askprice_wait.setVisibility(View.GONE);
			// INVISIBLE hides the image area but keeps its space in the layout.
			askprice_img.setVisibility(View.INVISIBLE);
			break;}
		case R.id.askprice_delete:
			deleteImg();
			break;
		case R.id.top_view_two_back:
			this.finish();
			AnimationSkip.toRightskipActivity(this);
			break;
		case R.id.top_view_two_submit:{
			Intent intent=new Intent(this,AdWebviewActivity.class);
			// The rules page address goes under the "goods_id" key, and the screen title under
			// "titleName".
			intent.putExtra("goods_id", "http://www.mall.example/mobile/index.php?m=default&c=article&a=info&aid=12");
			intent.putExtra("titleName", "询价规则");
			startActivity(intent);
			AnimationSkip.toLeftskipActivity(this);
			break;}
      default:
	      break;
		}
		
	}
	
	public void photo() {
		// The camera opens only when external storage is mounted; otherwise the tap does nothing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 用于保存调用相机拍照后所生成的文件
			ContentValues values = new ContentValues();
			// Inserts an empty MediaStore row whose uri receives the camera's full-size photo;
			// onActivityResult later queries this uri for the file path.
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the chosen image path and the camera's photoUri if the activity is recreated, for
		// example while the camera is in front.
		outState.putString("imgPath", picPath); 
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		picPath = savedInstanceState.getString("imgPath");
		photoUri = savedInstanceState.getParcelable("photoUri");
	}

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
				// A null error_desc shows an empty toast.
				ToastView toastView = new ToastView(AskPriceActivity.this, msg.obj == null ? "" : (String) msg.obj);
				toastView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
				toastView.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Resets the form when the reply succeeded, and shows its error_desc otherwise. error_desc
	 * stays null if the message is not JSON.
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		// pd is only created in upDateFile, so this callback expects the upload to have started
		// there.
		if(pd.isShowing()){
			pd.dismiss();
		}
		String error_desc = null;
		int succeed = 0;
		try {
			// Expects a reply like {"status":{"succeed":1,"error_desc":...}}; for example, succeed
			// 0 with error_desc "x" posts UPLOAD_FILE_DONE carrying "x".
			JSONObject status = new JSONObject(message).optJSONObject("status");
			succeed = status.optInt("succeed");
			error_desc = status.optString("error_desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The outcome goes to the handler, which makes the screen changes.
		Message mes = new Message();
		mes.what = succeed == 1 ? UPLOAD_FILE_DONE_WELL : UPLOAD_FILE_DONE;
		mes.obj = error_desc;
		handler.sendMessage(mes);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		
	}

	@Override
	public void initUpload(int fileSize) {
		
	}

	private void isNull(){
		// Both values are trimmed, so input of only spaces counts as empty.
		title = askprice_goods_name.getText().toString().trim();
		content = askprice_goods_content.getText().toString().trim();
		ToastView toastView = null;
		// The checks run in order and only the first failure shows a toast; for example, "12345"
		// is not empty but fails the 11-character check.
		if(title.isEmpty()){
			toastView = new ToastView(this,"手机号不能为空");
			toastView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
			toastView.show();
		}
		else if(title.length()!=11){
			toastView = new ToastView(this,"手机号格式不对");
			toastView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
			toastView.show();
		}
		else if(content.isEmpty()){
			toastView = new ToastView(this,"商品描述不能为空");
			toastView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
			toastView.show();
		}
		else{
			toUploadFile(title,content);
		}
	}
	
	private void toUploadFile(String title,String content)
	{
		SESSION session = SESSION.getInstance();
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			// The session is sent with every request; a JSONException here is swallowed, and the
			// request goes out with whatever was added.
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("title", title);
			requestJsonObject.put("content", content);
		} catch (JSONException e) {

		}
		// All fields travel as one JSON string in the form value "json".
		params.put("json", requestJsonObject.toString());
		if (picPath != null ) {
				upDateFile(params);
		}else{
				upDataNoFile(params);
		}
	}

	private void upDataNoFile(Map<String, String> params) {
		askPriceModel.upData(params);
	}
	
	private void upDateFile(Map<String, String> params) {
		pd = new CustomProgressDialog(this, "正在上传，请稍等...", R.drawable.loading_frame);
		pd.show();
		// Name of the file part in the multipart upload.
		String fileKey = "licence";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		// UploadUtil is a shared instance; setting this activity as its listener routes the result
		// to onUploadDone.
		uploadUtil.setOnUploadProcessListener(this); 
		uploadUtil.uploadFile(picPath, fileKey, requestURL, params);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 switch (requestCode) 
         {
          case TAKE_PICTURE:
        	  if(resultCode== Activity.RESULT_OK)
              {
        		  Cursor cursor = null;
        		  String[] pojo = { MediaStore.Images.Media.DATA };
        		  // Turns the MediaStore uri into a file path through the DATA column; if the
        		  // cursor is null, imagePath keeps its earlier value.
        		  cursor = cr.query(photoUri, pojo, null, null, null);
        		  if (cursor != null) {
        			  int columnIndex = cursor
        			    		  .getColumnIndexOrThrow(pojo[0]);
        			  cursor.moveToFirst();
        			  imagePath = cursor.getString(columnIndex);
        			  cursor.close();
        		  }
            	 picPath=Bimp.compressImageUpload(imagePath);
            	 askprice_img.setVisibility(View.VISIBLE);
            	 imageLoader.displayImage("file://"+picPath, askprice_check_img, options, animateFirstListener);
              }
              break;
          case TAKE_PICTURE_FROM:
        	  if(resultCode== Activity.RESULT_OK)
              {
        		 
        		  askprice_img.setVisibility(View.VISIBLE); 
        		  // The album screen leaves its choice in the shared Bimp.tempSelectBitmap list,
        		  // and only the first entry is used.
        		  imagePath = Bimp.tempSelectBitmap.get(0).imagePath;
        		  picPath=Bimp.compressImageUpload(imagePath);
            	  imageLoader.displayImage("file://"+picPath, askprice_check_img, options, animateFirstListener);
              }
              break;
         }
	}
	
	private void deleteImg(){
        if(picPath != null){ 
        	askprice_check_img.setImageBitmap(null);  	
            askprice_img.setVisibility(View.INVISIBLE);
            // a removed image must not be uploaded with the next request
            picPath = null;
        	}
        else {
        	
        	// Shown when there is no image to remove.
        	ToastView toastView = new ToastView(this, "请选择图片");
        	toastView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
        	toastView.show();;
        }
	}
	
	/**
	 * After a submit: shows the waiting panel, hides the image, clears the album selection and
	 * cached files with the path to the image, and empties both fields.
	 */
	private void waitFor(){
		askprice_price.setVisibility(View.GONE);
		askprice_wait.setVisibility(View.VISIBLE);
		askprice_img.setVisibility(View.GONE);
		// Clears the album selection and cached files so the next inquiry starts without them.
		Bimp.tempSelectBitmap.clear();
		Bimp.deleteCacheFile();
		picPath = null;
		askprice_goods_name.setText("");
		askprice_goods_content.setText("");
	}
	
	public void CloseKeyBoard()
    {
		// Clears focus, then hides the keyboard using the window token of the name field.
		askprice_goods_name.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(askprice_goods_name.getWindowToken(), 0);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Left empty, so a request sent through AskPriceModel causes no change on this screen.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		
	}
	     
}
