// Stand-in for the meow-bottom-navigation view (not served): a row of icons, one selected at a
// time, each with a count badge. Tapping an unselected icon calls the click listener and then
// selects it (show listener); tapping the selected one calls the reselect listener.
package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MeowBottomNavigation extends LinearLayout {

    public interface OnShowListener {
        void onShowItem(Model item);
    }

    public interface OnClickMenuListener {
        void onClickItem(Model item);
    }

    public interface OnReselectListener {
        void onReselectItem(Model item);
    }

    public static class Model {
        public final int id;
        public final int icon;

        public Model(int id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }

    private final List<Model> models = new ArrayList<>();
    private final List<FrameLayout> cells = new ArrayList<>();
    private int selectedId = -1;
    private OnShowListener onShowListener;
    private OnClickMenuListener onClickMenuListener;
    private OnReselectListener onReselectListener;

    public MeowBottomNavigation(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * The attributes only reach LinearLayout here; the library reads its mbn_ colour and style
     * attributes from them.
     */
    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void add(final Model model) {
        Context context = getContext();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        FrameLayout cell = new FrameLayout(context);
        cell.setPadding(pad, pad, pad, pad);
        cell.setClickable(true);
        ImageView icon = new ImageView(context);
        icon.setImageResource(model.icon);
        cell.addView(icon, new FrameLayout.LayoutParams(pad * 3, pad * 3, Gravity.CENTER));
        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(10);
        badge.setGravity(Gravity.CENTER);
        badge.setPadding(pad / 2, 0, pad / 2, 0);
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.RED);
        back.setCornerRadius(pad);
        badge.setBackground(back);
        badge.setVisibility(GONE);
        cell.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.id == selectedId) {
                    if (onReselectListener != null) onReselectListener.onReselectItem(model);
                    return;
                }
                if (onClickMenuListener != null) onClickMenuListener.onClickItem(model);
                show(model.id, true);
            }
        });
        models.add(model);
        cells.add(cell);
        addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        updateSelection();
    }

    /** Selects the item with this id and calls the show listener. */
    public void show(int id, boolean animate) {
        int index = indexOf(id);
        if (index < 0) return;
        selectedId = id;
        updateSelection();
        if (onShowListener != null) onShowListener.onShowItem(models.get(index));
    }

    public void setCount(int id, String count) {
        TextView badge = badge(id);
        if (badge == null) return;
        badge.setText(count);
        badge.setVisibility(VISIBLE);
    }

    public void clearCount(int id) {
        TextView badge = badge(id);
        if (badge == null) return;
        badge.setText("");
        badge.setVisibility(GONE);
    }

    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
    }

    public void setOnClickMenuListener(OnClickMenuListener listener) {
        onClickMenuListener = listener;
    }

    public void setOnReselectListener(OnReselectListener listener) {
        onReselectListener = listener;
    }

    private int indexOf(int id) {
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).id == id) return i;
        }
        return -1;
    }

    private TextView badge(int id) {
        int index = indexOf(id);
        return index < 0 ? null : (TextView) cells.get(index).getChildAt(1);
    }

    private void updateSelection() {
        for (int i = 0; i < models.size(); i++) {
            boolean selected = models.get(i).id == selectedId;
            FrameLayout cell = cells.get(i);
            cell.setSelected(selected);
            // Selection here only sets the icon to full or half opacity; the library raises the
            // selected icon into a circle above a curved bar.
            cell.getChildAt(0).setAlpha(selected ? 1f : 0.5f);
        }
    }
}
