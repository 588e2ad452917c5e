/*
 * Downloads an APK on a background thread into app/download on external storage. One notification
 * with id 0 is updated as the download starts, advances in steps of about ten percent, and ends.
 * onStartCommand prepares the file paths and notification builder that both the worker thread and
 * the Handler use. The worker posts DOWNLOAD_COMPLETE or DOWNLOAD_FAIL to a Handler created on the
 * main thread; the Handler rewrites the notification and stops the service. Success requires a
 * non-empty download whose package name and signer set match those of the installed app.
 */
package com.meltarix.android.yabest.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.meltarix.android.haocaimao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {

    /**
     * Message codes passed from the worker to updateHandler. Any other value just stops the
     * service.
     */
    private static final int DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_FAIL = 1;

    /**
     * Resource id of a string whose text becomes the saved file's name. It is read from the start
     * intent.
     */
    private int titleId = 0;
    /**
     * Both files stay null when external storage is not mounted. The worker then fails on its
     * first use of them and reports DOWNLOAD_FAIL.
     */
    private File updateDir = null;
    private File updateFile = null;
    private NotificationManager updateNotificationManager = null;
    private NotificationCompat.Builder updateNotification = null;
    private Intent updateIntent = null;

    /**
     * Starts out opening the main activity. After a successful download it is replaced with the
     * install intent; the failure path reuses whichever one is current.
     */
    private PendingIntent updatePendingIntent = null;
    private Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 开始下载
        titleId = intent.getIntExtra("titleId", 0);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            updateDir = new File(Environment.getExternalStorageDirectory(), "app/download/");

            // Example: if the string resource reads "shop", the file is app/download/shop.apk.
            updateFile = new File(updateDir.getPath(),
                    getResources().getString(titleId) + ".apk");
        }

        // 创建通知
        updateIntent = new Intent(this, EcmobileMainActivity.class);
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        updateNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        updateNotification = new NotificationCompat.Builder(this);


        updateNotification.setTicker("示例商城");
        updateNotification.setContentText("开始下载...");
        updateNotification.setContentIntent(updatePendingIntent);
        updateNotification.setSmallIcon(R.drawable.android_logo);
        notification = updateNotification.build();
        // Every update uses id 0, so each notify replaces the previous notification instead of
        // adding a new one.
        updateNotificationManager.notify(0, notification);


        // 开启一个新的线程下载
        new Thread(new updateRunnable()).start();
        // not restarted after the process dies: a restart would come without the intent that names the file
        return START_NOT_STICKY;
    }

    class updateRunnable implements Runnable {

        /**
         * The Message is obtained when the runnable is constructed, in onStartCommand. run only
         * sets its what field and sends it, once.
         */
        Message message = updateHandler.obtainMessage();

        public void run() {
            // Success is assumed first; the catch block overwrites it with DOWNLOAD_FAIL.
            message.what = DOWNLOAD_COMPLETE;
            try {
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    // The file is created ahead of the download. downloadUpdateFile opens it
                    // without append, so any older content is truncated.
                    updateFile.createNewFile();
                }
                long downloadSize = downloadUpdateFile("https://shop.example/app.apk",
                        updateFile);
                // A zero-byte download counts as a failure.
                if (downloadSize > 0) {
                    // The package and signature check runs before completion is reported. A
                    // mismatch goes through the same failure path as an empty download.
                    if (!isSignedLikeThisApp(UpdateService.this, updateFile)) {
                        throw new Exception("fail!");
                    }
                    // 下载成功
                    updateHandler.sendMessage(message);
                } else {
                    throw new Exception("fail!");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                // 下载失败
                updateHandler.sendMessage(message);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE:
                    // 点击安装PendingIntent
                    Uri uri = Uri.fromFile(updateFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

                    // The install intent replaces the content intent, so tapping the final
                    // notification starts installation.
                    updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, 0);
                    // 铃声提醒
                    updateNotification.setDefaults(Notification.DEFAULT_SOUND);
                    updateNotification.setTicker("示例商城");
                    updateNotification.setContentText("下载完成,点击安装。");
                    updateNotification.setContentIntent(updatePendingIntent);
                    notification = updateNotification.build();
                    updateNotificationManager.notify(0, notification);
                    // 停止服务
                    stopSelf();
                    break;
                case DOWNLOAD_FAIL:
                    // 下载失败
                    updateNotification.setTicker("示例商城");
                    updateNotification.setContentText("下载失败。");
                    updateNotification.setContentIntent(updatePendingIntent);
                    notification = updateNotification.build();
                    updateNotificationManager.notify(0, notification);
                    stopSelf();
                    break;
                default:
                    // 停止服务
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * Returns true only if the archive parses, carries at least one signature, has the running
     * app's package name, and has the same set of signatures as the installed app. The comparison
     * uses sets, so order and duplicates are ignored: an archive signed [B, A] matches an install
     * signed [A, B].
     */
    public static boolean isSignedLikeThisApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the number of bytes written to saveFile. It throws on a 404, on connection or read
     * errors, and on other error statuses, which surface when getInputStream throws.
     */
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;
        int updateTotalSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            if (currentSize > 0) {
                httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
            }
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // The content length is the denominator for every percentage below.
            updateTotalSize = httpConnection.getContentLength();
            // A 404 is rejected explicitly, before any bytes are written to the file.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            // append is false, so the file is overwritten from its start.
            fos = new FileOutputStream(saveFile, false);
            byte buffer[] = new byte[4096];
            int readsize = 0;
            // The loop ends when read returns -1 at end of stream; each chunk is at most 4096
            // bytes.
            while ((readsize = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readsize);
                totalSize += readsize;
                // 百分比增加10才通知一次
                if ((downloadCount == 0)
                        || (int) (totalSize * 100 / updateTotalSize) - 10 > downloadCount) {
                    downloadCount += 10;

                    updateNotification.setTicker("正在下载");
                    updateNotification.setContentText((int) (totalSize * 100 / updateTotalSize) + "%");
                    updateNotification.setProgress(100, (int) (totalSize * 100 / updateTotalSize), false);
                    updateNotification.setContentIntent(updatePendingIntent);
                    updateNotification.setSmallIcon(R.drawable.android_logo);
                    notification = updateNotification.build();
                    updateNotificationManager.notify(0, notification);
                }
            }
        } finally {
            // The finally block runs on success and on any exception, disconnecting and closing
            // both streams so the file handle is released before the signature check reads the
            // file.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        // The caller treats 0 as a failed download.
        return totalSize;
    }


}
