/*
 * Shows the shared bookmark list from BookmarkStore in a RecyclerView, one row per bookmark with
 * host, title and favicon. The adapter holds the store's list object itself, not a copy, so the
 * row listeners can index BookmarkStore.bookmarks and reach the same entry a row shows. Each view
 * holder keeps the model it last bound, which the item click listener looks up in the store. Each
 * holder also hands itself to the menu button listener, and the listeners reach this adapter
 * through getAdapter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clicks.BookmarkMenuButtonListener;
import app.storage.BookmarkStore;

import com.bumptech.glide.Glide;
import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;
import com.xloader.HDvideodownloader.R;

import java.util.ArrayList;

import listeners.ItemCallbacks;

public class BookmarkAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Points at BookmarkStore.bookmarks itself, so removals made through the store change what
     * getItemCount returns; the adapter still needs a notify call to redraw.
     */
    public ArrayList<HistoryBookmarkModel> items = null;
    /**
     * Null when the context is not an ItemCallbacks; the click listeners shown here check it
     * before use.
     */
    public ItemCallbacks listener = null;

    public BookmarkAdapter(Context context) {
        this.context = context;

        // The listener is set only when the context implements ItemCallbacks. Otherwise the cast
        // fails, the field stays null, and the click handlers check for null.
        try {
            listener = (ItemCallbacks) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.items = BookmarkStore.bookmarks;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookmarkViewHolder bookmarkHolder = (BookmarkViewHolder) holder;
        HistoryBookmarkModel bookmark = items.get(position);
        // Stored so a row click can find this bookmark's current index in the store with indexOf,
        // even after other rows were removed.
        bookmarkHolder.model = bookmark;

        String host = bookmark.getHost();

        bookmarkHolder.hostView.setText(host);
        bookmarkHolder.titleView.setText(bookmark.title);

        // The favicon URL is built from the host just shown. skipMemoryCache keeps Glide from
        // reusing an icon held in memory, and the placeholder shows while the load runs.
        Glide.with(context)
                .load(bookmark.getFaviconUrl(host))
                .placeholder(R.drawable.google)
                .skipMemoryCache(true)
                .into(bookmarkHolder.faviconView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark_rec_view, parent, false);
        return new BookmarkViewHolder(v);
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public View itemContainer;
        public ImageView faviconView;
        public ImageView menuButton;
        public TextView titleView;
        public TextView hostView;

        public HistoryBookmarkModel model;

        public BookmarkViewHolder(View v) {
            super(v);
            this.itemContainer = v.findViewById(R.id.bookmark_item_container);
            this.faviconView = v.findViewById(R.id.bookmark_item_favicon_img);
            this.menuButton = v.findViewById(R.id.bookmark_item_menu_img);

            this.titleView = v.findViewById(R.id.bookmark_item_title_tv);
            this.hostView = v.findViewById(R.id.bookmark_item_host_tv);

            itemContainer.setOnClickListener(new BookmarkItemClickListener(this));

            menuButton.setOnClickListener(new BookmarkMenuButtonListener(this, 1));
        }

        /**
         * Lets listeners outside this class reach the enclosing adapter, for its listener field
         * and for notify calls.
         */
        public final BookmarkAdapter getAdapter() {
            return BookmarkAdapter.this;
        }
    }
}
