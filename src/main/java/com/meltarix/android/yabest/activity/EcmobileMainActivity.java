/*
 * Hosts the main tab layout. When launched with a "launchBundle" extra, it opens the target page
 * after inflating. The bundle's contenttype picks the activity, and its actionId is passed on to
 * that activity.
 */
package com.meltarix.android.yabest.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meltarix.android.haocaimao.R;
import com.insthub.BeeFramework.activity.BaseActivity;

/**
 * 主界面：承载底部四个tab（TabsFragment）。应用未运行时点开的推送，从launchBundle里取出要打开的页面
 */
public class EcmobileMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        Bundle launchBundle = getIntent().getBundleExtra("launchBundle");
        // The savedInstanceState check means the push target opens only on first creation, not
        // again after a rotation or process restore.
        if (launchBundle != null && savedInstanceState == null) {
            openPush(launchBundle.getInt("contenttype"), launchBundle.getString("actionId"));
        }
    }

    /** 与PushReceiver在应用运行时打开的页面相同 */
    private void openPush(int contenttype, String actionId) {
        Intent intent = null;
        // contenttype 1 opens goods detail with "good_id"; 2 and 3 pass the same id as "goods_id".
        // Any other value opens nothing.
        if (contenttype == 1) {
            intent = new Intent(this, GoodDetailActivity.class);
            intent.putExtra("good_id", actionId);
        } else if (contenttype == 2) {
            intent = new Intent(this, YingyongActivity.class);
            intent.putExtra("goods_id", actionId);
        } else if (contenttype == 3) {
            intent = new Intent(this, AdWebviewActivity.class);
            intent.putExtra("goods_id", actionId);
        }
        // With an unknown contenttype the intent stays null and only the main screen is shown.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
