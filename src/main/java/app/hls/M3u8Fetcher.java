/*
 * Downloads one HLS playlist for a task, parses it, and passes a usable result on for download.
 * run() may first notify an optional handler. downloadPlaylist() then fetches m3u8Url, following
 * redirects by hand, and writes the body to a temporary file that is always deleted at the end. A
 * master playlist starts one new fetcher per variant and records the variant ids under this task.
 * A media playlist is parsed into the shared playlist field, which stays null on any failure or
 * unsupported stream, and only a non-null playlist leads startDownload() to post a
 * VideoMetadataTask.
 */
package app.hls;

import android.os.Handler;
import android.os.Message;

import app.util.MediaUtils;

import auth.AuthUser;

import com.google.firebase.auth.FirebaseAuth;
import com.valdaro.hdvideodownloader.MainActivity;
import com.valdaro.hdvideodownloader.model.params.Param;

import app.ui.callbacks.AppState;
import app.listeners.PageLoadListener;
import media.Chapter;
import media.Segment;
import app.browser.BrowserTabFragment;
import app.browser.DeferredQueryRunnable;
import app.tasks.PostedRunnable;
import app.media.Playlist;

import remote.RemoteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

public class M3u8Fetcher implements Runnable{
    /**
     * Set to a new Playlist when parsing starts and reset to null on any rejection or error, so
     * run() treats null as nothing to download.
     */
    public Playlist playlist = null;
    /**
     * The constructor does not set playlistUrl. downloadPlaylist assigns it the final URL after
     * redirects, and every relative segment, key, map and variant URI is resolved against it, so
     * the parse methods rely on downloadPlaylist running first.
     */
    public String title, storageDir, m3u8Url, pageUrl, taskId, userAgent, playlistUrl;
    /**
     * Optional; when set, run() sends it a message with what 0, carrying the running thread's
     * name, before any network work.
     */
    public Handler handler = null;
    public PageLoadListener listener;

    /**
     * @param  title name for save item
     * @param m3u8Url url point to m3u8 some where
     * */
    public M3u8Fetcher(String title, String m3u8Url, PageLoadListener listener, String taskId, String pageUrl, String userAgent){
        this.title = title;
        // Read once at construction, so a later change to MainActivity.rootPath does not move this
        // fetcher's files.
        this.storageDir = MainActivity.rootPath;
        this.m3u8Url = m3u8Url;
        this.listener = listener;
        this.pageUrl = pageUrl;
        this.userAgent = userAgent;
        this.taskId = taskId;
    }

    /**
     * @param  baseUrl (eg. https://google.com/cdn/m3u8/x.m3u8)
     * @param url -- uri ( eg. chunks/x.ts  OR /chunks/x.ts OR https://google.com/chunks/x.ts)
     * @return complete url
     */
    public final String resolveUrl(String url, String baseUrl) throws IOException {
        return new URL(new URL(baseUrl), url).toString();
    }

