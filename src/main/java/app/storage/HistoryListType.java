/*
 * Gson type token for an ArrayList of HistoryBookmarkModel, used when decoding the stored history
 * JSON.
 */
package app.storage;

import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class HistoryListType extends TypeToken<ArrayList<HistoryBookmarkModel>> {
    public HistoryListType(HistoryStore store) {
    }
}
