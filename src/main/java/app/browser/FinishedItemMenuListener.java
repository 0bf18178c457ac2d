package app.browser;

import android.content.Intent;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.xloader.HDvideodownloader.R;

import app.model.DownloadItem;
import remote.RemoteDatabase;

import java.util.Objects;

public final class FinishedItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final OldDownloadsFragment fragment;

    public final DownloadItem item;

    public final PopupMenu popupMenu;

    public FinishedItemMenuListener(OldDownloadsFragment fragment, DownloadItem item, PopupMenu popupMenu) {
        this.fragment = fragment;
        this.item = item;
        this.popupMenu = popupMenu;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        OldDownloadsFragment fragment = this.fragment;
        DownloadItem downloadItem = this.item;
        PopupMenu menu = this.popupMenu;

        Objects.requireNonNull(fragment);

        switch (item.getItemId()) {
            case R.id.fin_menu_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                shareIntent.putExtra(Intent.EXTRA_STREAM, downloadItem.getFileUri());
                fragment.startActivity(Intent.createChooser(shareIntent, "Share with"));
                break;

            case R.id.fin_menu_open_with:
                Intent intent = new Intent(Intent.ACTION_VIEW, downloadItem.getFileUri());
                intent.setDataAndType(downloadItem.getFileUri(), "video/*");
                fragment.startActivity(intent);
                break;
            case R.id.fin_menu_show_location:
                try {
                    // The toast shows the public Movies directory with /VancedFlix appended; it
                    // only displays the path and does not check that the folder exists.
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                            .getAbsolutePath() + "/VancedFlix";
                    Toast.makeText(fragment.context, path, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
                break;
            case R.id.fin_menu_report:
                // report url
                try {
                    RemoteDatabase.getInstance().getReference("finPageUrlReport")
                            .push()
                            .setValue("page url : " + downloadItem.getPageUrl());
                    // The confirmation toast sits in the same try after setValue, so an exception
                    // from the database call skips it.
                    Toast.makeText(fragment.context, "Report sent.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
                break;
        }

        menu.dismiss();

        return true;
    }
}
