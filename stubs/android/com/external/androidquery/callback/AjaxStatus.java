/* Stand-in for the AndroidQuery fork bundled as com.external.androidquery: the outcome of a request (HTTP code, message). */
package com.external.androidquery.callback;

public class AjaxStatus {
    private final int code;
    private final String message;

    public AjaxStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
