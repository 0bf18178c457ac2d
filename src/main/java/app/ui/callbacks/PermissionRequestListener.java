/*
 * Dialog button handler that starts the runtime permission request for the captured strings, using
 * index as the request code. The outcome arrives in the activity's onRequestPermissionsResult with
 * that same code.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.valdaro.hdvideodownloader.MainActivity;

import java.util.Objects;

/**
 * Forwards the captured paths and index unchanged; the button pressed is ignored.
 */
public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String[] paths;
    public final int index;

    public PermissionRequestListener(MainActivity activity, String[] paths, int index) {
        this.activity = activity;
        this.paths = paths;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        String[] strArr = this.paths;
        int i = this.index;
        // A null activity fails here with NullPointerException before any request is made.
        Objects.requireNonNull(activity);
        ActivityCompat.requestPermissions(activity, strArr, i);
    }
}
