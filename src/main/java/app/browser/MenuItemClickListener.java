/*
 * Acts on the choice made in a finished item's popup, using the DownloadItem and PopupMenu
 * captured at construction. It can open the file with another app, report the page, share the file
 * or show the save folder. The fragment supplies the context and starts the activities.
 */
package app.browser;

import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import app.model.DownloadItem;

import com.xloader.HDvideodownloader.R;

import java.util.Objects;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        public final FinishedFragment fragment;
        public final DownloadItem file;
        public final PopupMenu menu;

        public MenuItemClickListener(FinishedFragment fragment, DownloadItem file, PopupMenu menu) {
            this.fragment = fragment;
            this.file = file;
            this.menu = menu;
        }

        @Override
        public final boolean onMenuItemClick(android.view.MenuItem it) {
            FinishedFragment fragment = this.fragment;
            DownloadItem file = this.file;
            PopupMenu menu = this.menu;
            Objects.requireNonNull(fragment);
            int itemId = it.getItemId();
            if (itemId == R.id.fin_menu_open_with) {
                Intent intent = new Intent("android.intent.action.VIEW", file.getFileUri());
                intent.setDataAndType(file.getFileUri(), "video/*");
                fragment.startActivity(intent);
            } else if (itemId == R.id.fin_menu_report) {
                try {
                    // Appends a new child under finPageUrlReport that holds the item's page URL;
                    // any failure, including one while getting the reference, is swallowed and
                    // then no toast appears.
                    remote.RemoteDatabase.getInstance().getReference("finPageUrlReport").push().setValue("page url : " + file.getPageUrl());
                    Toast.makeText(fragment.context, "Report sent.We will fix the issue soon!", 1).show();
                } catch (Exception e) {
                }
            } else if (itemId == R.id.fin_menu_share) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("video/*");
                intent.putExtra("android.intent.extra.SUBJECT", "Video");
                intent.putExtra("android.intent.extra.STREAM", file.getFileUri());
                fragment.startActivity(Intent.createChooser(intent, "Share with"));
            } else if (itemId == R.id.fin_menu_show_location) {
                try {
                    // Shows the folder path rather than opening it: the public Movies directory
                    // plus a fixed subfolder name.
                    Toast.makeText(fragment.context, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/VancedFlix", 1).show();
                } catch (Exception e) {
                }
            }
            // The menu is dismissed for recognized and unrecognized ids alike, and true marks the
            // click as handled.
            menu.dismiss();
            return true;
        }
    }
