// Stand-in for the channel SDK's utilities: reads the application's manifest meta-data.
package com.snowfish.cn.ganga.base;

import android.content.Context;
import android.content.pm.PackageManager;

public class IUtils {
    public static String getMetaDataString(Context context, String name) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (Exception e) {
            return null;
        }
    }
}
