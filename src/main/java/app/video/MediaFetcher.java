/*
 * Resolves a media address to its final location, probes that location for duration and a preview
 * frame, and posts the outcome to a Handler. run() sends HEAD requests and follows redirects by
 * hand, which sets url and contentLength, then opens the final url with MediaMetadataRetriever.
 * When a frame is found, saveThumbnail writes a JPEG and a SocialItem is sent; without a frame an
 * AudioStream is sent. Every failure sends null, which sendResult turns into errorMessage. The
 * handler must be set before run for any result to be delivered.
 */
package app.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import auth.AuthUser;

import com.google.firebase.auth.FirebaseAuth;
import com.valdaro.hdvideodownloader.MainActivity;

import social.AudioStream;
import social.SocialItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;

import javax.net.ssl.HttpsURLConnection;

import remote.RemoteDatabase;

public class MediaFetcher implements Runnable {

    public final String sourceName;
    public Handler handler;
    public String url;
    /**
     * Sent as the failure text when no result exists; run overwrites it with "duration is 0" or
     * with the exception message, which may be null.
     */
    public String errorMessage = "no video found!";
    /**
     * Stays 0 until a response without Location arrives, then holds that response's length, or -1
     * when the server sends none.
     */
    public long contentLength = 0;
    public final String fileName;

    public MediaFetcher(String sourceName,String url,String fileName){
        this.sourceName=sourceName;
        this.url=url;
        this.fileName=fileName;
    }





    /**
     * Creates the thumbnails folder under MainActivity.rootPath if needed and writes the bitmap as
     * a JPEG at quality 50. Returns the absolute path, or an empty string when any step throws.
     */
    public final String saveThumbnail(String filename, Bitmap bitmap) {
        String imgurl = "";
        try {
            File file = new File(MainActivity.rootPath + File.separator + "thumbnails");
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file,  filename);
            if (!file.exists())
                file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, ostream);
            ostream.close();
            imgurl = file.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return imgurl;
    }

    /**
     * Results are dropped when no handler is set. what is always 9; arg1 is 22 with errorMessage
     * in obj on failure, or 21 with the result object on success.
     */
    public final void sendResult(Object result) {
        if (handler != null) {
            Message message = new Message();
            message.what = 9;

            if (result ==null) {
                message.arg1 = 22;
                message.obj=errorMessage;
            } else {
                message.arg1 = 21;
                message.obj=result;
            }

            handler.sendMessage(message);

        }
    }

    @Override
    public void run() {

            // Declared outside the try so the catch and finally blocks can disconnect it.
            HttpsURLConnection conn = null;
            try {


                String redirect;
                String nonRedirectUrl = url;
                // Holds each address that answered with a redirect. For A to B to A: visited gains
                // A, then B, and the third request (A again) fails because A is already present.
                HashSet<String> visited = new HashSet<>();
                // Follow redirects by hand until the final location answers without one
                while (true) {
                    URL u = new URL(nonRedirectUrl);
                    conn = (HttpsURLConnection) u.openConnection();
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.75 Safari/537.36");
                    conn.setRequestProperty("Connection","close");
                    // Redirects are handled by hand so the Location header stays visible and
                    // cycles can be detected; HEAD fetches headers without the body.
                    conn.setInstanceFollowRedirects(false);
                    conn.setRequestMethod("HEAD");
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    // Codes below 400 count as answers. A missing Location ends the walk and
                    // stores the final URL and its length, which is -1 when the server sends none.
                    // A redirect from an address already left once is a cycle and fails.
                    if (responseCode < 400) {
                        redirect = conn.getHeaderField("Location");
                        if (redirect == null) {
                            url = nonRedirectUrl;
                            contentLength = conn.getContentLengthLong();
                            conn.disconnect();

                            break;
                        } else if (redirect.equals(nonRedirectUrl) || !visited.add(nonRedirectUrl)) {
                            conn.disconnect();
                            throw new IOException("social infinite loop : " );
                        } else {
                            conn.disconnect();
                            nonRedirectUrl = new URL(u, redirect).toString();
                        }
                    } else {
                        conn.disconnect();
                        throw new IOException("social response code : " + responseCode);
                    }
                }
                Log.d("tabf","realfileurl : " + url + "   content length : "+contentLength);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                boolean error = false;
                try {
                    retriever.setDataSource(url, new HashMap<String, String>());
                } catch (Exception e) {
                    e.printStackTrace();
                    error = true;
                }



                // A source the retriever cannot open is reported as a failure.
                if (error) {
                    retriever.release();
                    sendResult(null);
                    return;
                }
                String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                // Duration is in milliseconds; a missing, empty or unparsable value leaves 0,
                // which counts as a failure below.
                int time=0;
                if (timeString !=null){
                    if (!timeString.isEmpty()) {
                        try {
                            time = Integer.parseInt(timeString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(time==0 ){
                    retriever.release();
                    errorMessage="duration is 0";
                    sendResult(null) ;
                    return;
                }
                else {
                    // Videos longer than 300000 ms are sampled at 200000 ms, shorter ones at the
                    // midpoint, e.g. 60000 gives 30000. The value is multiplied by 1000L because
                    // getFrameAtTime takes microseconds.
                    int grabtime=0;
                    if (time>300000)
                        grabtime=200000;
                    else
                        grabtime=time/2;
                    Bitmap frame =retriever.getFrameAtTime(grabtime * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                    // Released before the thumbnail is written, since only the bitmap is needed
                    // from here on.
                    retriever.release();
                    // A source with a duration but no frame is reported as audio.
                    if (frame == null) {
                        sendResult(new AudioStream(time,contentLength,url,fileName)) ;
                    }
                     else {

                        int h = frame.getHeight() ;
                        int w = frame.getWidth();
                        // An empty path is passed on if saving the thumbnail fails.
                        String thumbnail = saveThumbnail(fileName + ".jpg", frame);

                        sendResult(new SocialItem(sourceName,url,fileName,thumbnail,time,contentLength,h,w)) ;

                    }

                }



            } catch (Exception e) {
                e.printStackTrace();
                if (conn != null) conn.disconnect();
                errorMessage = e.getMessage();


                try {
                    // The report goes to "exception/socialMeta", under the uid when f is non-null;
                    // push adds a new child each time, so reports never overwrite one another.
                    AuthUser fb = FirebaseAuth.getInstance().f;
                    (fb != null ?
                            RemoteDatabase.getInstance().getReference("exception").child("socialMeta").child(fb.getUid()) :
                            RemoteDatabase.getInstance().getReference("exception").child("socialMeta")).push().setValue(errorMessage);

                } catch (Exception te) {
                    // a failed report is ignored
                }
                sendResult (null);

        }finally {
                // Runs on every exit, including the early returns after the redirect loop.
                if (conn != null) conn.disconnect();
            }
    }

}
