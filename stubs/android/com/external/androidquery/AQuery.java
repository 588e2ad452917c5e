/* Stand-in for the AndroidQuery fork bundled as com.external.androidquery: hands requests on to the served android-query library. */
package com.external.androidquery;

import android.content.Context;

import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;

import java.util.Map;

public class AQuery {
    private final com.androidquery.AQuery aq;

    public AQuery(Context context) {
        aq = new com.androidquery.AQuery(context);
    }

    /** GET url, the reply parsed as type. */
    public <K> AQuery ajax(String url, Class<K> type, AjaxCallback<K> callback) {
        aq.ajax(url, type, handOn(callback));
        return this;
    }

    /** POST params as a form to url, the reply parsed as type. */
    public <K> AQuery ajax(String url, Map<String, ?> params, Class<K> type, AjaxCallback<K> callback) {
        aq.ajax(url, params, type, handOn(callback));
        return this;
    }

    private static <K> com.androidquery.callback.AjaxCallback<K> handOn(final AjaxCallback<K> callback) {
        return new com.androidquery.callback.AjaxCallback<K>() {
            @Override
            public void callback(String url, K object, com.androidquery.callback.AjaxStatus status) {
                callback.callback(url, object, new AjaxStatus());
            }
        };
    }
}
