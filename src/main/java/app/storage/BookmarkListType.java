package app.storage;

import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;

import java.util.ArrayList;

import reflect.TypeCapture;

/**
 * Its type field is handed to Gson so the saved JSON is read back as a list of bookmark models.
 */
class BookmarkListType extends TypeCapture<ArrayList<HistoryBookmarkModel>> {
    public BookmarkListType(BookmarkStore store) {
    }
}
