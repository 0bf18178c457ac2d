package listeners;

/**
 * The history/bookmark screen's callbacks from its list rows.
 */
public interface ItemCallbacks {

    /**
     * A row was tapped: index in HistoryStore.history or BookmarkStore.bookmarks (-1 if gone).
     */
    void onItemClick(int index);

    /**
     * The list's size changed.
     */
    void updateDataCount(int count);
}
