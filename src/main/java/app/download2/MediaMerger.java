/*
 * Finishes a DownloadTask by merging its downloaded media with FFmpeg and exporting the result
 * through VideoExporter, with task.status choosing the step. Status 11 merges. A Chapter's single
 * temp file is remuxed into merge.mp4, while a SocialItem's separate video.mp4 and audio.mp4
 * become final.mp4, with video copied and audio re-encoded to AAC. Status 13 retries only the
 * export of task.outputFile. Each status change is posted to the handler as message 7 carrying the
 * task id, and any exception rolls the status back to lastState.
 */
package app.download2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.valdaro.hdvideodownloader.MainActivity;

import java.io.File;

import app.download.VideoExporter;

import tasks.DownloadTask;

import remote.RemoteDatabase;

import util.FileUtils;

import media.Chapter;
import social.SocialItem;

public class MediaMerger implements Runnable{

    public final Context context;
    public final Handler handler;
    public DownloadTask task;
    /**
     * Root folder taken from MainActivity.externalPath at construction; every item folder is
     * resolved under it.
     */
    public final String downloadDir;
    /**
     * The state the task had when run began, or 13 once a social merge has replaced its sources. It
     * is restored on any exception so a failed attempt leaves the task where it can be retried.
     */
    public int lastState;


    public MediaMerger(Context context, DownloadTask task, Handler handler){
        this.context = context;
        this.task = task;
        this.handler = handler;
        this.downloadDir = MainActivity.externalPath;
    }


