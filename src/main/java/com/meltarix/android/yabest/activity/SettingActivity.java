/*
 * A settings screen with two actions. The update row starts UpdateService and shows a centred
 * toast right away. The other row calls PrivacyActivity.start with the PrivacyActivity.ZHUXIAO
 * constant. The back icon closes the screen.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.insthub.BeeFramework.view.ToastView;

/**
 * 设置：下载新版本、账号注销
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    /**
     * These rows are only clicked, never updated, and all three views share this activity as their
     * listener.
     */
    private TextView update, zhuxiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        back = (ImageView) findViewById(R.id.top_view_two_back);
        title = (TextView) findViewById(R.id.top_view_two_text);
        title.setText(R.string.setting_title);
        update = (TextView) findViewById(R.id.setting_update);
        zhuxiao = (TextView) findViewById(R.id.setting_zhuxiao);
        back.setOnClickListener(this);
        update.setOnClickListener(this);
        zhuxiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_two_back:
                finish();
                AnimationSkip.toRightskipActivity(this);
                break;
            case R.id.setting_update:
                // UpdateService 以 titleId 指向的字符串作下载文件名
                Intent intent = new Intent(this, UpdateService.class);
                intent.putExtra("titleId", R.string.app_name);
                // The service is started and forgotten; no result comes back to this screen.
                startService(intent);
                // The toast appears as soon as the service is requested. Tapping again starts the
                // service again and shows another toast.
                ToastView toastView = new ToastView(this, R.string.setting_downloading);
                toastView.setGravity(Gravity.CENTER, 0, 0);
                toastView.show();
                break;
            case R.id.setting_zhuxiao:
                // start receives this activity and the mode constant; the transition is applied
                // here after it returns.
                PrivacyActivity.start(this, PrivacyActivity.ZHUXIAO);
                AnimationSkip.toLeftskipActivity(this);
                break;
        }
    }
}
