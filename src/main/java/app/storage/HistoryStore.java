/*
 * Keeps browsing history in a static list of HistoryBookmarkModel. The list is read from
 * HistoryDataFile preferences as Gson JSON when the singleton is first built, and written back by
 * saveToDisk. Because the list is static, saveToDisk stores whatever it holds at call time.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;

import java.util.ArrayList;

public class HistoryStore {

    public static HistoryStore instance;
    public static ArrayList<HistoryBookmarkModel> history;

    public HistoryStore(Context context) {

        SharedPreferences contextSharedPreferences = context.getSharedPreferences("HistoryDataFile", Context.MODE_PRIVATE);

        String listData = contextSharedPreferences.getString("HistoryListData", "");

        //convert json string to data objects using google gson
        Gson gson = new Gson();

        // Missing data reads as an empty string, which Gson decodes to null; that case starts an
        // empty list.
        ArrayList<HistoryBookmarkModel> restored_model_arraylist = gson.fromJson(listData, new HistoryListType(this).getType());

        if (restored_model_arraylist == null) {
            history = new ArrayList<>();
        } else {
            history = restored_model_arraylist;
        }
    }

    public static HistoryStore getInstance(Context context) {
        if (instance==null)
            instance = new HistoryStore(context);
        return instance;
    }

    public void saveToDisk(Context context) {

        // A null context skips saving, leaving the stored data as it was.
        if (context == null) return;

        //save history data to disk
        Gson gson = new Gson();
        // An empty list encodes as [], which the constructor decodes back into an empty list.
        String historyJson = gson.toJson(history);

        SharedPreferences contextSavedPrefs = context.getSharedPreferences("HistoryDataFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEdit = contextSavedPrefs.edit();
        preferencesEdit.putString("HistoryListData", historyJson);
        preferencesEdit.apply();

    }
}
