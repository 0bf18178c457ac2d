/*
 * Downloads a social item's video track and, when present, its separate audio track into a
 * per-item folder, resuming each from its file length by rewriting the byte range in the URL. run
 * fetches video first and audio only if no pause, cancel or failure flag was raised, then exports
 * the video alone or merges both with FFmpeg into final.mp4 and exports that through
 * finishDownload. downloadVideo must precede downloadAudio, since it resets bytesDownloaded and
 * downloadAudio adds to it. Pause and cancel arrive through a main-looper handler that sets
 * volatile flags read by writeStream; outcomes are numeric values in task.status.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import auth.AuthUser;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.firebase.auth.FirebaseAuth;
import com.valdaro.hdvideodownloader.MainActivity;

import social.AudioStream;
import social.SocialItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import remote.RemoteDatabase;
import tasks.DownloadTask;
import util.FileUtils;

public class SocialDownloadRunnable implements Runnable {
    public final Context context;
    public final Handler handler;
    public DownloadTask task;

    // Set on the main thread by the control handler and read here by writeStream.
    public volatile boolean paused=false;
    public volatile boolean cancelled=false;
    public boolean failed=false;

    /**
     * Null when the item has no separate audio track; run then exports the video file alone.
     */
    public AudioStream audioInfo=null;
    public SocialItem videoInfo=null;
    /**
     * Shared across both files: downloadVideo sets it to the video offset, while downloadAudio and
     * writeStream add to it.
     */
    public long bytesDownloaded=0;
    public final String storageRoot;
    /**
     * Per-item folder; run must set it before either download method builds its file path.
     */
    public File outputDir=null;

    public SocialDownloadRunnable(Context context, Handler handler, DownloadTask task) {
        this.context = context;
        this.handler = handler;
        this.task = task;
        storageRoot=MainActivity.externalPath;
        // The cast assumes the task item is a SocialItem; any other item type throws here, before
        // run starts.
        videoInfo=(SocialItem)this.task.item;
        audioInfo=videoInfo.audio;
    }

    public final File downloadAudio() throws IOException {
        // No audio info means nothing to fetch; run checks audioInfo itself before using this
        // result.
        if(audioInfo==null) return null;
        File audioFile=new File(outputDir, "audio.mp4");
        if(!(audioFile.exists())) audioFile.createNewFile();
        long downloaded=audioFile.length();
        // Added, not assigned, so the count keeps the video's bytes. Example: a finished
        // 10000-byte video and a 4000-byte partial audio start the audio count at 14000.
        bytesDownloaded +=downloaded;
        // A file already at full size is returned without any request.
        if(downloaded==audioInfo.size) return audioFile;

        // The request asks from the current length up to the stated size, e.g.
        // bytestart=4000&byteend=10000 for a 10000-byte track holding 4000 bytes.
        String uri=buildRangeUrl(audioInfo.url, downloaded, audioInfo.size);
        URL url=new URL(uri);
        HttpsURLConnection httpURLConnection=null;
        try{
            httpURLConnection=(HttpsURLConnection)url.openConnection();
            httpURLConnection.setRequestProperty("User-Agent","Mozilla/5.0 (Linux; Android 12; Pixel 5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.75 Mobile Safari/537.36");
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.connect();
            int responseCode=httpURLConnection.getResponseCode();
            // On any 2xx, writeStream appends or writes from scratch according to the file's
            // length, so the body is expected to start at bytestart.
            if(responseCode>=200&&responseCode<=299){
                InputStream inputStream = httpURLConnection.getInputStream();
                writeStream(audioFile, inputStream);
                inputStream.close();
                return audioFile;
            }else if(responseCode>=400&&responseCode<=499) {
                // Non-2xx answers set failed and status 8 for 4xx or 9 for anything else,
                // including 3xx, send status 7 and return null; run then keeps that status instead
                // of 5.
                failed=true;
                this.task.status=8;
                sendStatus(7);
                String msg="downloadVideoFile responseCode : "+responseCode;
                reportError(msg);
            }else {
                failed=true;
                this.task.status=9;
                sendStatus(7);
                String msg="downloadVideoFile responseCode : "+responseCode;
                reportError(msg);
            }
        }finally {
            if(httpURLConnection!=null) httpURLConnection.disconnect();
        }
        return null;
    }

    public final File downloadVideo() throws IOException {
        File videoFile=new File(outputDir, "video.mp4");
        if(!(videoFile.exists())) videoFile.createNewFile();
        long downloaded=videoFile.length();
        // Assigned rather than added, so each run restarts the shared count at the video's on-disk
        // size.
        bytesDownloaded =downloaded;
        // Comparing with videoSize skips the request when the video is already complete.
        if(downloaded==videoInfo.videoSize) return videoFile;

        String uri = buildRangeUrl(videoInfo.videoUrl, downloaded, videoInfo.videoSize);
        URL url=new URL(uri);
        HttpsURLConnection httpURLConnection=null;
        try{
            httpURLConnection=(HttpsURLConnection)url.openConnection();
            httpURLConnection.setRequestProperty("User-Agent","Mozilla/5.0 (Linux; Android 12; Pixel 5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.75 Mobile Safari/537.36");
            httpURLConnection.setRequestProperty("Connection", "close");
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.connect();
            int responseCode=httpURLConnection.getResponseCode();
            if(responseCode>=200&&responseCode<=299){
                InputStream inputStream = httpURLConnection.getInputStream();
                writeStream(videoFile, inputStream);
                inputStream.close();
                return videoFile;
            }else if(responseCode>=400&&responseCode<=499) {
                // Same mapping as for audio: 4xx gives status 8, any other non-2xx gives 9, and
                // both set failed.
                failed=true;
                String msg="downloadVideoFile responseCode : "+responseCode;
                this.task.status=8;
                sendStatus(7);
                reportError(msg);
            }else {
                failed=true;
                this.task.status=9;
                sendStatus(7);
                String msg="downloadVideoFile responseCode : "+responseCode;
                reportError(msg);
            }
        }finally {
            if(httpURLConnection!=null) httpURLConnection.disconnect();
        }
        return null;
    }

    /**
     * Only an export result of 1 deletes the folder and clears outputFile. Any other result
     * sets status 13 and keeps the files.
     */
    public final void finishDownload(File inputFile){
        // When audio was fetched the stored count covers both tracks, since bytesDownloaded
        // accumulates across them.
        task.downloadedBytes=bytesDownloaded;
        task.status=12;
        sendStatus(7);

        //sending message for merging...............
        this.task.outputFile=inputFile;
        int res=VideoExporter.exportVideo(this.context, inputFile, this.task);

        if(res== 1){
            this.task.status=14;
            this.task.outputFile =null;
            if(outputDir!=null) {
                try {
                    FileUtils.deleteRecursively(outputDir);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            this.task.status=13;
        }
    }

    /**
     * Keeps everything before the first "&bytestart=" and appends fresh bounds, dropping whatever
     * followed. Example: "v?id=7&bytestart=0&byteend=99&x=1" with 500 and 900 becomes
     * "v?id=7&bytestart=500&byteend=900". A URL without "&bytestart=" makes substring throw, which
     * run catches as status 7.
     */
    public final String buildRangeUrl(String url, long bytestart, long byteend){
        String prevRemove=url.substring(0, url.indexOf("&bytestart="))+"&bytestart=";
        prevRemove=prevRemove+bytestart;
        prevRemove=prevRemove+"&byteend=";
        prevRemove=prevRemove+byteend;
        return prevRemove;
    }

    /**
     * No-op without a handler; otherwise posts what=status with the task id as obj.
     */
    public final void sendStatus(int status){
        if(this.handler!=null){
            Message message=new Message();
            message.what=status;
            message.obj=this.task.id;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Pushes under the signed-in user's uid when there is one, otherwise directly under
     * "social_run"; errors while reporting are swallowed.
     */
    public final void reportError(String message){
        try {
            AuthUser firebaseUser= FirebaseAuth.getInstance().f;
            if(firebaseUser!=null){
                RemoteDatabase.getInstance().getReference("exception").child("social_run").child(firebaseUser.getUid()).push().setValue(message);
            }else {
                RemoteDatabase.getInstance().getReference("exception").child("social_run").push().setValue(message);
            }
        }catch (Exception ignored){
        }
    }

    public final void writeStream(File outputFile, InputStream inputStream) throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        OutputStream outputStream;
        // Append mode is chosen from the file's current length, the same value sent as bytestart,
        // so a resumed file grows in place.
        if(outputFile.length()>0) outputStream=new FileOutputStream(outputFile,true);
        else outputStream=new FileOutputStream(outputFile,false);
        int len;
        long time=System.currentTimeMillis(), current;
        byte[] buf=new byte[5000];
        while (true){
            try {
                len = bufferedInputStream.read(buf);
                if(len==-1) break;
                outputStream.write(buf,0,len);
                bytesDownloaded=bytesDownloaded+len;
                current=System.currentTimeMillis();
                // Progress goes out with status 7 at most about once a second, carrying the
                // combined count.
                if((current-time)>=1000){
                    time=current;
                    task.downloadedBytes=bytesDownloaded;
                    sendStatus(7);
                }
                // The flags are checked after each chunk of up to 5000 bytes, so a pause or cancel
                // takes effect once the current read returns.
                if(paused||cancelled){
                    break;
                }
            }catch (Exception e){
                // A failing read or write sets failed and ends the loop; the Toast is best effort.
                try {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }catch (Exception ignored){
                }
                failed=true;
                break;
            }
        }
        // Both streams are closed on every exit from the loop, keeping the bytes written so far
        // for a later resume.
        bufferedInputStream.close();
        Log.d("SocialDownloadRunnable", "File downloaded: Totaldownloaded : " + bytesDownloaded);
        outputStream.flush();
        outputStream.close();
    }

    @Override
    public void run() {
        // Toast needs a Looper on the current thread.
        if(Looper.myLooper()==null) Looper.prepare();

        try {
            // This thread is busy downloading, so pause and cancel are handled on the main looper.
            Handler handler=new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message inputMessage) {
                    // arg2 51 sets paused and 52 sets cancelled; other values are ignored.
                    switch (inputMessage.arg2) {
                        case 51:
                            paused=true;
                            break;
                        case 52:
                            cancelled=true;
                            break;
                    }
                }
            };
            // Exposed on the task so pause and cancel can reach this runnable; cleared at the end
            // of run.
            this.task.handler=handler;
            this.task.status=3;
            sendStatus(5);
            // The folder is named by the item id, so a rerun of the same item finds and resumes
            // its partial files.
            outputDir=new File(storageRoot+File.separator+videoInfo.id);
            if(!(outputDir.exists())) {
                outputDir.mkdirs();
            }

            //here we are going to download both video and audio file
            File finalInputVideoFile=downloadVideo();
            File finalInputAudioFile=null;
            // Audio is skipped once any flag is set, so a pause during the video leaves the audio
            // for the next run.
            if(!paused && !cancelled && !failed) finalInputAudioFile=downloadAudio();

            // Cancel is checked before pause and deletes the folder; pause keeps both partial
            // files.
            if(cancelled){
                this.task.status=6;
                if(outputDir!=null){
                    try {
                        FileUtils.deleteRecursively(outputDir);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else if(paused){
                this.task.status=4;
            }else if(failed){
                // Status only becomes 5 if it is still 3, which keeps the 8 or 9 set by a download
                // method.
                if(this.task.status==3) this.task.status=5;
            }else{
                // Status still 3 means no download method recorded a failure.
                if(this.task.status==3){
                    if(finalInputVideoFile!=null){
                        if(audioInfo==null){
                            if(finalInputVideoFile.exists()){
                                finishDownload(finalInputVideoFile);
                            }
                        }else{
                            if(finalInputAudioFile!=null){
                                File outFile=new File(outputDir, "final.mp4");
                                // Any old final.mp4 is removed and an empty one created before
                                // merging.
                                if(outFile.exists()) {
                                    outFile.delete();
                                    outFile=new File(outputDir, "final.mp4");
                                }
                                outFile.createNewFile();

                                this.task.status=10;
                                sendStatus(7);

                                // The video stream is copied unchanged and the audio encoded to
                                // AAC; paths are quoted so spaces survive, and -y lets FFmpeg
                                // overwrite the empty output file.
                                String rawCommand = "-i \"" + finalInputVideoFile.getAbsolutePath() + "\" -i \"" + finalInputAudioFile.getAbsolutePath() + "\" -c:v copy -c:a aac -y \"" + outFile.getAbsolutePath() + "\"";
                                int returnCode= FFmpeg.execute(rawCommand);
                                // Return code 0 means the merge succeeded: the two inputs are
                                // deleted and final.mp4 goes through finishDownload, which sets
                                // status 12 again before export.
                                if(returnCode== 0){
                                    try {
                                        finalInputVideoFile.delete();
                                        finalInputAudioFile.delete();
                                    }catch (Exception ignored){}

                                    this.task.status=12;
                                    sendStatus(7);

                                    finishDownload(outFile);
                                }else {
                                    // On a failed merge status 11 is set and the output removed,
                                    // while the downloaded inputs stay in the folder.
                                    reportError("merging social failed : rc : "+returnCode);
                                    this.task.status=11;
                                    try {
                                        outFile.delete();
                                    }catch (Exception ignored){}
                                }
                                // Sent after both outcomes so receivers see the status left by
                                // export or by the failed merge.
                                sendStatus(7);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // Exceptions from folder setup, downloads, merge or export end with status 7 and a
            // report.
            e.printStackTrace();
            this.task.status=7;
            reportError(e.getMessage());
        }
        // Always reached because exceptions are caught, so the control handler is unpublished and
        // status 6 is sent last.
        this.task.handler=null;
        sendStatus(6);
    }
}
