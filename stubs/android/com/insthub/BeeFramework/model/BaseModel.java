/* Stand-in for the BeeFramework library: the base of the app's models (reply listeners, requests to the shop's backend). */
package com.insthub.BeeFramework.model;

import android.content.Context;

import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseModel {
    protected Context mContext;
    private final ArrayList<BusinessResponse> listeners = new ArrayList<BusinessResponse>();

    public BaseModel(Context context) {
        mContext = context;
    }

    public void addResponseListener(BusinessResponse listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeResponseListener(BusinessResponse listener) {
        listeners.remove(listener);
    }

    /** Posts json={"session":{uid,sid}, key1:value1, ...} to the backend endpoint at path. */
    protected void post(String path, Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("session", SESSION.getInstance().toJson());
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", json.toString());
        post(path, params);
    }

    /** Posts the given form fields to the backend endpoint at path. */
    protected void post(String path, Map<String, ?> params) {
        final String requestUrl = ProtocolConst.SERVER_URL + path;
        new AQuery(mContext).ajax(requestUrl, params, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                if (jo != null) {
                    deliver(requestUrl, jo, status);
                }
            }
        });
    }

    /** Fills the model's fields from a reply, before the listeners see it. */
    protected void onReply(String url, JSONObject jo) throws JSONException {
    }

    private void deliver(String url, JSONObject jo, AjaxStatus status) {
        try {
            onReply(url, jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (BusinessResponse listener : new ArrayList<BusinessResponse>(listeners)) {
            try {
                listener.OnMessageResponse(url, jo, status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
