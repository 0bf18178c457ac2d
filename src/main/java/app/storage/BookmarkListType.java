/*
 * Gson type token for an ArrayList of HistoryBookmarkModel, letting fromJson keep the element type
 * that erasure would lose.
 */
package app.storage;

import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class BookmarkListType extends TypeToken<ArrayList<HistoryBookmarkModel>> {
    public BookmarkListType(BookmarkStore store) {
    }
}
