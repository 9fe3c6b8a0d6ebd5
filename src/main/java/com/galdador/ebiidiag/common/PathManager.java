/*
 * Builds app-private folders for reports, firmware files and files shared from the cache. Each
 * getter creates its folder before returning it, and cleanSharedCache empties the shared one.
 */
package com.galdador.ebiidiag.common;

import android.content.Context;

import java.io.File;

public class PathManager {

    private static String getStorage(Context context, String name) {
        File dir = new File(context.getExternalFilesDir(null), name);
        // Creates missing parents too, so "firmware/hmi" makes both levels. The result is ignored,
        // and an existing folder is fine.
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getCSVStorage(Context context) {
        return getStorage(context, "report");
    }

    public static String getHmiFirmwareStorage(Context context) {
        return getStorage(context, "firmware/hmi");
    }

    public static String getControllerFirmwareStorage(Context context) {
        return getStorage(context, "firmware/controller");
    }

    /**
     * Files put here are shared through the FileProvider.
     */
    public static File getSharedCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "shared");
        dir.mkdirs();
        return dir;
    }

    public static void cleanSharedCache(Context context) {
        // listFiles returns null when the folder cannot be listed, which the check below handles.
        File[] files = getSharedCachePath(context).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only direct children are removed; a subfolder that has content fails to delete
                // and stays.
                file.delete();
            }
        }
    }
}
