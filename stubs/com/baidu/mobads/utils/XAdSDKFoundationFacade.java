/*
 * Working replacement for the Baidu ad SDK's foundation facade (outside code, not served): the app's context, the
 * ad file folder and MD5, as the SDK's image cache (com.baidu.mobads.c.a) uses them.
 */
package com.baidu.mobads.utils;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XAdSDKFoundationFacade {
    private static final XAdSDKFoundationFacade INSTANCE = new XAdSDKFoundationFacade();

    private final IoUtils ioUtils = new IoUtils();
    private final CommonUtils commonUtils = new CommonUtils();

    public static XAdSDKFoundationFacade getInstance() {
        return INSTANCE;
    }

    /** The running app's context. */
    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public IoUtils getIoUtils() {
        return ioUtils;
    }

    public CommonUtils getCommonUtils() {
        return commonUtils;
    }

    public static class IoUtils {
        /** The folder for the SDK's downloaded files, ending in a separator. */
        public String getStoreagePath(Context context) {
            return new File(context.getCacheDir(), "bddownload").getPath() + File.separator;
        }
    }

    public static class CommonUtils {
        /** The text's MD5 as 32 lower-case hex digits. */
        public String md5(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
