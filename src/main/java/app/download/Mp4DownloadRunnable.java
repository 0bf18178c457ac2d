/*
 * Downloads one task's item as a single MP4 into a per-item folder on external storage, resuming
 * from any partial file's size through an HTTP Range header, then hands the finished file to
 * VideoExporter. run sets up the connection and calls writeStream to copy the body; sendStatus
 * posts status changes and progress with the task id as obj. Pause and cancel arrive on a
 * main-looper handler stored in task.handler, which sets volatile flags the copy loop checks after
 * each chunk. Outcomes are numeric values in task.status, and failures are pushed to the remote
 * "exception" node by reportError.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.ui.callbacks.AppState;

import auth.AuthUser;

import media.Chapter;

import com.google.firebase.auth.FirebaseAuth;
import com.valdaro.hdvideodownloader.MainActivity;
import com.valdaro.hdvideodownloader.model.params.Param;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import remote.RemoteDatabase;
import tasks.DownloadTask;
import util.FileUtils;

public class Mp4DownloadRunnable implements Runnable {
    /**
     * Running byte count for the current file, starting at the resumed offset and increased by
     * writeStream after each chunk.
     */
    public long bytesDownloaded=0L;
    public Context context;
    public Handler handler;
    public DownloadTask task;
    // Set on the main thread by the control handler and read here by writeStream.
    public volatile boolean paused=false;
    public volatile boolean cancelled=false;
    /**
     * Set only by writeStream when a read or write throws; run checks it after the copy to choose
     * status 5.
     */
    public boolean failed=false;
    public String storageRoot;
    /**
     * Per-item folder, null until run creates it; it is deleted on cancel and after a successful
     * export.
     */
    public File outputDir=null;

    public Mp4DownloadRunnable(Context context, Handler handler, DownloadTask task) {
        this.context = context;
        this.handler = handler;
        this.task=task;
        storageRoot= MainActivity.externalPath;
    }

    /**
     * No-op when no handler was supplied; otherwise posts what=status with the task id as obj so
     * the receiver can tell tasks apart.
     */
    public final void sendStatus(int status){
        if(handler!=null){
            Message message=new Message();
            message.what=status;
            message.obj=this.task.id;
            handler.sendMessage(message);
        }
    }

    /**
     * Prefixes the task page URL, then pushes the text under the signed-in user's uid when there
     * is one, otherwise straight under "mp_run"; any failure while reporting is swallowed so it
     * cannot change the download outcome.
     */
    public final void reportError(String message){
        try{
            String myMsg=" Page url : "+ task.pageUrl+message;
            AuthUser firebaseUser= FirebaseAuth.getInstance().f;
            if(firebaseUser!=null){
                RemoteDatabase.getInstance().getReference("exception").child("mp_run").child(firebaseUser.getUid()).push().setValue(myMsg);
            }else {
                RemoteDatabase.getInstance().getReference("exception").child("mp_run").push().setValue(myMsg);
            }
        }catch (Exception ignored){}
    }

    @Override
    public void run() {
        // Toast needs a Looper on the current thread.
        if(Looper.myLooper()==null) Looper.prepare();
        HttpsURLConnection httpURLConnection =null;

        try {
            //create handler to receive pause and cancel requests; this thread is busy copying, so
            //they are handled on the main looper
            Handler handler=new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message inputMessage) {
                    // arg2 51 sets paused and 52 sets cancelled; any other value is ignored. The
                    // flags only stop the loop in writeStream, which breaks after the current
                    // chunk.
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
            // Publishing the handler on the task lets code holding the task send pause and cancel;
            // it is cleared again at the end of run.
            this.task.handler=handler;

            //create folder
            this.task.status=3;
            // Status 3 is stored on the task before status 5 is sent, so a receiver reading the
            // task sees the new value.
            sendStatus(5);
            outputDir=new File(storageRoot+ File.separator +this.task.item.getId());
            if(!(outputDir.exists())) {
                outputDir.mkdirs();
            }

            //create file
            File outputFile=new File(outputDir,"video.mp4");
            if(!(outputFile.exists())) outputFile.createNewFile();
            // The length of an existing partial file becomes the resume offset; a new file gives
            // 0.
            long downloaded= outputFile.length();

            this.task.filePath=outputFile.getAbsolutePath();
            URL url=new URL(task.item.getUrl());
            httpURLConnection=(HttpsURLConnection) url.openConnection();
            httpURLConnection.setRequestProperty("User-Agent","Mozilla/5.0 (Linux; Android 12; Pixel 5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/100.0.4896.75 Mobile Safari/537.36");
            httpURLConnection.setRequestProperty("Connection", "close");

            if(task.item instanceof Chapter){
                Chapter chapter = (Chapter) task.item;
                URL url1 = new URL(chapter.pageUrl);
                String host = url1.getHost().replace('.', '_');
                Param param = AppState.params.get(host);
                if(param==null){
                    String url2 ="https://" + url1.getHost() + "/";
                    httpURLConnection.setRequestProperty("Referer", url2);
                }else{
                    String referer = param.data.get("Referer");
                    String origin = param.data.get("Origin");
                    httpURLConnection.setRequestProperty("Referer", referer);
                    httpURLConnection.setRequestProperty("Origin", origin);
                }
            }

            httpURLConnection.setConnectTimeout(22000);
            httpURLConnection.setReadTimeout(22000);
            // Example: a partial file of 1048576 bytes sends "bytes=1048576-", an empty one sends
            // "bytes=0-".
            if(downloaded>0) httpURLConnection.setRequestProperty("Range","bytes="+downloaded+"-");
            else httpURLConnection.setRequestProperty("Range","bytes=0-");
            httpURLConnection.connect();
            int code=httpURLConnection.getResponseCode();
            Log.d("Mp4Runnable", "run: response code : "+code);
            // Any 2xx is accepted. Only a 206 answer is appended at the offset; a server that ignored
            // the Range header sends the whole file, which replaces the partial one.
            if(code>=200&&code<=299){
                BufferedInputStream bufferedInputStream=new BufferedInputStream(httpURLConnection.getInputStream());
                writeStream(outputFile, bufferedInputStream, code == HttpURLConnection.HTTP_PARTIAL ? downloaded : 0);
                bufferedInputStream.close();

                // Paused is checked before cancelled and failed. A paused download keeps its
                // partial file, so the next run resumes from its length.
                if(paused){
                    this.task.status=4;
                }else if(cancelled){
                    // Cancel resets the byte count and removes the whole per-item folder, so a
                    // restart begins from zero.
                    this.task.status=6;
                    this.task.downloadedBytes=0;
                    if(outputDir!=null){
                        try {
                            FileUtils.deleteRecursively(outputDir);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else if(failed){
                    this.task.status=5;
                }else{
                    // Reached only when the stream ended with no flag set; the final count is
                    // stored and status 12 is announced before export.
                    task.downloadedBytes=bytesDownloaded;
                    task.status=12;
                    sendStatus(7);

                    //sending message for merging...............
                    this.task.outputFile=outputFile;
                    int res =VideoExporter.exportVideo(context, outputFile, this.task);
                    // Result 1 sets status 14 and removes the folder with the downloaded file; any
                    // other result sets 13 and leaves the file in place.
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
                    }else {
                        this.task.status=13;
                    }
                }

            }else if(code>=400&&code<=499) {
                // For a 4xx answer the entries keyed by the item id are removed from both static
                // maps when those maps exist, then the error is reported and status 8 set.
                if(MainActivity.urlCache!=null) MainActivity.urlCache.remove(task.item.getId());
                if(MainActivity.videoByUrl!=null) MainActivity.videoByUrl.remove(task.item.getId());
                reportError(" response code {from First} : " +code+" fileUrl : "+this.task.item.getUrl());
                this.task.status=8;
            }else if(code>=500&&code<=599){
                reportError(" response code 500 ser: " +code+" fileUrl : "+this.task.item.getUrl());
                this.task.status=9;
            }else {
                reportError(" response code from else: " +code+" fileUrl : "+this.task.item.getUrl());
                this.task.status=7;
            }
        } catch (Exception e) {
            // Any exception in setup, connection or export leaves status 7 and reports its
            // message.
            e.printStackTrace();
            this.task.status=7;
            reportError(e.getMessage());
        } finally {
            if(httpURLConnection !=null) httpURLConnection.disconnect();
        }
        // Reached after every path above, since exceptions are caught, so the control handler is
        // unpublished and status 6 is sent last.
        this.task.handler=null;
        sendStatus(6);
    }

    /**
     * downloaded is both the starting byte count and the mode: above 0 the file is opened for
     * append, 0 truncates it. Progress is pushed with status 7 at most about once per second.
     */
    public final void writeStream(File outputFile, BufferedInputStream bufferedInputStream, long downloaded) throws IOException {
        this.bytesDownloaded=downloaded;
        OutputStream outputStream;
        byte[] buf=new byte[5000];
        int len;
        if(downloaded>0) outputStream=new FileOutputStream(outputFile,true);
        else outputStream=new FileOutputStream(outputFile,false);
        long time=System.currentTimeMillis(),current;

        while (true){
            try {
                len = bufferedInputStream.read(buf);
                if(len==-1) break;
                outputStream.write(buf,0,len);
                this.bytesDownloaded=this.bytesDownloaded+len;

                current=System.currentTimeMillis();
                if((current-time)>=1000){
                    time=current;
                    task.downloadedBytes=bytesDownloaded;
                    sendStatus(7);
                }
                if(paused||cancelled){
                    break;
                }
            }catch (Exception e){
                // A failed read or write stops the copy and sets failed; the Toast and report are
                // best effort and their own errors are ignored.
                try {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    reportError(" : "+e.getMessage());
                }catch (Exception ignored){
                }
                failed=true;
                break;
            }
        }

        Log.d("Mp4Runnable", "File downloaded: Totaldownloaded : "+this.bytesDownloaded);
        // The file is flushed and closed after any exit from the loop, so a paused or failed copy
        // keeps what was written so far.
        outputStream.flush();
        outputStream.close();
    }

}
