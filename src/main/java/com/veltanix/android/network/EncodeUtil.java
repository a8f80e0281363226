package com.veltanix.android.network;

import java.io.UnsupportedEncodingException;

public class EncodeUtil {

    /**
     * The bytes of data in the named charset; a name that is no charset gives the platform
     * default encoding.
     */
    public static byte[] getBytes(String data, String charset) {
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }
}
