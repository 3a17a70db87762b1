/*
 * Encodes text as a QR-code bitmap and overlays a centred logo. The code is rendered black on
 * white at the requested square size. The logo is drawn into a copy scaled to a fifth of the
 * code's width, keeping its aspect ratio. Encoding failures return null.
 */
package com.cyrerex.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class ZxingUtils {

    /**
     * 生成 size*size 像素的黑白二维码，失败时返回 null
     */
    public static Bitmap createQrcodeBitmap(Context context, int size, String content) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 allows non-ASCII content. Level H error correction lets the code stay readable
        // under the logo that addLogo covers it with. A margin of 1 keeps the quiet zone narrow.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are stored row by row, so index y * size + x; a set module becomes
                    // opaque black and an unset one opaque white.
                    pixels[y * size + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 在二维码中间画上logo（宽为二维码的1/5），返回新图；src 为空或绘制失败时返回 null
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        try {
            Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            if (logo != null && logo.getWidth() > 0) {
                // The canvas is scaled about the image centre and the logo is drawn centred in
                // unscaled coordinates, so it stays centred. Example: src 500 and logo 200 give
                // scale 0.5; the logo is drawn at 150 to 350 and ends up at 200 to 300, 100 wide,
                // which is 500/5.
                float scale = srcWidth / 5f / logo.getWidth();
                canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
                canvas.drawBitmap(logo, (srcWidth - logo.getWidth()) / 2f, (srcHeight - logo.getHeight()) / 2f, null);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
