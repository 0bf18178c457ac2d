/*
 * Shows browsing history from HistoryStore as a flat list in which date headers separate runs of
 * visits. The constructor builds that list once, as HistoryItem entries of type 1 for headers and
 * type 2 for visits. getItemViewType maps those types to the view types 0 and 1 that
 * onCreateViewHolder inflates. Visit rows hand their holder to the click and remove listeners,
 * which reach this adapter through getAdapter.
 */
package app.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.storage.HistoryStore;

import com.bumptech.glide.Glide;
import com.valdaro.hdvideodownloader.model.small.HistoryBookmarkModel;
import com.xloader.HDvideodownloader.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import listeners.ItemCallbacks;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Own list of headers and visits built in the constructor; its positions count headers, so
     * they differ from indexes in HistoryStore.history.
     */
    public final ArrayList<HistoryItem> items;
    public ItemCallbacks listener = null;

    public HistoryAdapter(Context context) {
        this.context = context;

        // The listener is set only when the context implements ItemCallbacks. Otherwise it stays
        // null, and the click handlers check for null.
        try {
            listener = (ItemCallbacks) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        items = new ArrayList<>();

        // Holds the day of the last header added, and moves to a visit's time whenever a new
        // header is written.
        long currentTime = System.currentTimeMillis();

        // The list always opens with a header for the current day.
        items.add(new HistoryItem(1, formatDate(System.currentTimeMillis()), null));

        try {
            int i = 0;
            // Each visit's yyyyMMdd string is compared with the day of the last header, and a
            // different day adds a header first. Visits at 10:00 today, 09:00 today and 20:00
            // yesterday give header, visit, visit, header, visit. With an empty history, get(0)
            // throws and the catch leaves only the first header.
            do {
                HistoryBookmarkModel bookmark = HistoryStore.history.get(i);
                Date currentDate = new Date(currentTime);
                Date bookmarkDate = new Date(bookmark.last_visited);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

                String curr_date = sdf.format(currentDate);
                String book_date = sdf.format(bookmarkDate);

                if (curr_date.equals(book_date)) {
                    items.add(new HistoryItem(2, null, bookmark));
                } else {
                    items.add(new HistoryItem(1,
                            formatDate(currentTime = bookmark.last_visited),
                            null));
                    items.add(new HistoryItem(2, null, bookmark));
                }
                i++;
            } while (i != HistoryStore.history.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a header label: the date gets a "Today - " or "Yesterday - " prefix when the time
     * falls on those days and stands alone otherwise, with English month names from Locale.US.
     */
    public static String formatDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        if (DateUtils.isToday(millis)) {
            SimpleDateFormat s = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            return "Today - " + s.format(calendar.getTime());
        }

        // Adding one day and asking isToday is true only when millis falls on yesterday; a time
        // from two days ago plus one day is still yesterday and fails.
        if (DateUtils.isToday(millis + DateUtils.DAY_IN_MILLIS)) {
            SimpleDateFormat s = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            return "Yesterday - " + s.format(calendar.getTime());
        }

        SimpleDateFormat s = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        return s.format(calendar.getTime());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header entries (type 1) map to view type 0 and visits to view type 1, the numbers
        // onCreateViewHolder checks.
        return ((HistoryItem) items.get(position)).viewType == 1 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the stored type, so the holder cast matches what onCreateViewHolder built
        // for this position's view type.
        if (((HistoryItem) items.get(position)).viewType == 1) {
            ((DateHeaderViewHolder) holder).dateText.setText(((HistoryItem) items.get(position)).dateText);
        } else {
            final HistoryBookmarkModel bookmark = ((HistoryItem) items.get(position)).bookmark;
            HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
            // Kept on the holder so its click and remove listeners act on the visit bound last.
            historyHolder.item = (HistoryItem) items.get(position);

            historyHolder.titleView.setText(bookmark.title);

            final String host = bookmark.getHost();
            historyHolder.hostView.setText(host);

            // skipMemoryCache keeps Glide from reusing an icon held in memory; the URL is built
            // from the host shown above.
            Glide.with(context)
                    .load(bookmark.getFaviconUrl(host))
                    .skipMemoryCache(true)
                    .into(historyHolder.faviconView);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_text, parent, false);
            return new DateHeaderViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_rec_view, parent, false);
        return new HistoryViewHolder(v);
    }

    public static class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public DateHeaderViewHolder(View v) {
            super(v);
            this.dateText = (TextView) v.findViewById(R.id.hb_item_dates_text_tv);
        }
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public View itemContainer;
        public HistoryItem item;
        public ImageView faviconView;
        public ImageView closeButton;
        public TextView titleView;
        public TextView hostView;


        public HistoryViewHolder(View v) {
            super(v);
            itemContainer = v.findViewById(R.id.history_item_container);
            faviconView = v.findViewById(R.id.history_item_favicon_img);
            closeButton = v.findViewById(R.id.history_item_close_img);
            titleView = v.findViewById(R.id.history_item_title_tv);
            hostView = v.findViewById(R.id.history_item_host_tv);

            itemContainer.setOnClickListener(new HistoryItemClickListener(this));

            closeButton.setOnClickListener(new HistoryRemoveListener(this));
        }

        final HistoryAdapter getAdapter() {
            return HistoryAdapter.this;
        }
    }

    /**
     * One row of the flat list: a header carries dateText and no bookmark, and a visit carries a
     * bookmark and no dateText.
     */
    public static class HistoryItem {
        public HistoryBookmarkModel bookmark;
        public String dateText;
        public int viewType;

        public HistoryItem(int viewType, String dateText, HistoryBookmarkModel bookmark) {
            this.viewType = viewType;
            this.dateText = dateText;
            this.bookmark = bookmark;
        }
    }

}
