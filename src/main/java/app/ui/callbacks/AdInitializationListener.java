package app.ui.callbacks;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.valdaro.hdvideodownloader.MainActivity;

public class AdInitializationListener implements OnInitializationCompleteListener {

    public AdInitializationListener(MainActivity mainActivity) {
    }

    /**
     * Marks ads as initialized once setup completes, whatever the per-adapter statuses. The
     * constructor ignores its activity.
     */
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        AppState.adsInitialized = true;
    }
}
