/* Stand-in for the BeeFramework library: the base of the app's fragments, a support Fragment that takes model replies. */
package com.insthub.BeeFramework.fragment;

import android.support.v4.app.Fragment;

import com.external.androidquery.callback.AjaxStatus;
import com.insthub.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements BusinessResponse {

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    }
}
