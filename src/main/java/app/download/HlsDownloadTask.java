/*
 * Downloads the segments of an HLS playlist one by one over HTTPS and joins them into a single
 * video.mp4 inside a directory for each chapter. Segments are decrypted with AES-CBC when the
 * playlist carries a key. The file is then remuxed with FFmpeg and handed to VideoExporter. run()
 * drives the loop on a worker thread. downloadSegment streams each segment into temp.ts, reports
 * progress through sendStatus and appends the plain bytes to the shared video stream. A
 * main-looper handler, published on item.handler, sets the paused and cancelled flags, and the
 * read loop polls them. A download resumes because item.segmentIndex and an existing non-empty
 * video.mp4 carry over between runs.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import auth.AuthUser;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.firebase.auth.FirebaseAuth;
import com.valdaro.hdvideodownloader.MainActivity;
import com.valdaro.hdvideodownloader.model.params.Param;

import app.ui.callbacks.AppState;

import media.Chapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import tasks.DownloadTask;

import remote.RemoteDatabase;

import util.FileUtils;

public class HlsDownloadTask implements Runnable {

    // Set on the main thread by the control handler and read here while downloading.
    public volatile boolean paused = false;
    public volatile boolean cancelled = false;
    /**
     * Written by downloadSegment and read back by run() after each segment, both on the worker
     * thread.
     */
    public boolean failed = false;
    public Context context;
    public String baseDir;
    public DownloadTask item;
    public Chapter chapter;
    public Handler handler;

    /**
     * Set by run() to the chapter directory. clearOutputDir deletes it and resets this to null, so
     * a second call does nothing.
     */
    public File outputDir = null;
    /**
     * Filled from the thumbnail frame after the first segment, then copied into the chapter when
     * the last segment is written.
     */
    public int videoWidth;
    public int videoHeight;

    /**
     * item.item must be a Chapter, or the cast throws. baseDir keeps the value
     * MainActivity.externalPath has at construction time.
     */
    public HlsDownloadTask(Context context, Handler handler, DownloadTask item) {
        this.context = context;
        this.handler = handler;
        this.item = item;
        chapter = (Chapter) item.item;
        baseDir = MainActivity.externalPath;
    }

    /**
     * Decrypts the whole src file through a CipherInputStream, reusing the caller's buffer. It
     * returns false on any exception instead of throwing, and callers turn that into their own
     * exception. out stays open because the caller owns it. Bytes written before an error stay in
     * out.
     */
    public final boolean decryptSegment(File src, byte[] key, byte[] iv, byte[] buffer, FileOutputStream out) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            CipherInputStream cis = new CipherInputStream(
                    new FileInputStream(src), cipher);
            try {
                int bytesRead;
                while ((bytesRead = cis.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();
            } finally {
                cis.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void clearOutputDir() {
        if (outputDir == null) return;
        try {
            FileUtils.deleteRecursively(outputDir);
            outputDir = null;
        } catch (Exception ignored) {}
    }

    /**
     * Status 12 is sent before the export so the UI sees it while VideoExporter runs. When the
     * export returns 1, the chapter directory is deleted, outputFile is cleared and status 14 is
     * set. Any other result sets 13 and keeps the files.
     */
    public final void finishMerge(File mergedFile, long totalBytesRead) {
        item.downloadedBytes = totalBytesRead;
        item.status = 12;
        sendStatus(7);
        item.outputFile = mergedFile;
        int result = VideoExporter.exportVideo(context, mergedFile, item);
        if (result == 1) {
            item.status = 14;
            item.outputFile = null;
            clearOutputDir();
        } else {
            item.status = 13;
        }
        sendStatus(7);
    }

    /**
     * Writes the bitmap as a JPEG at quality 50 into rootPath/thumbnails and returns its absolute
     * path. The isInside check rejects names such as "../x.jpg" that would resolve outside that
     * folder.
     */
    public final String saveThumbnail(String name, Bitmap thumbnail) throws IOException {
        File outputDir = new File(MainActivity.rootPath + File.separator + "thumbnails");

        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        File file = new File(outputDir, name);
        if (!isInside(outputDir, file)) {
            throw new IOException("Invalid thumbnail name: " + name);
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(file);
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        fos.close();

        return file.getAbsolutePath();
    }

    /**
     * Canonical paths resolve ".." and symlinks before the comparison. Adding a trailing separator
     * stops a sibling with a longer name from matching. For example, base /a/thumb gives prefix
     * "/a/thumb/", which does not match /a/thumbs/x. A file equal to the base itself is rejected.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return !filePath.equals(basePath) && filePath.startsWith(prefix);
    }

    /**
     * The status code goes in what and the item id in obj. Without a handler the call does
     * nothing.
     */
    public final void sendStatus(int arg1) {
        if (handler != null) {
            Message m = new Message();
            m.what = arg1;
            m.obj = item.id;
            handler.sendMessage(m);
        }
    }

    /**
     * Pushes the message, prefixed with the page URL, under "exception/hls". When a user is signed
     * in, it goes one level deeper under that user's uid. Every failure is swallowed so that
     * reporting never breaks the download.
     */
    public final void reportError(String msg) {
        try {
            msg = "Page url : " + item.pageUrl + " : " + msg;
            AuthUser firebaseUser = FirebaseAuth.getInstance().f;
            (firebaseUser != null ?
                     RemoteDatabase.getInstance().getReference("exception").child("hls").child(firebaseUser.getUid()) :
                     RemoteDatabase.getInstance().getReference("exception").child("hls")).push().setValue(msg);
        } catch (Exception ignored) {}
    }

    public final void extractThumbnail(String file) {
        try {
            // thumbnail
            MediaMetadataRetriever m = new MediaMetadataRetriever();
            m.setDataSource(file);

            // Seeks to the end of the first segment: a duration of 6.0 seconds becomes 6,000,000
            // microseconds.
            int timeUs = (int) (chapter.playlist.segments.get(0).duration * 1000000);
            // A null frame makes getHeight throw, and the outer catch then skips the thumbnail.
            Bitmap b = m.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            m.release();
            videoHeight = b.getHeight();
            videoWidth = b.getWidth();
            String thumbnailFilePath = "";
            try {
                thumbnailFilePath = saveThumbnail(chapter.id + ".jpg", b);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Stays the empty string when saveThumbnail threw.
            chapter.thumbnailPath = thumbnailFilePath;
        } catch (Exception ignored) {
            // a missing thumbnail does not stop the download
        }

    }

    /**
     * Returns the byte count of this segment, or 0 when it paused, was cancelled or failed.
     * currentTimeMillis and totalBytesRead are copies, so progress added here is local, and run()
     * adds the returned size itself.
     */
    public final long downloadSegment(File tempFile, String videoPath, FileOutputStream videoOut,
                                 HttpsURLConnection conn, byte[] buf, byte[] decryptBuf,
                                 long currentTimeMillis, long totalBytesRead) throws Exception {
        BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
        FileOutputStream fout = new FileOutputStream(tempFile, false);
        long thissize = 0;
        long chunk_size = 0;
        try {
            while (true) {
                int n = in.read(buf);
                if (n == -1) break;
                fout.write(buf, 0, n);
                chunk_size += n;
                thissize += n;

                // Progress is pushed at most once a second. For example, 300 KB read in the first
                // second is added to totalBytesRead and sent, and then chunk_size restarts at
                // zero.
                if (System.currentTimeMillis() - currentTimeMillis >= 1000) {
                    totalBytesRead += chunk_size;
                    item.downloadedBytes = totalBytesRead;
                    sendStatus(7);
                    currentTimeMillis = System.currentTimeMillis();
                    chunk_size = 0;
                }
                // The segment will be fetched again on resume, because segmentIndex still points
                // at it. Its partial size is therefore taken back out of the reported total.
                if (paused) {
                    item.downloadedBytes = totalBytesRead - thissize;
                    break;
                }
                if (cancelled) {
                    item.downloadedBytes = 0;
                    item.segmentIndex = 0;
                    item.downloadedBytes = totalBytesRead - thissize;
                    break;
                }
            }
        } catch (Exception e) {
            // Any read error shows its message, reports it and marks the task failed. The checks
            // below then turn that into status 5.
            try {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                in.close();
                reportError(e.getMessage());
            } catch (Exception ignored) {}
            failed = true;
        }
        // The temp file is closed before the status checks, so it is released on every path.
        fout.flush();
        fout.close();
        if (paused) {
            item.status = 4;
            sendStatus(7);
            return 0;
        }
        if (cancelled) {
            item.status = 6;
            sendStatus(7);
            // Cancelling deletes the whole chapter directory, including video.mp4 and temp.ts.
            clearOutputDir();
            return 0;
        }
        if (failed) {
            item.status = 5;
            sendStatus(7);
            return 0;
        }
        sendStatus(7);

        // With no key the segment is plain, and is copied from temp.ts into the video stream as it
        // is.
        if (chapter.playlist.key == null) {
            FileInputStream fin = new FileInputStream(tempFile);
            int bytesRead;
            while ((bytesRead = fin.read(decryptBuf)) != -1) {
                videoOut.write(decryptBuf, 0, bytesRead);
            }
            videoOut.flush();
            fin.close();
            return thissize;
        }

        // With an explicit IV from the playlist, that IV is used for every segment.
        if (chapter.playlist.iv != null) {
            if (decryptSegment(tempFile, chapter.playlist.key, chapter.playlist.iv, decryptBuf, videoOut)) {
                // The thumbnail is taken from video.mp4 once the first segment has been appended.
                // The size it found is copied into the chapter at the last segment.
                if (item.segmentIndex == 0) {
                    extractThumbnail(videoPath);
                } else if (item.segmentIndex == (chapter.playlist.segmentCount() - 1)) {
                    chapter.height = videoHeight;
                    chapter.quality = videoHeight + "P";
                    chapter.width = videoWidth;
                }
            } else {
                try {
                    RemoteDatabase.getInstance().getReference("decryptErr").push().setValue("failed to decrypt at pageUrl : " + chapter.pageUrl);
                } catch (Exception ignored) {}
                // This propagates to run()'s catch, which sets status 7 and stops the loop.
                throw new Exception("failed to decrypt");
            }
            return thissize;
        }

        // without an explicit IV the segment's sequence number is used
        ByteBuffer bb = ByteBuffer.allocate(16);
        // The IV is 16 bytes, with the sequence number big-endian in the last four. For example,
        // mediaSequence 100 and segmentIndex 3 give 103, which is twelve zero bytes followed by 00
        // 00 00 67.
        bb.putInt(0, 0);
        bb.putInt(4, 0);
        bb.putInt(8, 0);
        bb.putInt(12, chapter.playlist.mediaSequence + item.segmentIndex);
        byte[] iv = new byte[16];
        // The absolute puts leave the position at 0, so get copies all 16 bytes.
        bb.get(iv);

        if (decryptSegment(tempFile, chapter.playlist.key, iv, decryptBuf, videoOut)) {
            if (item.segmentIndex == 0) {
                extractThumbnail(videoPath);
            } else if (item.segmentIndex == (chapter.playlist.segmentCount() - 1)) {
                chapter.height = videoHeight;
                chapter.quality = videoHeight + "P";
                chapter.width = videoWidth;
            }
        } else {
            try {
                RemoteDatabase.getInstance().getReference("decryptErr").push().setValue("failed to decrypt at pageUrl : " + chapter.pageUrl);
            } catch (Exception ignored) {}
            throw new Exception("failed to decrypt");
        }
        return thissize;
    }

    @Override
    public void run() {
        // Toast in downloadSegment is created on this thread, and it needs a Looper.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            // arg2 52 sets the cancel flag, 51 the pause flag; this thread is busy downloading, so
            // they are handled on the main looper
            Handler h = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message m) {
                    switch (m.arg2) {
                        case 52:
                            cancelled = true;
                            break;
                        case 51:
                            paused = true;
                            break;
                    }
                }
            };

            item.status = 3;
            // Gives the UI a way to send arg2 51 or 52 to this task. It is cleared again in the
            // finally block.
            item.handler = h;
            sendStatus(5);

            FileOutputStream videoStream = null;
            File filedir;
            File videoOutput;

            filedir = new File(baseDir + File.separator + chapter.id);
            // chapter.id becomes a directory name, so it must resolve to a path inside baseDir.
            if (!isInside(new File(baseDir + File.separator), filedir)) {
                throw new IOException("Invalid chapter name: " + chapter.id);
            }
            if (!filedir.exists()) {
                filedir.mkdirs();
            }
            outputDir = filedir;

            videoOutput = new File(filedir, "video.mp4");
            // A new or empty video.mp4 restarts at segment 0. A non-empty one is opened for
            // append, and the saved segmentIndex is kept so the download continues where it
            // stopped.
            if (!videoOutput.exists()) {
                videoOutput.createNewFile();
                videoStream = new FileOutputStream(videoOutput, false);
                item.segmentIndex = 0;
            } else {
                if (videoOutput.length() == 0) {
                    videoStream = new FileOutputStream(videoOutput, false);
                    item.segmentIndex = 0;
                } else {
                    videoStream = new FileOutputStream(videoOutput, true);
                }
            }

            File outputTempFile = new File(filedir, "temp.ts");
            if (!outputTempFile.exists()) {
                outputTempFile.createNewFile();
            }
            item.filePath = videoOutput.getAbsolutePath();

            // Starts from the bytes already on disk, so progress after a resume includes earlier
            // segments.
            long totalBytesRead = videoOutput.length();
            byte[] buf = new byte[10024];
            byte[] decryptBuf = new byte[25024];
            long currentTimeMillis = System.currentTimeMillis();
            String videoPath;
            for (int i = item.segmentIndex; i < chapter.playlist.segmentCount(); i++) {
                HttpsURLConnection conn = null;
                try {
                    // Saved before the request, so a pause, failure or error resumes at this same
                    // segment.
                    item.segmentIndex = i;
                    videoPath = chapter.playlist.segmentUrl(item.segmentIndex);
                    URL url = new URL(videoPath);
                    conn = (HttpsURLConnection) url.openConnection();
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 12; Pixel 5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.75 Mobile Safari/537.36");
                    conn.setRequestProperty("Connection", "close");

                    URL baseUrl = new URL(chapter.pageUrl);
                    // The host with dots turned into underscores, for example "a.b.c" becoming
                    // "a_b_c", is the key for the stored Referer and Origin headers.
                    String hostKey = baseUrl.getHost().replace('.', '_');
                    Param params = AppState.params.get(hostKey);
                    if (params != null) {
                        conn.setRequestProperty("Referer", params.data.get("Referer"));
                        conn.setRequestProperty("Origin", params.data.get("Origin"));
                    } else {
                        conn.setRequestProperty("Referer", "https://" + baseUrl.getHost() + "/");
                    }

                    conn.setReadTimeout(20 * 1000);
                    conn.setConnectTimeout(20 * 1000);
                    conn.connect();
                    int response_code = conn.getResponseCode();
                    Log.d("HlsRunnable", "run: response code : " + response_code);

                    // Only a 2xx response is downloaded. Any other range sets its own status,
                    // reports the segment URL and ends the loop.
                    if ((response_code >= 200) && (response_code <= 299)) {
                        videoPath = videoOutput.getAbsolutePath();
                        long thissize = downloadSegment(outputTempFile, videoPath, videoStream, conn, buf, decryptBuf, currentTimeMillis, totalBytesRead);
                        totalBytesRead += thissize;

                        if (paused) {
                            item.status = 4;
                            break;
                        }
                        if (cancelled) {
                            item.status = 6;
                            break;
                        }
                        if (failed) {
                            item.status = 5;
                            break;
                        }
                    } else if ((response_code >= 400) && (response_code <= 499)) {
                        // Drops the cached entries keyed by the item id before reporting the
                        // client error.
                        if (MainActivity.urlCache != null) {
                            MainActivity.urlCache.remove(item.item.getId());
                        }
                        if (MainActivity.videoByUrl != null) {
                            MainActivity.videoByUrl.remove(item.item.getId());
                        }
                        reportError(" Response code from first : " + response_code + ", file url: " + chapter.playlist.segmentUrl(i));
                        item.status = 8;
                        break;
                    } else if ((response_code >= 500) && (response_code <= 599)) {
                        reportError(" Response code 500 ser : " + response_code + ", file url: " + chapter.playlist.segmentUrl(i));
                        item.status = 9;
                        break;
                    } else {
                        reportError(" Response code from else : " + response_code + ", file url: " + chapter.playlist.segmentUrl(i));
                        item.status = 7;
                        break;
                    }
                } catch (Exception e) {
                    item.status = 7;
                    e.printStackTrace();
                    break;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            Log.d("HlsRunnable", "run: totalbytes downloaded : " + totalBytesRead);
            // Reached after every loop exit, so the appended data is flushed before any early
            // return.
            videoStream.flush();
            videoStream.close();

            // Resetting the index and byte count makes a later run start over in a fresh
            // directory.
            if (cancelled) {
                item.segmentIndex = 0;
                item.downloadedBytes = 0;
                clearOutputDir();
                return;
            }
            if (paused || failed) {
                return;
            }
            // Every break that is not a pause or cancel sets a status other than 3, so only a loop
            // that ran to the end reaches the merge.
            if (item.status != 3) {
                return;
            }
            item.status = 10;

            sendStatus(7);

            File mergedFile = new File(filedir, "merge.mp4");
            if (mergedFile.exists()) {
                mergedFile.delete();
                mergedFile = new File(filedir, "merge.mp4");
            }
            mergedFile.createNewFile();
            item.outputFile = videoOutput;
            // Remuxes with stream copy and overwrites the target. The paths are quoted so that
            // spaces in them survive.
            String cmd = "-i \"" + item.outputFile.getAbsolutePath() + "\" -c copy -y \"" + mergedFile.getAbsolutePath() + "\"";
            int rc = FFmpeg.execute(cmd);
            if (rc == 0) {
                finishMerge(mergedFile, totalBytesRead);
                return;
            } else {
                reportError("merging hls failed : rc : " + rc);
                item.status = 11;
                sendStatus(7);
                try { mergedFile.delete(); } catch (Exception ignored) {}
            }
            return;
        } catch (Exception e) {
            item.status = 7;
            reportError(e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs after every return and exception. It detaches the control handler and always
            // sends code 6 as the last message.
            item.handler = null;
            sendStatus(6);
        }
    }
}
