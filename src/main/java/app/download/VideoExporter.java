/*
 * Copies a finished download from its temporary file into public video storage and registers it so
 * the system media library lists it. exportVideo checks the inputs and picks the path by platform
 * level. Up to API 28 saveToLegacyPath writes a file into a Movies subfolder and inserts a media
 * row for it. Later releases use saveWithMediaStore, which streams into a pending MediaStore
 * entry. Either path stores the resulting Uri on the task. Failures are pushed to a remote
 * "failedExport" node through reportExportFailure, and exportVideo turns the outcome into a
 * numeric code.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import auth.AuthUser;

import com.google.firebase.auth.FirebaseAuth;
import com.valdaro.hdvideodownloader.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

import remote.RemoteDatabase;
import tasks.DownloadTask;
import util.FileUtils;

public class VideoExporter {

    // Copies a finished download to public storage.
    // Returns 1 on success, 2 when the copy failed and 3 when there is nothing to export.
    public static synchronized int exportVideo(Context context, File tempFile, DownloadTask task) {

        // An empty temporary file is also reported remotely before returning 3.
        if (tempFile.length() <= 0) {

            reportExportFailure( "Export file length is Zero!, Fix it");

            return 3;
        }

        int isFailed = 0;

        String publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();

        // Used only by the legacy path, but created on every platform level.
        File exportDir = new File(publicDir + File.separator + "VancedFlix");

        // The original download under MainActivity.externalPath must still exist; if it is gone,
        // export returns 3 without reporting anything.
        File videoFile = new File(MainActivity.externalPath + File.separator + task.item.getFileName());

        if (!videoFile.exists()) {
            return 3;
        }

        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        try {

            // Build.VERSION_CODES.P is API 28; newer releases go through MediaStore.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                saveToLegacyPath(context, exportDir, tempFile, task);
            } else {
                saveWithMediaStore(context, tempFile, task);
            }
            // Recorded from the temporary file after a successful copy, since that is the content
            // that was exported.
            task.fileSize = tempFile.length();

            // A failed delete is only logged; the export still counts as successful.
            try {
                FileUtils.deleteRecursively(videoFile);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {

            // Any exception thrown by either save path, including checked ones rethrown through
            // SneakyThrows, ends up here and yields 2.
            isFailed = 1;

            try {
                reportExportFailure("exception : " + e.getMessage() + " || Export Failed! SDK ver : " + Build.VERSION.SDK_INT);
                // The toast is guarded as well, so a failure to show it cannot change the return
                // code.
                Toast.makeText(context,e.getMessage() , Toast.LENGTH_LONG).show();

            } catch (Exception ignored) {
            }

        }

        if (isFailed != 0)
            return 2;

        return 1;
    }

    /**
     * NewApi is suppressed because RELATIVE_PATH and IS_PENDING need API 29, and exportVideo only
     * calls this above API 28.
     */
    @SuppressLint("NewApi")
    @SneakyThrows
    public static synchronized void saveWithMediaStore(Context context, File tempFile, DownloadTask task) {
        ContentResolver resolver = context.getContentResolver();

        ContentValues v = new ContentValues();

        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String directory = Environment.DIRECTORY_MOVIES + File.separator + "DownloadHub";
        v.put(MediaStore.Video.Media.RELATIVE_PATH, directory);
        // While IS_PENDING is 1 the entry stays hidden from other apps until the copy finishes and
        // the flag is cleared.
        v.put(MediaStore.MediaColumns.IS_PENDING,1);
        v.put(MediaStore.Video.Media.TITLE, task.item.getTitle());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, task.item.getTitle());
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

        long size = tempFile.length();

        v.put(MediaStore.Video.Media.SIZE, size);

        if (task.item.getWidth() > 0)
            v.put(MediaStore.Video.Media.WIDTH, task.item.getWidth());

        if (task.item.getHeight() > 0)
            v.put(MediaStore.Video.Media.HEIGHT, task.item.getHeight());


        String title = "Video_";
        title += System.currentTimeMillis();

        Uri videoFile = null;

        // The item's title is tried first; only when that insert fails is the item retitled
        // "Video_" plus the current milliseconds and inserted again.
        if ((videoFile = resolver.insert(collection, v)) == null) {

            task.item.setTitle(title);

            v.put(MediaStore.Video.Media.TITLE, task.item.getTitle());
            v.put(MediaStore.Video.Media.DISPLAY_NAME, task.item.getTitle());

            videoFile = resolver.insert(collection, v);
        }

        OutputStream out = context.getContentResolver().openOutputStream(videoFile);
        InputStream in = new FileInputStream(tempFile);
        try {
            // Copies in 25,000-byte chunks; the finally block closes both streams even when a
            // write fails.
            byte[] buffer = new byte[25_000];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }

            out.flush();
        } finally {
            out.close();
            in.close();
        }

        // Cleared first so the update changes only IS_PENDING and leaves the other columns as
        // inserted.
        v.clear();
        v.put(MediaStore.MediaColumns.IS_PENDING,0);

       resolver.update(videoFile,v,null,null);

        // Holds the content Uri, unlike the legacy path, which stores a file Uri.
        task.savedUri = videoFile;
    }

    @SneakyThrows
    public static synchronized void saveToLegacyPath(Context context, File exportDir, File tempFile, DownloadTask task) {
        File videoFile = new File(exportDir, task.item.getTitle() + ".mp4");
        // The name is replaced with "Video_" plus the current milliseconds when a file already
        // exists or when the title's canonical path leaves exportDir, for example a title
        // containing "../".
        if (videoFile.exists() || !isInsideDir(exportDir, videoFile)) {
            String title = "Video_";
            title += System.currentTimeMillis();

            task.item.setTitle(title);

            videoFile = new File(exportDir, task.item.getTitle() + ".mp4");

            videoFile.createNewFile();
        } else {

            // If creating the file under the item's title throws, the same millisecond name is
            // used instead, and a second failure propagates.
            try {
                videoFile.createNewFile();
            } catch (Exception e) {

                String title = "Video_";
                title += System.currentTimeMillis();

                task.item.setTitle(title);

                videoFile = new File(exportDir, task.item.getTitle() + ".mp4");

                videoFile.createNewFile();
            }

        }

        InputStream in = new FileInputStream(tempFile);

        OutputStream out = new FileOutputStream(videoFile);

        try {
            int len;

            byte[] buf = new byte[25_000];

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            // Input is closed before the output is flushed and closed, and both happen even if the
            // copy throws.
            in.close();

            out.flush();
            out.close();
        }

        // register the copied file with the media store
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, task.item.getTitle());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, task.item.getTitle());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // DATA gives the absolute path of the copied file, so the media row points at that file.
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, tempFile.length());
        if (task.item.getHeight() > 0)
            values.put(MediaStore.Video.Media.HEIGHT, task.item.getHeight());

        if (task.item.getWidth() > 0)
            values.put(MediaStore.Video.Media.WIDTH, task.item.getWidth());

        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        // The scan broadcast asks the media scanner to index the new file.
        Uri videoPath = Uri.fromFile(videoFile);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, videoPath));

        task.savedUri = videoPath;
    }


    /**
     * Appending the separator keeps sibling paths out; with base "/m/a", "/m/ab/x.mp4" fails
     * because it does not start with "/m/a/".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * Reads the FirebaseAuth field f as an AuthUser; with a user, the message goes under
     * failedExport/<uid>, otherwise directly under failedExport.
     */
    public static void reportExportFailure(String message) {
        AuthUser user = FirebaseAuth.getInstance().f;

        (user != null
                ? RemoteDatabase.getInstance().getReference("failedExport").child(user.getUid())
                : RemoteDatabase.getInstance().getReference("failedExport")).push().setValue(message);
    }

}