    /**
     * Returns the 16-byte key, or null for a non-2xx code, a declared length other than 16, or any
     * exception. All of these except the length case are logged under keyBuff.
     */
    public final byte[] fetchKeyBytes(String keyPath) {
        byte[] key = new byte[16];
        int offset = 0, n;
        HttpsURLConnection con = null;
        InputStream is;
        try {
            // The cast means a plain http key URL throws ClassCastException, which the catch below
            // turns into a null result.
            con = (HttpsURLConnection) new URL(keyPath).openConnection();
            con.setRequestProperty("User-Agent","Mozilla/5.0 (Linux; Android 12; Pixel 5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.75 Mobile Safari/537.36");
            con.setRequestProperty("referer", "https://" + new URL(pageUrl).getHost() + "/");
            con.connect();

            int rc = con.getResponseCode();
            if (rc >= 200 && rc < 300){
                long cl = con.getContentLengthLong();
                // The server must declare exactly 16 bytes; an absent length reads as -1 and is
                // rejected.
                if (cl == 16){

                    is = con.getInputStream();
                    byte[] rb = new byte[16];
                    // Reads in a loop and copies at the running offset, because a single read may
                    // return fewer than 16 bytes.
                    while ((n = is.read(rb)) != -1) {
                        System.arraycopy(rb, 0, key, offset, n);
                        offset += n;
                    }
                    is.close();
                    con.disconnect();
                    return key;

                } else {
                    con.disconnect();
                    return null;
                }
            } else {
                String msg = "fun getKeyBuffer, RC : " + rc + " at page url : " + pageUrl;
                // The inner try swallows remote-logging failures so they cannot replace the null
                // result.
                try{ RemoteDatabase.getInstance().getReference("keyBuff").push().setValue(msg); }catch(Exception e){}
                con.disconnect();
                return null;
            }
        } catch (Exception e) {
            if (con != null) con.disconnect();
            String msg = "fun : getKeyBuffer, exception : " + e.getMessage() + " || at page url : " + pageUrl;
            try{ RemoteDatabase.getInstance().getReference("keyBuff").push().setValue(msg); }catch(Exception ee){}
            return null;
        }
    }

    /**
     * Returns true at the first line starting with #EXT-X-STREAM-INF:, the tag that introduces
     * variant streams, and stops reading there.
     */
    public final boolean isMasterPlaylist(File f) throws IOException {
        boolean isok = false;
        String line;
        FileReader fr = new FileReader(f);
        BufferedReader br = new BufferedReader(fr);

        while ((line = br.readLine())!=null){
            if (line.startsWith("#EXT-X-STREAM-INF:")){
                isok = true; break;
            }
        }
        br.close();
        fr.close();
        return isok;
    }
    /**
     * Checks only the first line for the #EXTM3U header; an empty file gives false.
     */
    public final boolean isM3u8File(File f) throws IOException {
        FileReader fr = new FileReader(f);
        BufferedReader br = new BufferedReader(fr);
        String line = br.readLine();
        fr.close(); br.close();
        return line != null && line.startsWith("#EXTM3U");
    }

    /**
     * Takes the line after each #EXT-X-STREAM-INF tag as that variant's URI, resolves it against
     * playlistUrl and appends it in file order. A tag on the last line adds nothing.
     */
    public final void collectVariantUrls(File f, ArrayList<String> list) throws IOException {
        String line;
        FileReader fr = new FileReader(f);
        BufferedReader br = new BufferedReader(fr);
        while((line = br.readLine()) != null){
            if (line.startsWith("#EXT-X-STREAM-INF")){
                line = br.readLine();
                if (line!=null){
                    list.add(resolveUrl(line, playlistUrl));
                }
            }
        }
        fr.close(); br.close();
    }

