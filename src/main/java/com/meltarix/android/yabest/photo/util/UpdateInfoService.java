/*
 * Downloads an archive over HTTP on a background thread into external storage as shopapp.apk,
 * updating a caller-supplied notification with percentage progress. Once the written file passes
 * UpdateService.isSignedLikeThisApp, down posts update to the caller's Handler, and update starts
 * a view intent for the file typed as a package archive. If the check fails, the notification text
 * is changed instead. downLoadFile stores the Handler and builder in fields, so down and update
 * depend on it having run first; the context comes from the constructor.
 */
package com.meltarix.android.yabest.photo.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.meltarix.android.yabest.activity.UpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateInfoService {

    /**
     * Set by downLoadFile and used to run the toast and the install intent on the handler's thread
     * instead of the download thread.
     */
    Handler handler;
    Context context;
    /**
     * Builder from the latest downLoadFile call; progress and the failure text are written into it
     * and reposted.
     */
    NotificationCompat.Builder mBuilder;

    public UpdateInfoService(Context context) {

        this.context = context;
    }


    /**
     * Returns at once; the network and file work all run on a new thread, and id with
     * mNotifyManager reposts the same notification after each change.
     */
    public void downLoadFile(final String url, NotificationCompat.Builder builder, Handler h, final int id, final NotificationManager mNotifyManager) {

        mBuilder = builder;
        handler = h;

        new Thread() {

            @Override
            public void run() {
                FileOutputStream fileOutputStream = null;
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(url);
                    try {
                        HttpResponse response = client.execute(get);
                        HttpEntity entity = response.getEntity();
                        // This length is the divisor of the percentage below, so the progress
                        // figures only make sense when the server reports a positive length.
                        final int length = (int) entity.getContentLength();
                        InputStream is = entity.getContent();
                        // update rebuilds this same path, so the folder and file name must change
                        // in both places together.
                        final File file = new File(Environment.getExternalStorageDirectory(), "shopapp.apk");
                        //判断SD卡是否已挂载
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            if (is != null) {
                                fileOutputStream = new FileOutputStream(file);
                                //为了加速我们读取进来的数据，可以采用一个数组来存储。
                                byte[] buf = new byte[1024];
                                int process = 0;
                                int ch = 0;
                                int currentNum = 0;
                                while ((ch = is.read(buf)) != -1) {
                                    fileOutputStream.write(buf, 0, ch);
                                    process += ch;
                                    // Multiplying by 100L does the arithmetic in long so large
                                    // downloads do not overflow int; e.g. 512000 bytes read of
                                    // 2048000 gives 51200000 / 2048000 = 25 percent.
                                    currentNum = (int) (process * 100L / length);
                                    mBuilder.setProgress(100, currentNum, false);
                                    // The notification is rebuilt and reposted after every chunk
                                    // of up to 1024 bytes, not only when the percentage changes.
                                    mNotifyManager.notify(id, mBuilder.build());
                                }
                            }
                            fileOutputStream.flush();
                            // Closing here, before the signature check, means the file is fully
                            // written when it is inspected; the second close in finally has no
                            // further effect on a closed FileOutputStream.
                            if (fileOutputStream != null) {
                                fileOutputStream.close();

                            }
                            // only an archive signed like this app is offered for install
                            if (UpdateService.isSignedLikeThisApp(context, file)) {
                                // down runs update through the handler rather than on this worker
                                // thread.
                                down();
                            } else {
                                // Reusing the same id replaces the progress display with this
                                // text.
                                mBuilder.setContentText("下载失败。");
                                mNotifyManager.notify(id, mBuilder.build());
                            }
                        } else {
                            // a toast needs a looper, which this thread has not
                            handler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "sd卡异常", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    } catch (ClientProtocolException e) {
                        // Protocol and IO failures are only logged, with no notification or toast
                        // reporting them.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // Releases the file when an exception skipped the close in the normal path.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }.start();

    }

    /**
     * Needs the handler set by downLoadFile; update then runs on that handler's looper thread.
     */
    public void down() {
        handler.post(new Runnable() {
            public void run() {
                update();
            }

        });
    }

    public void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type lets the system route this view intent to an installer for
        // the downloaded file.
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "shopapp.apk")), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a context that is not
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
