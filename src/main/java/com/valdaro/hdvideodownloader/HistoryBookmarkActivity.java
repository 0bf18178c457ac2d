/*
 * Serves either browsing history or bookmarks, chosen by the isHistory extra, which defaults to
 * true when absent. It lists the entries in a vertical RecyclerView with the matching adapter and
 * shows the store's entry count. It returns to the caller through finishWithResult, whose intent
 * carries the mode flag and the chosen index. Through ItemCallbacks, onItemClick finishes the
 * screen for a real index and updateDataCount refreshes the count label.
 */
package com.valdaro.hdvideodownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BookmarkAdapter;
import app.adapters.HistoryAdapter;
import app.storage.BookmarkStore;
import app.storage.HistoryStore;
import app.ui.callbacks.ClearHistoryClickListener;
import app.ui.callbacks.FinishActivityListener;

import com.xloader.HDvideodownloader.R;

import androidx.appcompat.app.AppCompatActivity;

import listeners.ItemCallbacks;

public class HistoryBookmarkActivity extends AppCompatActivity implements ItemCallbacks {

    public boolean isHistory;
    public TextView titleText;
    public ImageView closeImage;
    public RecyclerView recyclerView;
    /**
     * Only the adapter that matches isHistory is created; the other stays null.
     */
    public HistoryAdapter historyAdapter = null;
    public BookmarkAdapter bookmarkAdapter = null;
    public TextView clearDataText;
    public TextView dataCountText;


    /**
     * i is the result code and i2 the list index. The mode flag is echoed so the caller can tell
     * which list the index belongs to. A back press sends RESULT_CANCELED with index -1.
     */
    public final void finishWithResult(int i, int i2) {
        Intent intent = new Intent();
        intent.putExtra("com.valdaro.hdvideodownloader.isHistory", isHistory);
        intent.putExtra("com.valdaro.hdvideodownloader.hb.data.index", i2);
        setResult(i, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(Activity.RESULT_CANCELED, -1);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_history_bookmark);
        Intent intent = getIntent();
        isHistory = intent.getBooleanExtra("com.valdaro.hdvideodownloader.isHistory", true);
        titleText = findViewById(R.id.hb_top_title);
        closeImage = findViewById(R.id.hb_top_close);
        recyclerView = findViewById(R.id.hb_rec_view);
        clearDataText = findViewById(R.id.hb_top_clear_data_tv);
        dataCountText = findViewById(R.id.hb_top_data_count_tv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


        if (isHistory) {
            historyAdapter = new HistoryAdapter(this);
            recyclerView.setAdapter(historyAdapter);
            titleText.setText("History");
            clearDataText.setText("Clear history data...");
            // The count is a snapshot of the store size at creation. Later changes reach the label
            // only through updateDataCount.
            dataCountText.setText("" + HistoryStore.history.size());
        } else {
            bookmarkAdapter = new BookmarkAdapter(this);
            recyclerView.setAdapter(bookmarkAdapter);
            titleText.setText("Bookmarks");
            clearDataText.setText("Clear bookmark data...");
            dataCountText.setText("" + BookmarkStore.bookmarks.size());
        }


        closeImage.setOnClickListener(new FinishActivityListener(this));
        clearDataText.setOnClickListener(new ClearHistoryClickListener(this));
    }

    @Override
    public void updateDataCount(int i) {
        // dataCountText is null until onCreate binds it, so a call made before then changes
        // nothing.
        TextView textView = dataCountText;
        if (textView != null) {
            textView.setText("" + i);
        }
    }

    @Override
    public void onItemClick(int i) {
        // Index -1 means no entry: it is only logged and the screen stays open. Any other index
        // finishes with RESULT_OK, and both modes act the same apart from the log text. For
        // example, tapping entry 3 returns RESULT_OK with index 3 and the current isHistory value.
        if (isHistory) {
            if (i != -1) {
                Log.d("tabf", "onItemClickListener: index : " + i);
                finishWithResult(Activity.RESULT_OK, i);
                return;
            } else {
                Log.d("tabf", "onItemClickListener: index -1");
                return;
            }
        }
        if (i != -1) {
            Log.d("tabf", "onItemClickListener:bookmark index : " + i);
            finishWithResult(Activity.RESULT_OK, i);
        } else {
            Log.d("tabf", "onItemClickListener:bookmark index -1");
        }
    }
}
