/*
 * Captures the activity window as a bitmap through the decor view's drawing cache, optionally
 * cropping a region. saveShot stamps a watermark in the bottom-right corner and writes a JPEG into
 * a "guaguascreenshot" folder under the common file directory. It then adds the file to MediaStore
 * and broadcasts a media-scan intent. saveShot destroys the drawing cache through
 * releaseScreenShot on both the null and non-null paths.
 */
package com.branelia.utility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.branelia.AppEnvironment;
import com.branelia.testglstudenthd.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtils {

    /**
     * 截取屏幕，返回Bitmap对象。
     */
    public static Bitmap screenShot(Activity context) {
        View v = context.getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache, so it should be used before
        // releaseScreenShot destroys that cache.
        Bitmap bitmap = v.getDrawingCache();
        return bitmap;
    }

    public static void releaseScreenShot(Activity context) {
        View v = context.getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        v.getDrawingCache();
        v.destroyDrawingCache();
    }

    /**
     * 截取屏幕中制定位置，指定大小的部分。
     */
    public static Bitmap areaShot(Activity context, int[] desLocation, int desWidth, int desHeight) {

        Bitmap screen = screenShot(context);
        // Shrinks the crop so it ends at the screen edge; on a 1080-wide screen, x 900 with width
        // 300 gives width 180.
        int width = desLocation[0] + desWidth > screen.getWidth()?screen.getWidth()-desLocation[0]:desWidth;
        int height = desLocation[1] + desHeight>screen.getHeight()?screen.getHeight()-desLocation[1]:desHeight;
        Bitmap bitmap = Bitmap.createBitmap(screen, desLocation[0],
                desLocation[1], width, height);
        return bitmap;
    }

    public static void saveShot(Activity context, Bitmap bmp, String shotName) {
        File shotDir = new File(AppEnvironment.getCommonFileDir(), "guaguascreenshot");
        if(!shotDir.exists()){
            // mkdir creates only the last folder, and its result is not checked.
            shotDir.mkdir();
        }

        if (bmp != null) {
            // draw 水印 on bitmap
            Canvas canvas = new Canvas(bmp);

            Bitmap shuiyin = BitmapFactory.decodeResource(context.getResources(), R.drawable.screenshot_text);
            // Aligns the watermark's bottom-right corner with the bitmap's bottom-right corner.
            int x = bmp.getWidth()-shuiyin.getWidth();//水印的位置坐标X轴
            int y = bmp.getHeight()-shuiyin.getHeight();//水印的位置坐标Y轴
            canvas.drawBitmap(shuiyin, x, y, null);
        }

        if (bmp == null) {
            releaseScreenShot(context);
            return;
        }

        String fileName = shotName + ".jpg";
        File file = new File(shotDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 70. The finally block frees the drawing cache whether the write
            // succeeded or not.
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            releaseScreenShot(context);
        }

        try {
            // Adds the saved file to the MediaStore image collection with the file name as title;
            // a missing file is only logged.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
    }
}
