/*
 * Holds the app-wide download queue and starts queued downloads on a shared executor while free
 * slots remain. enqueue adds a task unless one with the same id is already queued, refreshes the
 * progress screen and badge, and hands the first waiting task to startTask. startTask picks the
 * runnable type from the task's item and uses up one slot. It also carries sRGB and L* helpers
 * that turn a lightness value into a grey colour through the platform's XYZ conversion.
 */
package app.download;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.ProgressFragment;

import b7.f2_2;

import com.valdaro.hdvideodownloader.MainActivity;

import listener.QueueListener;
import media.Chapter;
import tasks.DownloadTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import v6.rb_2;
import v6.sb_2;

public class DownloadQueue implements f2_2 {

    /**
     * Eager instance built in the static block; the queue members are all static and are used
     * without it.
     */
    public static final DownloadQueue INSTANCE;

    public static final float[][] CAT_MATRIX;
    public static final float[][] CAT_MATRIX_INVERSE;
    public static final float[] WHITE_POINT;
    public static final float[][] RGB_TO_XYZ;

    /**
     * Passed to every runnable startTask creates; executor must be set before any enqueue or
     * startTask call that launches a task.
     */
    public static Context context;
    public static Handler handler;
    public static ExecutorService executor;

    /**
     * Untyped list of DownloadTask in insertion order; indexes here are the positions notified to
     * the progress adapter and accepted by removeFromQueue.
     */
    public static ArrayList queue;
    public static ArrayList history;

    /**
     * Number of downloads startTask may still launch; this class only decrements it, keeping it at
     * or above zero.
     */
    public static int freeSlots;

    /**
     * Cast to MainActivity wherever it is used, so it must be a MainActivity or null.
     */
    public static QueueListener activity;
    public static DownloadQueue instance;

    static {
        INSTANCE = new DownloadQueue();

        CAT_MATRIX = new float[][]{
                {0.401288f, 0.650173f, -0.051461f},
                {-0.250268f, 1.204414f, 0.045854f},
                {-0.002079f, 0.048952f, 0.953127f}
        };

        CAT_MATRIX_INVERSE = new float[][]{
                {1.8620678f, -1.0112547f, 0.14918678f},
                {0.38752654f, 0.62144744f, -0.00897398f},
                {-0.0158415f, -0.03412294f, 1.0499644f}
        };

        // Multiplied into the normalized X, Y and Z in lightnessToColor.
        WHITE_POINT = new float[]{
                95.047f, 100.0f, 108.883f
        };

        RGB_TO_XYZ = new float[][]{
                {0.41233894f, 0.35762063f, 0.18051042f},
                {0.2126f, 0.7152f, 0.0722f},
                {0.01932141f, 0.11916382f, 0.9503448f}
        };
    }

    public static synchronized void enqueue(DownloadTask task) {
        // Same monitor the synchronized static method already holds, so this block re-enters that
        // lock.
        synchronized (DownloadQueue.class) {

            boolean isExist = false;
            // Duplicates are detected by id alone; a task with an equal id blocks the add even
            // when the two objects differ.
            java.util.Iterator iterator = queue.iterator();
            while (true) {
                if (!iterator.hasNext()) break;
                DownloadTask item = (DownloadTask)iterator.next();
                if (task.id.equals(item.id)) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist){
                queue.add(task);
                // Never negative here, because the list has just grown by one.
                int index = queue.size() - 1;
                Fragment fragment = activity != null ? ((MainActivity) activity).currentFragment : null;
                if (fragment instanceof ProgressFragment) {
                    ProgressFragment progressFragment = (ProgressFragment) fragment;
                    progressFragment.updateEmptyState();
                    RecyclerView.Adapter adapter = progressFragment.adapter;
                    if (adapter != null && index >= 0) {
                        adapter.notifyItemRangeInserted(index, 1);
                    }
                }
                // findReady returns the first waiting task in queue order, which may be an older
                // task rather than the one just added.
                if (freeSlots > 0) {
                    DownloadTask nextTask = findReady();
                    if(nextTask!=null)
                        startTask(nextTask);
                }

                if(activity!=null){
                    ((MainActivity) activity).updateDownloadBadge(queue.size());
                }

               // Toast failures are swallowed so a display problem cannot undo an add that has
               // already happened.
               try {
                   if(context != null){
                       Toast.makeText(context, "Added in download que.", Toast.LENGTH_SHORT).show();
                   }
               } catch (Exception e) {
               }

           }else{
               try {
                   if(context != null){
                       Toast.makeText(context, "Already in download que.", Toast.LENGTH_SHORT).show();
                   }
               } catch (Exception e) {
               }
            }
        }
    }


