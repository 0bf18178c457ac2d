/*
 * Shows every open tab from the shared TabsManager.tabs list as a card with favicon, title and
 * page thumbnail, and highlights the card at TabsManager.currentTabIndex. The adapter keeps that
 * same list object, so changes made through TabsManager and through this adapter are seen by both.
 * Each holder attaches an IndexedClickListener for selecting a tab and a TabCloseClickListener for
 * closing it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.IndexedClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.storage.TabsManager;
import com.valdaro.hdvideodownloader.MainActivity;
import com.valdaro.hdvideodownloader.TabsActivity;
import com.xloader.HDvideodownloader.R;
import tabs.TabState;

import java.io.File;
import java.util.ArrayList;

public class TabsAdapter extends RecyclerView.Adapter {
	public final TabsActivity activity;
	public final ArrayList<TabState> tabs;
	/**
	 * Folder holding each tab's thumbnail file; the close listener also passes it to
	 * TabState.detach.
	 */
	public final String folderPath;

	public TabsAdapter(TabsActivity activity) {
		this.activity = activity;
		this.tabs = TabsManager.tabs;
		this.folderPath = MainActivity.rootPath;
	}

	public class TabViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Outer reference that lets the close listener reach tabs, folderPath, activity and
		 * addTab.
		 */
		public final TabsAdapter adapter = TabsAdapter.this;
		public TabState tab;

		public ImageView faviconView;
		public ImageView thumbnailView;
		public TextView titleView;
		public CardView container;
		public ImageView closeButton;

		public TabViewHolder(View itemView) {
			super(itemView);

			container = itemView.findViewById(R.id.item_tabs_container);
			faviconView = itemView.findViewById(R.id.item_tabs_favicon_img_view);
			closeButton = itemView.findViewById(R.id.item_tabs_close_img_view);
			thumbnailView = itemView.findViewById(R.id.item_tabs_webpage_img_view);
			titleView = itemView.findViewById(R.id.item_tabs_title_text);

			container.setOnClickListener(new IndexedClickListener(this, 1));
			closeButton.setOnClickListener(new TabCloseClickListener(this));
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		if (tabs == null) return 0;
		return tabs.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
		TabViewHolder holder = (TabViewHolder) viewHolder;

		holder.tab = tabs.get(index);
		TabState tab = tabs.get(index);

		Glide.with(activity)
			.load(tab.data.favicon_url)
			.skipMemoryCache(true)
			.placeholder(R.drawable.internet)
			.into(holder.faviconView);

		holder.titleView.setText(tab.data.title);

		// The path is built from the folder and the tab's stored file name, e.g. folder "/root"
		// and name "t1.png" give "/root/t1.png".
		File thumbImgPath = new File(folderPath + "/" + tab.data.thumbnail_img_name);
		// The file is rewritten under the same name at each page load, so it is not cached.
		Glide.with(activity)
			.asDrawable()
			.load(thumbImgPath)
			.skipMemoryCache(true)
			.diskCacheStrategy(DiskCacheStrategy.NONE)
			.into(holder.thumbnailView);

		// Only the card at the current index is orange. After the selection changes, the old and
		// new cards must be rebound for their colours to update.
		if (TabsManager.currentTabIndex == index) {
			holder.container.setCardBackgroundColor(activity.getColor(R.color.orange));
		} else {
			holder.container.setCardBackgroundColor(activity.getColor(R.color.liteWhite));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tabs, viewGroup, false);
		return new TabViewHolder(view);
	}

	/**
	 * The insertion is reported at the last position, e.g. 3 once the list has grown from 3 to 4
	 * tabs, which lines up only because the new tab is added at the end of the shared list.
	 */
	public void addTab() {
		TabsManager.addTab();
		notifyItemInserted(tabs.size() - 1);
	}
}