    /**
     * Reads tags in one pass into a fresh Playlist. Afterwards it picks the segment type from the
     * first segment URL and nulls the playlist if a key tag was unusable, the type is unsupported,
     * no #EXT-X-ENDLIST was seen, or segments are MP4 files.
     */
    public final void parseMediaPlaylist(File fm3u8) throws IOException {
        playlist = new Playlist(taskId);

        boolean boolEncrypted = false, boolEndList = false, boolUnsupported = false, boolMp4InM3u8 = false;
        String line, mapUri = null;
        String init = null;
        int i, end;
        float segmentDuration;
        boolean invalidSegment = false;

        FileReader fr = new FileReader(fm3u8);
        BufferedReader reader = new BufferedReader(fr);

        while((line = reader.readLine()) != null){
            if (line.startsWith("#EXTINF:")){
                try {
                    // "#EXTINF:4.5," and "#EXTINF:4.5,title" parse to 4.5. A value that is not a
                    // number makes the parse throw, so the duration falls back to 0.
                    segmentDuration = line.indexOf(',') != -1? Float.parseFloat(line.substring(line.indexOf(':') + 1, line.indexOf(',')))
                            : Float.parseFloat(line.substring(line.indexOf(':') + 1));
                }
                catch (Exception e){
                    e.printStackTrace();
                    segmentDuration = 0.0f;
                }

                line = reader.readLine();
                if (line == null) break;
                // Skips tag lines such as #EXT-X-BYTERANGE between #EXTINF and its URI. If the
                // file ends first, the loop stops, boolEndList stays false and the playlist is
                // dropped.
                while (line.startsWith("#")) {
                    if ((line = reader.readLine()) == null) {
                        invalidSegment = true;
                        break;
                    }
                }
                if (invalidSegment) break;
                playlist.segments.add(new Segment(segmentDuration, resolveUrl(line, playlistUrl)));
            }
            else if (line.startsWith("#EXT-X-MAP:")){
                int uriStart;
                // The +5 skips URI=" including the quote, so URI="init.mp4" gives init.mp4. Only
                // the last map tag seen is kept.
                if ((uriStart = line.indexOf("URI=")) >= 0 && (i = line.indexOf('"', uriStart + 5)) >= 0){
                    mapUri = line.substring(uriStart + 5, i);
                }
                else mapUri = null; // a map tag without a usable uri drops the earlier one
            }
            else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")){
                // 22 is the length of #EXT-X-MEDIA-SEQUENCE:. A non-numeric value throws
                // NumberFormatException, which passes through parseMediaIfValid to
                // downloadPlaylist's catch, and that catch nulls the playlist.
                playlist.mediaSequence = Integer.parseInt(line.substring(22).trim());
            }
            else if (line.startsWith("#EXT-X-ENDLIST")){
                // Reading stops at the end tag, so later lines are ignored. Only lists that reach
                // this tag survive the checks after the loop.
                boolEndList = true; break;
            }
            else if (line.startsWith("#EXT-X-KEY:")){
                if ((i = line.indexOf("METHOD=")) != -1){
                    // Seven is the length of METHOD=, so METHOD=AES-128,URI=... yields AES-128.
                    i = i + 7;
                    end = line.indexOf(',', i);
                    String method = end == -1? line.substring(i) : line.substring(i, end);

                    if (method.equals("AES-128")){
                        int uriStart = line.indexOf("URI=") + 5;
                        String keyUrl = resolveUrl(line.substring(uriStart, line.indexOf('"', uriStart)), playlistUrl);
                        if (keyUrl != null && !keyUrl.isEmpty()){
                            if ((i = line.indexOf("IV=")) != -1){
                                // Skips IV= and the 0x prefix, so IV=0x followed by 32 hex digits
                                // yields just those digits.
                                i = i + 5;
                                end = line.indexOf(',', i);
                                String ivHex = end != -1? line.substring(i, end) : line.substring(i);
                                if (ivHex != null && !ivHex.isEmpty()){
                                    byte[] key = fetchKeyBytes(keyUrl), iv = null;
                                    // Two hex digits make each byte, so 0A becomes 10. Any length
                                    // other than 32 leaves iv null, the key is not stored, and the
                                    // tag counts as encrypted.
                                    if (ivHex.length() == 32) {
                                        iv = new byte[16];
                                        for (int k = 0; k<16; k++){
                                            int gi = 2*k;
                                            iv[k] = (byte) Integer.parseInt(ivHex.substring(gi, gi+2),16);
                                        }
                                    }

                                    if (key != null && iv != null){
                                        playlist.key = key;
                                        playlist.iv = iv;
                                        // continue skips the boolEncrypted assignment below, so
                                        // parsing goes on with key and iv stored on the playlist.
                                        continue;
                                    }
                                }
                            }
                            else {
                                // With no IV attribute, only the key is stored, iv is set to null,
                                // and the case is logged under ivNot.
                                byte[] key = fetchKeyBytes(keyUrl);
                                if (key != null){
                                    playlist.key = key; playlist.iv = null;
                                    try{ RemoteDatabase.getInstance().getReference("ivNot").push().setValue("iv not at pageurl : " + pageUrl); }catch(Exception e){}
                                    continue;
                                }
                            }
                        }

                    } else if (method.equalsIgnoreCase("NONE")){
                        // METHOD=NONE is passed over and parsing continues.
                        continue;
                    } else {
                        // Any other method, such as SAMPLE-AES, is logged and then falls through
                        // to the encrypted case.
                        try{ RemoteDatabase.getInstance().getReference("aesSample").push().setValue("aesSample found at pageurl : " + pageUrl); }catch(Exception e){}
                    }
                }
                // Reached whenever a key tag gives no usable key: unknown method, failed key
                // fetch, bad IV, or no METHOD attribute. Parsing stops here.
                boolEncrypted = true; break;
            }
        }
        reader.close();
        fr.close();

