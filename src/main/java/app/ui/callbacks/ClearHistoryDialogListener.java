/*
 * Handles the clear-history dialog in settings. It empties the shared HistoryStore list, shrinks
 * its capacity, writes the now-empty history to disk and shows a toast. It does not check which
 * button fired.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import app.storage.HistoryStore;

import com.valdaro.hdvideodownloader.SettingsActivity;

public final class ClearHistoryDialogListener implements DialogInterface.OnClickListener {
	public final SettingsActivity settingsActivity;

	public ClearHistoryDialogListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int whichButton) {
		Activity activity = settingsActivity;
		HistoryStore.history.clear();
		HistoryStore.history.trimToSize();
		// Saving after the clear persists the empty list; without it, the stored history on disk
		// would still hold the old entries.
		HistoryStore.getInstance(activity.getApplicationContext()).saveToDisk(activity);
		Toast.makeText(activity, "History cleared!", Toast.LENGTH_SHORT).show();
	}
}
