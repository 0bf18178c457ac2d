/*
 * Forwards a tap on the tabs screen's menu control to TabsActivity.showMenuPopup, passing the
 * tapped view.
 */
package app.ui.callbacks;

import android.view.View;

import com.valdaro.hdvideodownloader.TabsActivity;

public class TabsMenuClickListener implements View.OnClickListener {

    public final TabsActivity tabsActivity;

    public TabsMenuClickListener(TabsActivity tabsActivity) {
        this.tabsActivity = tabsActivity;
    }

    @Override
    public void onClick(View v) {
        tabsActivity.showMenuPopup(v);
    }
}
