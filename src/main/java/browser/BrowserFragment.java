/*
 * Shows the page's videos in a RecyclerView inside a bottom sheet. The adapter reads the
 * fragment's items field on every count and bind, so changes to that list appear after
 * notifyDataSetChanged on adapter. Each row keeps the DownloadItem it was last bound to and passes
 * it to host.downloadVideo on tap, so host must be set before any row is tapped.
 */
package browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.FormatUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valdaro.hdvideodownloader.MainActivity;
import com.xloader.HDvideodownloader.R;

import items.DownloadItem;

import java.util.ArrayList;

/**
 * Bottom sheet listing the videos found on the current page. Tapping a row hands that video to
 * the host's downloadVideo.
 */
public class BrowserFragment extends BottomSheetDialogFragment {
    public MainActivity host;
    public final ArrayList<DownloadItem> defaultItems = new ArrayList<>();
    /**
     * items starts out pointing at defaultItems, so until another list is assigned, additions to
     * defaultItems are what the sheet shows.
     */
    public ArrayList<DownloadItem> items = defaultItems;
    /**
     * Null until onCreateView has run, which is why DetectedMediaHandler checks it before calling
     * notifyDataSetChanged.
     */
    public RecyclerView.Adapter<?> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_list_sheet, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.video_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is made each time the view is created and replaces the field, so later
        // refreshes reach the current view.
        adapter = new VideoListAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Closes the list once a video has been handed on.
     */
    public void resetDownloadButton() {
        if (isAdded()) {
            dismiss();
        }
    }

    public class VideoListAdapter extends RecyclerView.Adapter<VideoRow> {
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public VideoRow onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoRow row, int position) {
            DownloadItem item = items.get(position);
            // Storing the item on the row ties a recycled row to its newest position, so a tap
            // downloads what the row currently shows.
            row.item = item;
            row.titleText.setText(item.getTitle());
            row.sizeText.setText(FormatUtils.formatSize(item.getSize()));
        }
    }

    public class VideoRow extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleText;
        public final TextView sizeText;
        public DownloadItem item;

        public VideoRow(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_video_title_tv);
            sizeText = itemView.findViewById(R.id.item_video_size_tv);
            itemView.findViewById(R.id.item_video_container).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            host.downloadVideo(item);
        }
    }
}
