/*
 * Resolves a video URL by following redirects by hand with HEAD requests, then reads the final
 * stream with MediaMetadataRetriever to fill a Chapter with duration, frame size, quality and a
 * thumbnail. Progress goes to an optional Handler: message 60 carries the item once its size is
 * known, 61 carries its id after field updates, and 62 carries the id of a new item dropped as too
 * short. Request headers come from a Param found in AppState.params by the page host, or else from
 * a Referer built from that host. Set handler and skipShortCheck before run.
 */
package app.hls;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import app.ui.callbacks.AppState;
import com.valdaro.hdvideodownloader.MainActivity;
import com.valdaro.hdvideodownloader.model.params.Param;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;

import javax.net.ssl.HttpsURLConnection;

import media.Chapter;
import app.storage.SettingsStore;
import util.PathUtils;

public class VideoMetadataTask implements Runnable {
    public final String fileBaseName;
    public Handler handler;
    /**
     * Only set when reuseExisting is true; otherwise stays null and run builds a new Chapter.
     */
    public Chapter existingItem = null;
    public final boolean reuseExisting;
    public boolean skipShortCheck = false;
    /**
     * Taken from the final HEAD response; getContentLengthLong gives -1 when the server sends no
     * length.
     */
    public long contentLength = 0;
    public String resolvedUrl;
    public final String sourceId;
    public boolean requireMp4;
    public final String pageUrl;
    public final String title;
    public final String url;

