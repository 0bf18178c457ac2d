/*
 * Maps the download-progress popup menu to actions on one DownloadTask, chosen by its integer
 * status: resume from 4, retry from 5, 7, 8 or 9, pause or cancel a running 3, retry a merge at
 * 11, and export at 13. Resume and retry set the status back to 1 and, when DownloadQueue has a
 * free slot, start whatever findReady() returns, which need not be this task. Running tasks are
 * controlled through messages sent to the task's own handler, while merge and export run
 * MediaMerger on a new thread. A choice whose status check fails does nothing, yet the menu is
 * still dismissed.
 */
package app.browser;

import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.valdaro.hdvideodownloader.MainActivity;
import com.xloader.HDvideodownloader.R;

import app.download.DownloadQueue;
import app.download2.MediaMerger;
import tasks.DownloadTask;

import java.util.Objects;

public final class MenuActionListener implements PopupMenu.OnMenuItemClickListener {

    public final ProgressFragment fragment;
    public final DownloadTask item;
    public final PopupMenu popupMenu;

    public MenuActionListener(ProgressFragment fragment, DownloadTask item, PopupMenu popupMenu) {
        this.fragment = fragment;
        this.item = item;
        this.popupMenu = popupMenu;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        DownloadTask taskItem = this.item;
        PopupMenu menu = this.popupMenu;
        
        Objects.requireNonNull(fragment);

        int listPosition;
        switch (item.getItemId()) {

            case R.id.menu_resume_download:
                // Resume applies only to status 4. The task goes back to 1, and only when
                // freeSlots is above 0 is the task returned by findReady() started.
                if (taskItem.status == 4) {
                    taskItem.status = 1;
                    if (DownloadQueue.freeSlots > 0) {
                        DownloadTask next = DownloadQueue.findReady();
                        if (next != null) {
                            DownloadQueue.startTask(next);
                        }
                    }
                    // The row is looked up by task id only after the queue work, and a negative
                    // index from indexOf skips the adapter notify.
                    fragment.updateEmptyState();
                    if (fragment.adapter != null) {
                        listPosition = DownloadQueue.indexOf(taskItem.id);
                        if (listPosition >= 0) {
                            fragment.adapter.notifyItemChanged(listPosition);
                        }
                    }
                }
                break;

            case R.id.menu_retry_download:
                // Retry accepts statuses 5, 7, 8 and 9 and then repeats the resume steps, sharing
                // the same slot check and row refresh.
                if (taskItem.status == 7 || taskItem.status == 5 || taskItem.status == 8 || taskItem.status == 9) {
                    taskItem.status = 1;
                    if (DownloadQueue.freeSlots > 0) {
                        DownloadTask next = DownloadQueue.findReady();
                        if (next != null) {
                            DownloadQueue.startTask(next);
                        }
                    }
                    fragment.updateEmptyState();
                    if (fragment.adapter != null) {
                        listPosition = DownloadQueue.indexOf(taskItem.id);
                        if (listPosition >= 0) {
                            fragment.adapter.notifyItemChanged(listPosition);
                        }
                    }
                }
                break;

            case R.id.menu_pause_download:
                if (taskItem.status == 3) {
                    // Pause sends arg2 51 to the task's handler; dispatchMessage handles it at
                    // once on this thread rather than queueing it, and nothing is sent when the
                    // handler is null.
                    Message pause = new Message();
                    pause.arg2 = 51;
                    Handler downloadHandler = taskItem.handler;
                    if (downloadHandler != null) {
                        downloadHandler.dispatchMessage(pause);
                    }
                }
                break;

            case R.id.menu_cancel_download:
                // A running task gets a cancel message; any other task is removed from the queue.
                if (taskItem.status == 3) {
                    Message pause = new Message();
                    // Cancel uses arg2 52 through the same direct dispatch as pause.
                    pause.arg2 = 52;
                    Handler downloadHandler = taskItem.handler;
                    if (downloadHandler != null) {
                        downloadHandler.dispatchMessage(pause);
                    }
                } else {
                    // Non-running tasks are dropped by queue position, and that same position is
                    // passed to onItemRemoved.
                    listPosition = DownloadQueue.indexOf(taskItem.id);
                    if (listPosition >= 0) {
                        DownloadQueue.removeFromQueue(listPosition);
                        fragment.onItemRemoved(listPosition);
                    }
                }
                break;

            case R.id.menu_retry_merge:
                if (taskItem.status == 11) {
                    try {
                        // The merge runs on a new thread, not the UI thread; MediaMerger receives
                        // the activity, the task and MainActivity's shared downloadHandler.
                        Runnable mergeFiles = new MediaMerger(fragment.activity, taskItem, MainActivity.downloadHandler);
                        Thread thread = new Thread(mergeFiles);
                        thread.start();
                    } catch (Exception e) {
                    }
                }
                break;

            case R.id.menu_export_to_gallery:
                // The permission check comes first, so without storage permission only a toast
                // appears and the export is never attempted.
                if (!fragment.activity.checkStoragePermissions()) {
                    try {
                        Toast.makeText(fragment.activity.getApplicationContext(), "Need Storage Permissions!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                //export video to gallery
                if (taskItem.status == 13) {
                    try {
                        // Export builds the same MediaMerger, with the same three arguments, as
                        // the retry-merge case; here the two cases differ only in the status they
                        // require, 13 instead of 11.
                        Runnable exportFile = new MediaMerger(fragment.activity, taskItem, MainActivity.downloadHandler);
                        Thread thread = new Thread(exportFile);
                        thread.start();
                    } catch (Exception e) {
                    }
                }
                break;

        }

        // Close the menu in every case.
        menu.dismiss();
        // Returning true marks the click handled even when no case matched or the status check
        // failed.
        return true;
    }
}
