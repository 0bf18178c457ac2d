/*
 * Lists the shortcuts in the static ShortCutStore.shortcuts list as tiles, each with a favicon and
 * a title. Every holder wires a click listener that opens the shortcut and a long-click listener
 * that deletes it. The long-click listener reports removals through the static instance field, so
 * instance must refer to the adapter on screen before any long press.
 */
package app.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import app.storage.ShortCutStore;
import com.valdaro.hdvideodownloader.model.small.ShortCutModel;
import com.xloader.HDvideodownloader.R;

public class ShortCutAdapter extends RecyclerView.Adapter {
	public static ShortCutAdapter instance;

	public static class ShortCutViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Model from the last bind, read by both listeners when they fire.
		 */
		public ShortCutModel shortCut;

		public ImageView faviconView;
		public TextView titleView;
		public View container;

		public ShortCutViewHolder(View itemView) {
			super(itemView);

			faviconView = itemView.findViewById(R.id.item_shortcut_img);
			titleView = itemView.findViewById(R.id.item_shortcut_title);
			container = itemView.findViewById(R.id.item_shortcut_container);

			ShortCutClickListener clickListener = new ShortCutClickListener(this);
			container.setOnClickListener(clickListener);

			ShortCutLongClickListener longClickListener = new ShortCutLongClickListener(this);
			container.setOnLongClickListener(longClickListener);
		}
	}

	@Override
	public int getItemCount() {
		// A null store list counts as empty instead of failing.
		if (ShortCutStore.shortcuts == null) return 0;
		return ShortCutStore.shortcuts.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		ShortCutViewHolder holder = (ShortCutViewHolder) viewHolder;

		holder.shortCut = ShortCutStore.shortcuts.get(i);
		ShortCutModel model = ShortCutStore.shortcuts.get(i);
		Log.d("tabf", "onBindViewHolder: url : " + model.favicon_link);
		holder.titleView.setText(model.title);
		try {
			// Position 0 always shows the bundled drawable instead of its favicon link. Other rows
			// use that drawable only as a placeholder while their link loads, and load errors are
			// ignored.
			if (i == 0) {
				Glide.with(holder.itemView.getContext())
					.load(R.drawable.google)
					.into(holder.faviconView);
			} else Glide.with(holder.itemView.getContext())
				.load(model.favicon_link)
				.placeholder(R.drawable.google)
				.into(holder.faviconView);
		} catch (Exception ignored) {
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shortcut, viewGroup, false);
		return new ShortCutViewHolder(view);
	}
}