    public static void startTask(DownloadTask task) {
        // With no slot free the task keeps its status and stays queued until something calls
        // startTask again.
        if (freeSlots == 0) {
            return;
        }
        // Marking it 2 stops findReady, which selects status 1, from returning this task again.
        task.status = 2;

        // Chapter items go to the HLS or MP4 runnable by their isHls flag; any other item type
        // uses the social runnable.
        if (task.item instanceof Chapter) {
            final Chapter chapter = (Chapter) task.item;

            if (chapter.isHls){
                HlsDownloadTask hlsDownloadTask = new HlsDownloadTask(context, handler, task);
                executor.execute(hlsDownloadTask);
            }else {
                final Mp4DownloadRunnable mp4DownloadTask =
                        new Mp4DownloadRunnable(context, handler, task);
                executor.execute(mp4DownloadTask);
            }

        } else {
            Log.d("SocialVideoExecute", "executeTask: ");
            final SocialDownloadRunnable runnableSocialVideoTask = new SocialDownloadRunnable(context, handler, task);
            executor.execute(runnableSocialVideoTask);
        }

        // The slot is taken once the runnable has been handed to the executor, and the count is
        // clamped at zero.
        freeSlots--;
        if (freeSlots < 0)
            freeSlots = 0;
    }

    /**
     * Linear scan returning the first position whose id matches, or -1, which removeFromQueue
     * ignores.
     */
    public synchronized static int indexOf(String id) {
        for (int i = 0; i < queue.size(); i++) {
            final DownloadTask task = (DownloadTask) queue.get(i);
            if (task.id.equals(id))
                return i;
        }

        return -1;
    }

    /**
     * Returns the earliest queued task whose status is 1, or null when none is waiting.
     */
    public static synchronized DownloadTask findReady() {
        java.util.Iterator iterator = queue.iterator();
        while (true) {
            if (!iterator.hasNext())
                break;
            DownloadTask item = (DownloadTask)iterator.next();
            if (item.status == 1)
                return item;
        }
        return null;
    }

    // Converts an sRGB channel (0-255) to linear luminance on a 0-100 scale.
    public static float channelToLuminance(int channel) {
        // Example: 255 gives normalized 1.0, so ((1.0 + 0.055) / 1.055)^2.4 = 1 and the result is
        // 100; 0 stays on the linear branch and gives 0.
        float normalized = channel / 255.0F;
        float linear;
        if (normalized <= 0.04045F) {
            linear = normalized / 12.92F;
        } else {
            linear = (float)Math.pow((normalized + 0.055F) / 1.055F, 2.4000000953674316D);
        }

        return linear * 100.0F;
    }

    // Converts an L* lightness value to relative luminance on a 0-100 scale.
    public static float inverseLabToLinear(float lstar) {
        float y;
        // Example: L* 100 gives ((100 + 16) / 116)^3 = 1, so 100; L* 8 takes the linear branch, 8
        // / 903.2963 ≈ 0.008856, so about 0.886.
        if (lstar > 8.0F) {
            y = (float)Math.pow((lstar + 16.0D) / 116.0D, 3.0D);
        } else {
            y = lstar / 903.2963F;
        }

        return y * 100.0F;
    }


    // Builds the grey ARGB colour for an L* lightness value.
    public static int lightnessToColor(float lstar) {
        if (lstar < 1.0F) {
            return Color.BLACK;
        } else if (lstar > 99.0F) {
            return Color.WHITE;
        } else {
            // Lightness below 1 or above 99 has already been clamped to black or white.
            float fy = (lstar + 16.0F) / 116.0F;
            float yNormalized;
            if (lstar > 8.0F) {
                yNormalized = fy * fy * fy;
            } else {
                yNormalized = lstar / 903.2963F;
            }

            // X and Z get the same normalized value as Y, so the three channels differ only by the
            // white point and the colour is a neutral grey.
            float fyCubed = fy * fy * fy;
            boolean aboveEpsilon;
            if (fyCubed > 0.008856452F) {
                aboveEpsilon = true;
            } else {
                aboveEpsilon = false;
            }

            float xNormalized;
            if (aboveEpsilon) {
                xNormalized = fyCubed;
            } else {
                xNormalized = (fy * 116.0F - 16.0F) / 903.2963F;
            }

            float zNormalized;
            if (aboveEpsilon) {
                zNormalized = fyCubed;
            } else {
                zNormalized = (fy * 116.0F - 16.0F) / 903.2963F;
            }

            // Example: L* 50 gives fy = 66 / 116 ≈ 0.569 and fy³ ≈ 0.184, so X ≈ 17.5, Y ≈ 18.4, Z
            // ≈ 20.1.
            return ColorUtils.XYZToColor(xNormalized * WHITE_POINT[0], yNormalized * WHITE_POINT[1], zNormalized * WHITE_POINT[2]);
        }
    }




    /**
     * Negative positions such as indexOf's -1 are ignored; the int argument selects
     * ArrayList.remove by index, which throws for a position at or past the end.
     */
    public static void removeFromQueue(int position) {
        if (position >= 0) {
            queue.remove(position);
            if(activity!=null){
                ((MainActivity) activity).updateDownloadBadge(queue.size());
            }
        }
    }

    /**
     * Returns the value from the rb_2 and sb_2 chain and touches no queue state.
     */
    @Override
    public Object zza_4() {
        return ((sb_2) rb_2.v.u.zza()).zza();
    }
}
