/*
 * Shrinks an image file toward maxBytes of JPEG in three stages (power-of-two subsampling while
 * decoding, then lower quality, then halving the bitmap) and returns the path of the written file.
 */
package com.sellalio.property.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * 把图片压缩成不超过 maxBytes 的 JPEG，写入 FileUtil.getPicRootPath，返回新文件路径
     */
    public static String compress(String path, int maxBytes, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 先按边长缩小，避免大图解码时内存不足
        options.inSampleSize = 1;
        // Doubles the sample size until the pixel count is at most 1920 x 1920 = 3,686,400; for
        // 4000 x 3000 = 12,000,000 this gives 2, because 12,000,000 / 4 = 3,000,000.
        while ((long) options.outWidth * options.outHeight / ((long) options.inSampleSize * options.inSampleSize) > 1920L * 1920) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 100, 90, ... down to 10 and stops there even if the output is still too
        // large.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Then both sides are halved at the final quality until the output fits or a side reaches
        // 1.
        while (out.size() > maxBytes && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Name is the current time in milliseconds, an underscore, the source file name and .jpg.
        File file = new File(FileUtil.getPicRootPath(context), System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            // On a write failure the path is still returned.
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
