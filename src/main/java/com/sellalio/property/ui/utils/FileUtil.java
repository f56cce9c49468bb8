/*
 * Cache folder helpers.
 */
package com.sellalio.property.ui.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {
    /**
     * 压缩图片的存放目录，不存在时创建
     */
    public static String getPicRootPath(Context context) {
        // Uses the internal cache when there is no external cache; mkdirs does nothing if the
        // folder exists.
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "pic");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void deleteDirectoryAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) return;
        for (File file : files) {
            // Children are removed first, so each directory is empty when deleted; the top folder
            // itself stays.
            if (file.isDirectory()) deleteDirectoryAllFile(file.getAbsolutePath());
            file.delete();
        }
    }
}
