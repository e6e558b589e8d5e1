/*
 * Reads the distribution channel recorded in the installed APK, trying the library's V2 reader
 * first and falling back to the V1 reader, then keeps the result in a shared static cache. Both
 * readers find the APK file through the application's sourceDir.
 */
package com.elnetix.plugin.linkfox.flutter_linkfox;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.leon.channel.reader.ChannelReader;

import java.io.File;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ChannelReaderUtil {

    // Shared by all callers; stays null until a channel has been found.
    public static String mChannelCache = null;

    /**
     * 获取渠道信息
     *
     * @param context 应用上下文对象Context
     * @return channel
     */
    public static String getChannel(Context context) {
        // A null from both readers is not cached, so the next call reads the APK again.
        if (mChannelCache == null) {
            String channel = getChannelByV2(context);
            // V1 is read only when the V2 lookup gives null.
            if (channel == null) {
                channel = getChannelByV1(context);
            }
            mChannelCache = channel;
        }
        return mChannelCache;
    }

    public static String getChannelByV2(Context context) {
        String apkPath = getApkPath(context);
        String channelByV2 = ChannelReader.getChannelByV2(new File(apkPath));
        Log.i("ChannelReaderUtil", "getChannelByV2 , channel = " + channelByV2);
        return channelByV2;
    }

    public static String getChannelByV1(Context context) {
        String apkPath = getApkPath(context);
        String channelByV1 = ChannelReader.getChannelByV1(new File(apkPath));
        Log.i("ChannelReaderUtil", "getChannelByV1 , channel = " + channelByV1);
        return channelByV1;
    }

    public static String getApkPath(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.sourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
