/*
 * Keeps the finished-downloads history in static lists backed by shared preferences. load parses
 * the saved JSON into records and copies it into downloads. saveRecord converts and prepends one
 * record, then rewrites the whole list, but does not touch downloads, so those rows change only on
 * the next load. getInstance loads only on its first call.
 */
package downloads;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdaro.hdvideodownloader.model.other.OldDownloadsModel;

import app.model.DownloadItem;

import java.util.ArrayList;

/**
 * The saved finished downloads (prefs DownloadsDataFile, key DownloadsListData: a JSON array of
 * OldDownloadsModel, newest first).
 */
public class DownloadStatus {

    public static DownloadStatus instance;

    /**
     * The rows of the "Old Downloads" list: the downloads saved before this load.
     */
    public static ArrayList<DownloadItem> downloads;

    /**
     * Every saved finished download, newest first; this is what is written to disk.
     */
    public static ArrayList<OldDownloadsModel> records;

    public static void load(Context context) {
        SharedPreferences contextSharedPreferences = context.getSharedPreferences("DownloadsDataFile", Context.MODE_PRIVATE);
        String listData = contextSharedPreferences.getString("DownloadsListData", "");

        // An empty string, the default when nothing was saved, makes Gson return null.
        ArrayList<OldDownloadsModel> restored_model_arraylist = new Gson().fromJson(listData,
                new TypeToken<ArrayList<OldDownloadsModel>>() {
                }.getType());

        if (restored_model_arraylist == null) {
            records = new ArrayList<>();
        } else {
            records = restored_model_arraylist;
        }
        // A separate list copy: adding to records later adds no rows here, though the elements
        // themselves are shared.
        downloads = new ArrayList<>(records);
    }

    public static DownloadStatus getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadStatus();
            load(context);
        }
        return instance;
    }

    public static void saveRecord(DownloadRecord record, Context context) {
        // records is null only before any load, for example when saveRecord runs before
        // getInstance.
        if (records == null)
            load(context);
        // The whole list is re-serialised on every save, so each save costs more as the history
        // grows.
        records.add(0, new OldDownloadsModel(record));

        SharedPreferences.Editor preferencesEdit = context.getSharedPreferences("DownloadsDataFile", Context.MODE_PRIVATE).edit();
        preferencesEdit.putString("DownloadsListData", new Gson().toJson(records));
        // apply writes to disk in the background and reports no failure.
        preferencesEdit.apply();
    }
}
