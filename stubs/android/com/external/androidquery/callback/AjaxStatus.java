/* Stand-in for the AndroidQuery fork bundled as com.external.androidquery: the outcome handed to each callback (the app reads none of it). */
package com.external.androidquery.callback;

public class AjaxStatus {
}
