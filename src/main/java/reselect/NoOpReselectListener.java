package reselect;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;

/**
 * The bottom bar's reselect listener: tapping the selected slot again does nothing.
 */
public final class NoOpReselectListener implements MeowBottomNavigation.OnReselectListener {
    public static final NoOpReselectListener INSTANCE = new NoOpReselectListener();

    @Override
    public void onReselectItem(MeowBottomNavigation.Model item) {
    }
}
