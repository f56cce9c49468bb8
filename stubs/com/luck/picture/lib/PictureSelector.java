/*
 * Turns picked images into LocalMedia paths, copying content images into the cache and keeping at
 * most the limit last requested. Unlike the library, which opens its own gallery, forResult here
 * starts the system ACTION_GET_CONTENT picker.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x (not served by the registries in that API): it starts the
 * system's image picker for result and turns the returned images into LocalMedia with a readable
 * file path (content: images are copied into the cache folder), at most as many as the selection
 * allows.
 */
public class PictureSelector {
    private static Context appContext;
    private static int limit;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public SelectionModel openGallery(int mimeType) {
        return new SelectionModel();
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> medias = new ArrayList<>();
        for (Uri uri : uris.subList(0, Math.min(uris.size(), limit))) {
            medias.add(new LocalMedia("file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri)));
        }
        return medias;
    }

    private static String copyToCache(Uri uri) {
        File file = new File(appContext.getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    public class SelectionModel {
        private int maxSelectNum = 9;
        private int selectionMode = PictureConfig.MULTIPLE;

        /**
         * The camera flag is ignored here; the library uses it to offer a camera entry in its
         * gallery.
         */
        public SelectionModel isCamera(boolean camera) {
            return this;
        }

        public SelectionModel maxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
            return this;
        }

        public SelectionModel selectionMode(int selectionMode) {
            this.selectionMode = selectionMode;
            return this;
        }

        public void forResult(int requestCode) {
            limit = selectionMode == PictureConfig.MULTIPLE ? maxSelectNum : 1;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
