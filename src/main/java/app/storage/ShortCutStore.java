/*
 * Restores the shortcut list from ShortCutsDataFile preferences into a static list that
 * getInstance builds once. A Google shortcut is put at index 0 whenever no data is stored or the
 * stored list is empty.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valdaro.hdvideodownloader.model.small.ShortCutModel;

import java.util.ArrayList;

public class ShortCutStore {

    public static ShortCutStore instance = null;
    public static ArrayList<ShortCutModel> shortcuts = null;

    public ShortCutStore(Context context) {

        SharedPreferences contextSharedPreferences = context.getSharedPreferences("ShortCutsDataFile", Context.MODE_PRIVATE);

        String listData = contextSharedPreferences.getString("ShortCutsListData", "");

        //convert json string to data objects using google gson
        Gson gson = new Gson();

        ArrayList<ShortCutModel> restored_model_arraylist = gson.fromJson(listData, new ShortCutListType(this).getType());

        // Assigned before the check so the else branch can test and extend the restored list
        // itself.
        shortcuts = restored_model_arraylist;

        if (restored_model_arraylist == null) {
            shortcuts = new ArrayList<>();
            shortcuts.add(0, new ShortCutModel("Google", "https://www.google.com/"));
        } else {
            // A stored [] decodes to an empty, non-null list, so this case needs its own default.
            if (shortcuts.isEmpty()) {
                shortcuts.add(0, new ShortCutModel("Google", "https://www.google.com/"));
            }
        }
    }

    public static ShortCutStore getInstance(Context context) {
        if (instance == null)
            instance = new ShortCutStore(context);
        return instance;
    }

}
