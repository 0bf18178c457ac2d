/*
 * A stateless listener for the bottom bar that ignores every click.
 */
package menu;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;

/**
 * The bottom bar's click listener: nothing to do, the show listener switches the screen.
 */
public final class NoOpMenuClickListener implements MeowBottomNavigation.OnClickMenuListener {
    /**
     * Holds no state, so one shared instance serves every use.
     */
    public static final NoOpMenuClickListener INSTANCE = new NoOpMenuClickListener();

    @Override
    public void onClickItem(MeowBottomNavigation.Model item) {
    }
}