    /**
     * With reuseExisting, fileName becomes the base name and existingItem is kept; otherwise the
     * fileBaseName argument is used and existingItem stays null.
     */
    public VideoMetadataTask(String title, String url, boolean requireMp4, String fileBaseName, String pageUrl, boolean reuseExisting, Chapter existingItem, String sourceId, String fileName) {
        this.title = title;
        this.url = url;
        this.requireMp4 = requireMp4;
        this.pageUrl = pageUrl;
        this.sourceId = sourceId;
        this.reuseExisting = reuseExisting;
        if (reuseExisting) {
            this.fileBaseName = fileName;
            this.existingItem = existingItem;
        } else {
            this.fileBaseName = fileBaseName;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 50 into the thumbnails folder under
     * MainActivity.rootPath, reusing any file with the same name, and returns its absolute path.
     */
    public final String saveThumbnail(String filename, Bitmap bitmap) throws IOException {
        File folder = new File(PathUtils.join(new StringBuilder().append(MainActivity.rootPath), File.separator, "thumbnails"));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, filename);
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
        fileOutputStream.close();
        return file.getAbsolutePath();
    }

    /**
     * Sends message 61 with the item id; does nothing when no handler is set.
     */
    public final void notifyItemUpdated(String itemId) {
        if (handler != null) {
            Message m = new Message();
            m.what = 61;
            m.obj = itemId;
            handler.sendMessage(m);
        }
    }

    @Override
    public void run() {
        Chapter item;
        boolean failed;
        int duration = 0;

        try {
            String txtUrl = this.url;
            String origin_referer = "https://" + new URL(this.pageUrl).getHost() + "/";

            String host_reference = new URL(this.pageUrl).getHost().replace('.', '_');
            Param param = AppState.params.get(host_reference);

            String realVideoUrl = "";
            String previousUrl = txtUrl;
            boolean firstRequest = true;
            // Holds every URL that has already returned a redirect, so that a cycle through
            // several hops is caught.
            HashSet<String> visited = new HashSet<>();
            HttpsURLConnection conn;
            // Follow redirects manually with HEAD requests until the final URL is reached
            while (true) {
                URL url = new URL(txtUrl);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 12; Pixel 5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.75 Mobile Safari/537.36");
                conn.setRequestProperty("Connection", "close");
                if (param == null) {
                    conn.setRequestProperty("Referer", origin_referer);
                } else {
                    if (param.issame) {
                        conn.setRequestProperty("Referer", param.data.get("Referer"));
                    } else {
                        // The stored referer is only used for the first request, later hops refer to the previous URL
                        if (firstRequest) {
                            conn.setRequestProperty("Referer", param.data.get("Referer"));
                            firstRequest = false;
                        } else {
                            conn.setRequestProperty("Referer", previousUrl);
                        }
                    }
                    conn.setRequestProperty("Origin", param.data.get("Origin"));
                }

                // Automatic redirects are turned off so that each Location can be checked for
                // loops and the Referer can change per hop.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("HEAD");
                conn.connect();
                int responseCode = conn.getResponseCode();
                // Any code below 400 without a Location header ends the loop, including 2xx. A
                // Location equal to the current URL, or a redirect from a URL already left once (a
                // cycle), aborts instead of requesting it again.
                if (responseCode < 400) {
                    String headerField = conn.getHeaderField("Location");
                    if (headerField == null) {
                        break;
                    }
                    // visited.add returns false when this URL already redirected once, which means
                    // the chain has looped.
                    if (headerField.equals(txtUrl) || !visited.add(txtUrl)) {
                        conn.disconnect();
                        throw new IOException("mp4 metadata infinite loop : ");
                    }
                    conn.disconnect();
                    previousUrl = txtUrl;
                    txtUrl = new URL(url, headerField).toString();
                } else {
                    conn.disconnect();
                    throw new IOException("mp4 metadata rc : " + responseCode);
                }
            }
            realVideoUrl = txtUrl;
            this.resolvedUrl = txtUrl;
            // The check finds .mp4 anywhere in the final URL, the query string included.
            if (this.requireMp4 && !txtUrl.contains(".mp4")) {
                conn.disconnect();
                throw new IOException("non mp4 and .mp4 not fount on final url");
            }
            // conn still holds the final response here, because the loop breaks before
            // disconnecting it.
            this.contentLength = conn.getContentLengthLong();
            conn.disconnect();
            // A reused item only gets its content length refreshed; its other fields stay as they
            // were.
            if (this.reuseExisting) {
                item = this.existingItem;
                item.contentLength = this.contentLength;
            } else {
                item = new Chapter(this.title, this.url, this.pageUrl, realVideoUrl, this.contentLength, false, this.fileBaseName);
            }

            if (this.handler != null) {
                Message message = new Message();
                message.what = 60;
                message.obj = item;
                this.handler.sendMessage(message);
            }
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                // The retriever sends either the whole stored header map or just the page-host
                // Referer, the same source the HEAD requests used.
                if (param == null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Referer", origin_referer);
                    mediaMetadataRetriever.setDataSource(realVideoUrl, map);
                } else {
                    mediaMetadataRetriever.setDataSource(realVideoUrl, param.data);
                }
                failed = false;
            } catch (Exception e) {
                e.printStackTrace();
                mediaMetadataRetriever.release();
                failed = true;
            }
            if (!failed) {
                String extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (extractMetadata != null) {
                    try {
                        // The duration is in milliseconds: 9500 gives 9 seconds and is dropped,
                        // 10000 gives 10 and is kept.
                        duration = Integer.parseInt(extractMetadata);
                        // With hideShortVideos on, new items shorter than 10 seconds are dropped
                        if (!this.reuseExisting && !this.skipShortCheck && SettingsStore.settings.downloadSettingsModel.hideShortVideos && duration / 1000 < 10) {
                            mediaMetadataRetriever.release();
                            // A dropped item is never marked loaded; only message 62 reports it.
                            String itemId = item.id;
                            if (this.handler != null) {
                                Message message2 = new Message();
                                message2.what = 62;
                                message2.obj = itemId;
                                this.handler.sendMessage(message2);
                                return;
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // A duration that does not parse leaves duration at 0, so the frame below
                        // is taken at time 0.
                        e.printStackTrace();
                    }
                }
                // A reused item keeps its stored duration.
                if (!this.reuseExisting) {
                    item.duration = duration;
                    notifyItemUpdated(item.id);
                }
                // Aims for 30 s into long videos and the midpoint of shorter ones: 120000 ms gives
                // 30000, 40000 gives 20000. getFrameAtTime takes microseconds, hence the times
                // 1000, and returns the nearest sync frame.
                long frameTime = duration > 50000 ? 30000L : duration / 2;
                Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(frameTime * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                mediaMetadataRetriever.release();
                int height = frameAtTime.getHeight();
                item.width = frameAtTime.getWidth();
                item.height = height;
                // The quality label is the frame height, e.g. 720 becomes "720P".
                item.quality = height + "P";
                notifyItemUpdated(item.id);
                String thumbnailPath = "";
                try {
                    thumbnailPath = saveThumbnail(this.fileBaseName + ".jpg", frameAtTime);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                item.thumbnailPath = thumbnailPath;
            }
            // Also reached when the data source could not be opened, so loaded does not mean that
            // all fields are filled.
            item.metadataLoaded = true;
            notifyItemUpdated(item.id);
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }
}