    /**
     * Sets state 12 and points task.outputFile at the source while exporting. A result of 1 sets
     * 14, clears task.outputFile and deletes destFolder. Any other result sets 13 so a later run
     * retries only the move.
     */
    public final void moveToStorage(File sourceFile, File destFolder){

        task.status = 12;
        sendState(7);
        // Set before exporting because the status 13 retry in run reads the file back from
        // task.outputFile.
        task.outputFile = sourceFile;
        // Only a result of 1 counts as success; any other value leaves the source file in place
        // for the retry.
        int res = VideoExporter.exportVideo(context, sourceFile, task);

        if(res == 1){
            task.status = 14;
            task.outputFile = null;
            try{
                // Deleting the folder also removes the merged file, which is why outputFile was
                // cleared first. A delete failure is only printed, so the status stays 14.
                FileUtils.deleteRecursively(destFolder);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            task.status = 13;
        }

    }

    /**
     * Posts a Message with what set to state and obj set to the task id. Every call in this class
     * passes 7. With no handler, nothing is sent.
     */
    public final void sendState(int state){
        if(handler != null){
            Message message = Message.obtain();
            message.what = state;
            message.obj = task.id;
            handler.sendMessage(message);
        }
    }


    @Override
    public void run() {

        try{

            if(task.status == 13){

                lastState = 13;

                // The retry folder is named by getFolderName(); moveToStorage deletes it after a
                // successful export.
                File itemDir = new File(downloadDir + File.separator + task.item.getFolderName());

                File exportFile = task.outputFile;

                if(exportFile != null){
                    moveToStorage(exportFile, itemDir);
                }else{
                    // With no output file, the status stays 13 and only a toast is shown.
                    showToast("File not found!");
                }

            }

            else if(task.status == 11){

                lastState = 11;

                if(task.item instanceof Chapter){

                    Chapter chapterItem = (Chapter) task.item;

                    File chapterDir = new File(downloadDir + File.separator + chapterItem.id);

                    File tempVideoFile = task.outputFile;
                    // A missing folder or temp file ends the run with status still 11; the finally
                    // block still reports it.
                    if(!chapterDir.exists() || tempVideoFile == null || !tempVideoFile.exists()){
                        showToast("File not found!");
                        return;
                    }

                    File outputFile = new File(chapterDir, "merge.mp4");
                    // An old merge.mp4 is deleted and recreated empty, and the -y flag below lets
                    // FFmpeg overwrite it.
                    if(outputFile.exists()){
                        outputFile.delete();
                        outputFile = new File(chapterDir, "merge.mp4");
                    }
                    outputFile.createNewFile();

                    // The -c copy flag remuxes the temp file into MP4 without re-encoding its
                    // streams.
                    String command = "-i \"" +
                            tempVideoFile.getAbsolutePath() +
                            "\" -c copy -y \"" +
                            outputFile.getAbsolutePath() +
                            "\"";


                    // mobile-ffmpeg returns 0 on success; any other code is treated as a failed
                    // merge.
                    int rc = FFmpeg.execute(command);
                    if(rc == 0){
                        moveToStorage(outputFile, chapterDir);
                    }else{
                        logError("merging hls failed : rc : " + rc);
                        // Status goes back to 11 so that a later run merges again, and the partial
                        // merge.mp4 is removed.
                        task.status = 11;
                        sendState(7);
                        try{
                            outputFile.delete();
                        }catch (Exception ignore){
                        }
                    }

                }
                else{

                    // Any item that is not a Chapter is cast to SocialItem. An item of another
                    // type throws ClassCastException, which the catch turns back into status 11.
                    SocialItem instaItem = (SocialItem) task.item;
                    File dirSocial = new File(downloadDir + File.separator + instaItem.id);
                    File audioFile = new File(dirSocial, "audio.mp4");
                    File videoFile = new File(dirSocial, "video.mp4");

                    if(!dirSocial.exists() || !videoFile.exists() || !audioFile.exists()){
                        showToast("File not found!");
                        return;
                    }
                    File outputFile = new File(dirSocial, "final.mp4");
                    if(outputFile.exists()){
                        outputFile.delete();
                        outputFile = new File(dirSocial, "final.mp4");
                    }
                    outputFile.createNewFile();

                    // Video is copied as is, while audio is re-encoded to AAC into final.mp4.
                    String command = "-i \"" +
                            videoFile.getAbsolutePath() +
                            "\" -i \"" +
                            audioFile.getAbsolutePath() +
                            "\" -c:v copy -c:a aac -y \"" +
                            outputFile.getAbsolutePath() +
                            "\"";
                    // Status 10 marks the merge as running while FFmpeg works.
                    task.status = 10;
                    sendState(7);

                    int rc = FFmpeg.execute(command);
                    if(rc == 0){
                        // The sources are deleted only after a successful merge, since final.mp4
                        // now holds both streams.
                        try{
                            audioFile.delete();
                            videoFile.delete();
                        }catch (Exception ignore){
                        }
                        // Only final.mp4 is left, so a failure from here on retries the export.
                        lastState = 13;

                        task.status = 12;
                        sendState(7);
                        moveToStorage(outputFile, dirSocial);
                    }else{
                        logError("merging social failed : rc : " + rc);
                        // Status returns to 11 while audio.mp4 and video.mp4 are kept, so the
                        // merge can be retried; only the failed final.mp4 is deleted.
                        task.status = 11;
                        try{
                            outputFile.delete();
                        }catch (Exception ignore){
                        }
                    }
                    sendState(7);

                }

            }

        }catch (Exception e){
            // For example, if export throws for a Chapter, status returns to 11 and the merge runs
            // again. For a social item past its merge, status returns to 13 and only the export is
            // retried.
            task.status = lastState;
        }finally {
            // Runs after every branch, including the early returns, so the handler hears the final
            // status.
            sendState(7);
        }

    }



    /**
     * Pushes msg as a new child under exception/extraRun in RemoteDatabase. Any exception is
     * swallowed, so a logging failure does not disturb the merge flow.
     */
    public final void logError(String msg){

        try {
            RemoteDatabase.getInstance().getReference("exception")
                    .child("extraRun")
                    .push()
                    .setValue(msg);
        } catch (Exception ignore) {
        }

    }


    /**
     * Toast creation can throw when called off a Looper thread; the catch drops such an exception
     * and the toast is simply skipped.
     */
    public final void showToast(String message){

        try{
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }catch (Exception ignore){
        }

    }

}
