/*
 * Lets the user send feedback. The user picks one of four fixed types from a dialog list, enters a
 * subject and content, and submits through FeedbackModel. The model's reply comes back in
 * OnMessageResponse, which clears the form on success. typeId is the shared state: the dialog's
 * item click sets it, submitContent requires it, and a successful reply resets it to null.
 */
package com.meltarix.android.yabest.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.adapter.FeedbackDialogAdapter;
import com.meltarix.android.yabest.model.FeedbackModel;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.FEEDBACKTYPE;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.meltarix.android.yabest.util.CustomDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.ToastView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投递我们的页面
 */
public class FeedbackActivity extends BaseActivity implements BusinessResponse, View.OnClickListener{

    private ImageView back;
    private TextView title;
    private Button submit;
    private EditText feedback_title;
    private EditText feedback_content;
    private RelativeLayout feedback_type_view;
    private TextView feedback_type_name;
    //屏幕的宽度；
    public static int screenWidth = 0;


    /**
     * The position in this array fixes each type id: index 0 to 3 becomes typeid "0" to "3", so
     * the third entry is sent as "2".
     */
    private String [] datas = {"留言","投诉","售后","求购"};
    private List<FEEDBACKTYPE> list;
    /**
     * Null means no type has been picked yet, and submitContent will not send until it is set.
     */
    private String typeId = null;
    private FEEDBACKTYPE feedbacktype = null;

    /**
     * 弹出窗口
     */
    private CustomDialog treeDialog;
    private ListView bListView;
    private FeedbackDialogAdapter adapter;
    private View dialogView;

    /**
     * model
     */
    private FeedbackModel feedbackModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        // Because the field is static, it keeps the width written by the most recently created
        // instance.
        screenWidth = display.getWidth();
        setContentView(R.layout.feedback_layout);
        list = new ArrayList<FEEDBACKTYPE>();
        readLocalFile();
        isreg();
        // initview must run before initListener, because initListener uses the view fields that
        // initview assigns.
        initview();
        initListener();
    }


    /**
     * 用本地的类型名称填充反馈类型列表
     */
    private void readLocalFile() {
        for(int i=0; i<datas.length; i++) {
            // A new object is made on every pass, so each list entry is distinct. The feedbacktype
            // field is left holding the last entry until a pick in the dialog overwrites it.
            feedbacktype = new FEEDBACKTYPE();
            feedbacktype.typeid = i + "";
            feedbacktype.typename = datas[i];
            list.add(feedbacktype);
        }

    }

    /**
     * 初始化一些事件的监听
     */
    private void initListener() {
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        feedback_type_view.setOnClickListener(this);
    }

    private void initview() {
        back = (ImageView)this.findViewById(R.id.top_view_two_back);
        title = (TextView) this.findViewById(R.id.top_view_two_text);
        title.setText(R.string.feedback);
        submit = (Button) this.findViewById(R.id.top_view_two_submit);
        submit.setVisibility(View.VISIBLE);
        feedback_type_view = (RelativeLayout)this.findViewById(R.id.feedback_type_view);
        feedback_type_name = (TextView)this.findViewById(R.id.feedback_type_name);
        feedback_title = (EditText) this.findViewById(R.id.feedback_contact_content);
        feedback_content = (EditText) this.findViewById(R.id.feedback_content);
    }
    /**
     * The listener is added here, from onCreate, and again in onStart; it is removed in onStop.
     */
    private void isreg() {
        if(feedbackModel == null){
            feedbackModel = new FeedbackModel(this);
        }
        feedbackModel.addResponseListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.feedback_type_view:
                showFeedDialog();
                break;
            case R.id.top_view_two_back:
                FeedbackActivity.this.finish();
                AnimationSkip.toRightskipActivity(FeedbackActivity.this);
                break;
            case R.id.top_view_two_submit:
                submitContent();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        feedbackModel.addResponseListener(this);
    }

    @Override
    protected void onStop() {
        feedbackModel.removeResponseListener(this);
        super.onStop();
    }
    /**
     * Checks run in order: type, then subject, then content. The first one that fails shows a
     * centered toast and stops. Because of trim(), whitespace-only input counts as empty. Only
     * when all three pass is submitIdea called.
     */
    private void submitContent(){
        String title = feedback_title.getText().toString().trim();
        String content = feedback_content.getText().toString().trim();
        if (typeId == null){
            ToastView toast = new ToastView(FeedbackActivity.this,"请选择反馈的类型");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }else if(title.isEmpty()){
            ToastView toast = new ToastView(FeedbackActivity.this,"主题不能为空");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }else if(content.isEmpty()){
            ToastView toast = new ToastView(FeedbackActivity.this,"反馈的内容不能为空");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }else {
            feedbackModel.submitIdea(typeId, title, content);
        }

    }

    private void showFeedDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        LayoutInflater mInflater = getLayoutInflater();
        // The dialog view is inflated again on each tap of the type row, so the list view and
        // adapter are replaced each time.
        dialogView = mInflater.inflate(R.layout.feedback_listview_dialog, null);
        // From here on, the title field points at the dialog's title view, not at the top bar's.
        title = (TextView)dialogView.findViewById(R.id.custom_title);
        bListView = (ListView)dialogView.findViewById(R.id.feedback_buildings_listview);
        treeDialog = builder.listDialog(dialogView);
        treeDialog.show();
        // initBuilds sets the adapter field that the item click handler below reads from.
        initBuilds();
        bListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick updates the label and typeId together, then closes the dialog.
                feedbacktype = adapter.getItem(position);
                feedback_type_name.setText(feedbacktype.typename);
                typeId = feedbacktype.typeid;
                treeDialog.dismiss();
            }
        });

    }

    private void initBuilds() {
        adapter = new FeedbackDialogAdapter(this, list);
        bListView.setAdapter(adapter);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Success means the status object's "succeed" equals 1. Any other value leaves the form as
        // it is and shows no message.
        if(url.endsWith(ProtocolConst.SERVICE)) {
            JSONObject json = jo.optJSONObject("status");
            int succeed = json.optInt("succeed");
            if (succeed == 1) {
                ToastView toast = new ToastView(FeedbackActivity.this, "反馈成功！！！");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Both text fields are emptied so that the same feedback is not sent twice by
                // accident.
                feedback_title.setText("");
                feedback_content.setText("");
                // The type is reset with its label, so the next feedback needs a new pick.
                feedback_type_name.setText(R.string.feedback_type_one);
                typeId = null;
            }
        }
    }
}
