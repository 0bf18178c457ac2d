/*
 * Writes an ExtendableSavedState into a Parcel and reads it back through CREATOR. The super state
 * and three named bundles must survive, with the bundles in their original positions.
 */
package app.savedstate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtendableSavedStateTest {
    @Test
    public void parcelRoundTripKeepsSuperStateAndBundlesInOrder() {
        Bundle superState = new Bundle();
        superState.putInt("scroll", 12);
        ExtendableSavedState state = new ExtendableSavedState(superState);
        String[] names = {"sheet", "fab", "toolbar"};
        for (int i = 0; i < names.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("value", i);
            // states is indexed, so insertion order is what keyAt and valueAt check below.
            state.states.put(names[i], bundle);
        }

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinding is needed; otherwise reading would start at the end of what was written.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(12, ((Bundle) read.getSuperState()).getInt("scroll"));
        assertEquals(3, read.states.size());
        for (int i = 0; i < 3; i++) {
            // Each key and value must sit at the same index as before writing.
            assertEquals(state.states.keyAt(i), read.states.keyAt(i));
            assertEquals(state.states.valueAt(i).getInt("value"), read.states.valueAt(i).getInt("value"));
        }
    }
}
