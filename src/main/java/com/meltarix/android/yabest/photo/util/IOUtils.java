/*
 * Reads an input stream to its end into a byte array, closing the stream afterwards whether
 * reading succeeded or threw.
 */
package com.meltarix.android.yabest.photo.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class IOUtils {
    public static byte[] toBytes(InputStream ins) throws Exception {
        try {
            byte[] data = null;
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int len = -1;
                // The loop stops on any read result that is not positive, so a zero-length read
                // ends collection just as end-of-stream does.
                while((len = ins.read(b)) > 0) {
                    out.write(b, 0, len);
                }
                data = out.toByteArray();
            } catch(Exception e) {
                throw e;
            }
            return data;
        } finally {
            ins.close();
        }
    }
}
