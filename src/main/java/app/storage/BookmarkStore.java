/*
 * Restores the bookmark list from the BookmarkDataFile preferences, decoding its JSON with Gson
 * into the static bookmarks list. getInstance builds one instance on first use; every construction
 * replaces the static list.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;

import java.util.ArrayList;

public class BookmarkStore {


    public static BookmarkStore instance;

    public static ArrayList<HistoryBookmarkModel> bookmarks;


    public BookmarkStore(Context context) {

        SharedPreferences contextSharedPreferences = context.getSharedPreferences("BookmarkDataFile", Context.MODE_PRIVATE);

        // A missing key yields an empty string, which Gson decodes to null, so the null branch
        // below starts an empty list.
        String listData = contextSharedPreferences.getString("BookmarkListData", "");

        //convert json string to data objects using google gson
        Gson gson = new Gson();

        ArrayList<HistoryBookmarkModel> restored_model_arraylist = gson.fromJson(listData, new BookmarkListType(this).getType());

        if (restored_model_arraylist == null) {
            bookmarks = new ArrayList<>();
        } else {
            bookmarks = restored_model_arraylist;
            Log.d("tabf", "loadDataFromDisk: data found from disk \n" + listData);

        }

    }

    /**
     * Later calls return the first instance and ignore their context.
     */
    public static BookmarkStore getInstance(Context context) {

        if (instance == null)
            instance = new BookmarkStore(context);

        return instance;
    }


}
