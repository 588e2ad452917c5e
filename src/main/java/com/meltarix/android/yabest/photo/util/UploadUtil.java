/*
 * Builds the multipart body by hand: each params entry becomes a text part, then the file follows
 * as one part under fileKey, and a closing boundary ends it. Set the listener before calling
 * uploadFile, because each upload reads it once at its start and then calls it only from its own
 * thread.
 */
package com.meltarix.android.yabest.photo.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Posts form fields and one file as multipart/form-data on a worker thread, and reports the
 * file size, the bytes sent and the server's reply to its listener (from that thread).
 */
public class UploadUtil {

    private static UploadUtil uploadUtil;

    /**
     * Shared by every upload; changing it affects only uploads that start afterwards.
     */
    private OnUploadProcessListener onUploadProcessListener;

    private UploadUtil() {
    }

    public static synchronized UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.onUploadProcessListener = listener;
    }

    public void uploadFile(final String filePath, final String fileKey, final String requestURL,
                           final Map<String, String> params) {
        // One new thread per call, so calls are not queued and two uploads can run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                toUploadFile(new File(filePath), fileKey, requestURL, params);
            }
        }).start();
    }

    private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> params) {
        // Copied once, so every callback of this upload goes to the same listener even if another
        // is set meanwhile.
        OnUploadProcessListener listener = onUploadProcessListener;
        String boundary = UUID.randomUUID().toString();
        String end = "\r\n";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Each field is --boundary, a Content-Disposition line, a blank line, then the
                    // value and CRLF, all encoded as UTF-8.
                    out.write(("--" + boundary + end
                            + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + end + end
                            + e.getValue() + end).getBytes("UTF-8"));
                }
            }
            // The file part always declares image/jpeg, whatever the file holds; the raw bytes
            // follow right after the blank line.
            out.write(("--" + boundary + end
                    + "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + end
                    + "Content-Type: image/jpeg" + end + end).getBytes("UTF-8"));
            if (listener != null) {
                // The length is cast to int, so the size is exact only for files under 2 GiB.
                listener.initUpload((int) file.length());
            }
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int sent = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                // sent is cumulative; when every read fills the 8192-byte buffer, a 20000-byte
                // file reports 8192, 16384 and 20000.
                sent += n;
                if (listener != null) {
                    listener.onUploadProcess(sent);
                }
            }
            in.close();
            out.write((end + "--" + boundary + "--" + end).getBytes("UTF-8"));
            out.flush();
            out.close();
            int code = conn.getResponseCode();
            // Codes of 400 and up are read from the error stream, which can be null, hence the
            // check below.
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (body != null) {
                while ((n = body.read(buf)) != -1) {
                    reply.write(buf, 0, n);
                }
                body.close();
            }
            if (listener != null) {
                listener.onUploadDone(code, reply.toString("UTF-8"));
            }
        } catch (IOException e) {
            if (listener != null) {
                // Any IOException, including a bad URL or an unreachable host, reports code -1,
                // and a null message arrives as the text null.
                listener.onUploadDone(-1, "" + e.getMessage());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Per upload, initUpload comes once, onUploadProcess after each chunk, then onUploadDone once;
     * a failure before the file part goes straight to onUploadDone.
     */
    public interface OnUploadProcessListener {
        void onUploadDone(int responseCode, String message);

        void onUploadProcess(int uploadSize);

        void initUpload(int fileSize);
    }
}
