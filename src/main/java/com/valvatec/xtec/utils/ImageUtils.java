/*
 * Prepares an image file for upload. decodeSampledBitmap subsamples the image while decoding it,
 * compressBitmapToLimit lowers the JPEG quality until the encoding is about 100 KB, and
 * imageFileToBase64DataUri encodes the result as a JPEG data URI string. Each step returns a new
 * Bitmap.
 */
package com.valvatec.xtec.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * //图片
 */
public class ImageUtils {
    /**
     * 把图片变成base64字符串
     */
    public static String imageFileToBase64DataUri(String imgPath) throws Exception {
        Bitmap bitmap = decodeSampledBitmap(imgPath);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] bytes = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bitmap is recycled once its bytes have been taken, so it must not be drawn or read
        // afterwards.
        bitmap.recycle();
        // 请求后台的时候记得在字符串前面加“data:image/jpeg;base64,”
        return "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    // 压缩到100kb以内
    public static Bitmap compressBitmapToLimit(Bitmap bitmap) {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteOutputStream);
        // Quality 0 is the lowest there is: a picture still over 100 KB there stays at it.
        while (byteOutputStream.toByteArray().length / 1024 > 100 && quality > 0) {
            byteOutputStream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteOutputStream);
        }
        // Returns a new bitmap decoded from the chosen JPEG bytes; the input bitmap is not
        // recycled here.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(byteOutputStream.toByteArray
                ()), null, null);
    }

    // 压缩bitmap到800*480以内
    public static Bitmap decodeSampledBitmap(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 第一次采样，只是为了得到图片的大小，不做真正解码
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);

        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int scale = 1;// 缩放比

        float maxWidth = 480;
        float maxHeight = 800;
        // Example: 4000x3000 gives 4000 / 480 = 8.33, truncated to 8. A 3000x4000 portrait gives
        // 5, which the decoder rounds down to the power of two 4.
        if (w >= h && w > maxWidth) {
            scale = (int) (options.outWidth / maxWidth);
        } else if (w < h && h > maxHeight) {
            scale = (int) (options.outHeight / maxHeight);
        }
        if (scale <= 0)
            scale = 1;
        options.inSampleSize = scale;

        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        return compressBitmapToLimit(bitmap);
    }


}