        if (playlist != null){
            String fileType = playlist.firstSegmentUrl();

            if (fileType.contains(".ts") || fileType.contains(".TS") || fileType.contains(".js")){
                playlist.extension = init = ".ts";
            }
            else if (fileType.contains(".m4s")){
                playlist.extension = init = ".m4s";
            }
            else if (fileType.contains(".mp4") || fileType.contains(".MP4")){
                // For .mp4 only init is set, not the extension; it serves solely to flag MP4
                // segments below.
                init = ".mp4";
            }

            if (init == null){
                boolUnsupported = true;
            }
            else if (init.equals(".m4s")){
                if (mapUri != null && !mapUri.isEmpty()){
                    // Fragmented MP4 segments need the #EXT-X-MAP init section. It goes in at
                    // index 0 as a zero-duration segment, so it is fetched first and adds nothing
                    // to the total duration.
                    playlist.segments.add(0, new Segment(0.0f, resolveUrl(mapUri, playlistUrl)));
                }
                else boolUnsupported = true;
            }
            else if (init.equals(".mp4")){
                boolMp4InM3u8 = true;
            }
        }

        // Encryption returns early. The later checks each null the playlist on their own, so one
        // list may log more than one reason.
        if (boolEncrypted){
            this.playlist = null;
            logError("encryption not supported, m3u8 found at pageUrl : " + pageUrl);
            return;
        }

