/* Stand-in for the AndroidQuery fork bundled as com.external.androidquery: the reply callback, run on the main thread. */
package com.external.androidquery.callback;

public class AjaxCallback<T> {

    /** Called on the main thread when the request ends; object is null when it failed. */
    public void callback(String url, T object, AjaxStatus status) {
    }
}
