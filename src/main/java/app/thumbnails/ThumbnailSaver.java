/*
 * Captures a view into a bitmap, halves it and writes it as a JPEG at quality 70 into the folder
 * from SplashActivity.getPicturesPath. An existing file of the same name is overwritten, since
 * FileOutputStream truncates it.
 */
package app.thumbnails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valdaro.hdvideodownloader.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves what a view shows as a JPEG under the pictures folder (MainActivity.rootPath), where the
 * tabs screen reads a tab's thumbnail_img_name.
 */
public class ThumbnailSaver {

    /**
     * A view that is missing or not laid out yet saves nothing. Failures are logged only.
     */
    public static void save(Context context, View view, String fileName) {
        if (context == null || view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        try {
            // RGB_565 has no alpha channel and takes two bytes a pixel, half the memory of
            // ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            // draw paints the view's current content at the view's own size. The halving below
            // floors each side at 1 pixel; for example, a 3x1 view becomes 1x1.
            view.draw(new Canvas(bitmap));
            // Half size is enough for a tab card.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, view.getWidth() / 2), Math.max(1, view.getHeight() / 2), true);
            File file = new File(SplashActivity.getPicturesPath(context), fileName);
            FileOutputStream out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