        if (boolUnsupported){
            this.playlist = null;
            logError("X_MAP_URI or File type not supported!(hint check .ts extension) not found at pageurl" + pageUrl);
        }
        // A list without #EXT-X-ENDLIST is dropped without any log entry.
        if (!boolEndList){
            this.playlist = null;
        }
        if (boolMp4InM3u8){
            this.playlist = null;
            logError("Mp4 found in m3u8 at pageurl" +pageUrl);
        }
    }

    /**
     * Parses only files that start with #EXTM3U and contain at least one #EXTINF. IOExceptions are
     * printed and not rethrown; unchecked exceptions from the parse pass up to the caller.
     */
    public final void parseMediaIfValid(File fm3u8) {
        String line;
        try {
            if (isM3u8File(fm3u8)){
                boolean addItem = false;
                FileReader fr = new FileReader(fm3u8);
                BufferedReader br = new BufferedReader(fr);

                while ((line = br.readLine())!=null){
                    if (line.startsWith("#EXTINF:")){
                        addItem = true; break;
                    }
                }
                br.close();
                fr.close();
                if (addItem) parseMediaPlaylist(fm3u8);
            }
        } catch (IOException e) {
            e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * Follows redirects by hand so each hop can send its own Referer. A loop is detected when
     * Location equals the current URL or a URL already left once redirects again.
     */
    public final void downloadPlaylist() {
        File root_file = null;
        try {
            // urlPrevious becomes the Referer of later redirect hops.
            String urlCurrent = m3u8Url, result, urlPrevious = urlCurrent;
            HttpsURLConnection con;
            InputStream is;
            FileOutputStream fos;
            byte[] b = new byte[1024];
            int n, i;
            File fileSubFolder;
            String m3u8 = "hc_" + taskId + ".m3u8", dir = storageDir + File.separator + "hls";
            boolean firstRequest = true;
            HashSet<String> visited = new HashSet<>();

            String host = new URL(pageUrl).getHost().replace('.','_');
            Param param = AppState.params.get(host);
            while(true){
                con = (HttpsURLConnection) new URL(urlCurrent).openConnection();
                con.setRequestProperty("User-Agent",userAgent);
                con.setRequestProperty("Connection", "close");
                con.setReadTimeout(6000);

                if (param == null){
                    // The first request gets the page-host Referer, and later redirect hops get
                    // the previous URL.
                    if (firstRequest){ con.setRequestProperty("Referer", "https://" + new URL(pageUrl).getHost() + "/"); firstRequest = false; }
                    else{ con.setRequestProperty("Referer", urlPrevious); }
                } else {
                    // With issame, every hop sends the configured Referer. Otherwise only the
                    // first hop does, and later hops send the previous URL.
                    if (param.issame){ con.setRequestProperty("Referer", param.data.get("Referer")); }
                    else if (firstRequest){ con.setRequestProperty("Referer", param.data.get("Referer")); firstRequest = false; }
                    else{ con.setRequestProperty("Referer", urlPrevious); }
                    con.setRequestProperty("Origin", param.data.get("Origin"));
                }

                // Automatic redirects are off so that a 3xx response's Location header can be read
                // here.
                con.setInstanceFollowRedirects(false);
                con.connect();
                int rc = con.getResponseCode();
                // Codes of 400 and above abort through the outer catch, which clears the playlist
                // and the cache entry.
                if (rc >= 400) {
                    logError("page url : " + pageUrl + " || rc : " + rc);
                    con.disconnect();
                    throw new IOException("response code : " + rc);
                }
                result = con.getHeaderField("Location");

                // No Location header marks the final response, and its URL becomes playlistUrl.
                if (result == null){
                    playlistUrl = urlCurrent;
                    is = con.getInputStream();
                    fileSubFolder = new File(dir);
                    if (!fileSubFolder.exists()) fileSubFolder.mkdirs();
                    root_file = new File(dir, m3u8);
                    // The file is named hc_ plus the taskId plus .m3u8. FileOutputStream truncates
                    // it, so a leftover file with the same name is overwritten.
                    if (!root_file.exists()) root_file.createNewFile();
                    fos = new FileOutputStream(root_file);
                    try {
                        while((n = is.read(b)) != -1 ){
                            fos.write(b,0,n);
                        }
                    } finally {
                        is.close(); fos.flush(); fos.close();
                    }

                    if (isM3u8File(root_file)){
                        if (isMasterPlaylist(root_file)){
                            ArrayList<String> list = new ArrayList<>();
                            collectVariantUrls(root_file, list);
                            for (String url : list){
                                if ((i = url.indexOf(".m3u8")) != -1){
                                    i = i + 5;
                                    String variantId = MediaUtils.idFromUrl(i != url.length()? url.substring(0, i) : url);
                                    BrowserTabFragment frag = (BrowserTabFragment) listener;
                                    // The cast of listener sits outside this try, so a listener of
                                    // another type throws ClassCastException, which ends the whole
                                    // method in the outer catch.
                                    try{ ((MainActivity) frag.context).runOnUiThread(new DeferredQueryRunnable(frag, variantId)); }catch(Exception e){}
                                    // Each variant gets its own fetcher with variantId as its
                                    // taskId, so its temporary file and playlist are separate from
                                    // this one's.
                                    M3u8Fetcher fetcher = new M3u8Fetcher(this.title, url, listener, variantId, pageUrl, userAgent);
                                    UrlExecutor urlExecutor = UrlExecutor.getInstance();
                                    PostedRunnable posted = new PostedRunnable(fetcher, listener, 3, null);
                                    urlExecutor.handler.post(posted);
                                    // urlGroups maps this master task's id to its variant ids; the
                                    // list is created when the first variant is added.
                                    ArrayList<String> gurl = MainActivity.urlGroups.get(taskId);
                                    if (gurl == null){
                                        gurl = new ArrayList<>(); MainActivity.urlGroups.put(taskId, gurl); gurl.add(variantId);
                                    } else{
                                        gurl.add(variantId);
                                    }
                                }
                            }
                            // A master playlist is not parsed itself, so this fetcher's playlist
                            // stays null and run() skips startDownload.
                            break;
                        }
                        parseMediaIfValid(root_file);
                    }
                    break;
                } else{
                    // visited holds URLs already redirected from, and add returns false for a
                    // repeat. For A to B to A, the second add(A) fails and the loop aborts.
                    if (result.equals(urlCurrent) || !visited.add(urlCurrent)){
                        con.disconnect();
                        logError("infinite loop broke : pageurl : " + pageUrl);
                        throw new IOException("infinite loop in m3u8 while location");
                    }
                    // Location may be relative, so it is resolved against the URL that returned
                    // it.
                    con.disconnect(); urlPrevious = urlCurrent; urlCurrent = resolveUrl(result, urlCurrent);
                }
            }
        } catch(Exception e){
            logError(e.getMessage());
            // On failure a partly parsed playlist is dropped and the task's cached URL entry is
            // removed.
            playlist = null;
            if (MainActivity.urlCache != null) MainActivity.urlCache.remove(taskId);
        } finally{
            // The temporary file is deleted on every path, success or failure.
            if (root_file != null && root_file.exists()) root_file.delete();
        }
    }

    /**
     * Needs a non-null playlist, which run() checks. It builds a Chapter that carries the playlist
     * and its total duration, then posts the metadata task.
     */
    public final void startDownload() {
        // For fragmented MP4 lists this is the map URI, since the init segment was inserted first.
        String fileType = playlist.firstSegmentUrl();
        String itemNo = "";

        Chapter item = new Chapter(title,itemNo,pageUrl,null,0L,true,taskId);
        Iterator iterator = (item.playlist = playlist).segments.iterator();
        float duration = 0;
        while (iterator.hasNext()) {
            // Summed as seconds with fractions and rounded once at the end: 4.5 and 4.5 give 9.
            duration = duration + ((Segment) iterator.next()).duration;
        }
        item.duration = Math.round(duration);

        VideoMetadataTask task = new VideoMetadataTask(title, fileType, false, null, pageUrl, true, item, m3u8Url, taskId);
        UrlExecutor urlex = UrlExecutor.getInstance();
        PostedRunnable posted = new PostedRunnable(task, listener, 3, null);
        urlex.handler.post(posted);
    }

    /**
     * Prefixes the page URL and writes under m3u8_run, in a child keyed by uid when the AuthUser
     * obtained is non-null. Every exception is swallowed, so logging never fails the caller.
     */
    public final void logError(String msg){
        try{
            msg = "pageUrl : " + pageUrl + " || " + msg;
            AuthUser firebaseUser = FirebaseAuth.getInstance().f;
            if (firebaseUser != null) RemoteDatabase.getInstance().getReference("m3u8_run").child(firebaseUser.getUid()).push().setValue(msg);
            else RemoteDatabase.getInstance().getReference("m3u8_run").push().setValue(msg);
        }catch(Exception e){}
    }

    @Override
    public void run() {
        try {
            if (handler != null){
                Message msg = new Message();
                msg.what = 0;
                msg.obj = Thread.currentThread().getName();
                handler.sendMessage(msg);
            }

            // downloadPlaylist must finish first, because it sets playlistUrl and playlist, both
            // of which startDownload needs.
            downloadPlaylist();
            // Reached with a playlist only for a media playlist that passed every check.
            if (playlist != null) startDownload();
        } catch (Exception e) {
            e.printStackTrace();
            playlist = null;
            e.getMessage();
        }
    }
}
