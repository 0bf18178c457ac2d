/*
 * Handles the tutorial's continue button. On a first run the agree radio button must be checked.
 * Then isFirst is saved as false, so the splash screen sends later launches straight to
 * MainActivity, which opens now. Without agreement, a toast asks for it and the tutorial stays
 * open. On later visits the button just closes the tutorial.
 */
package app.ui.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.valdaro.hdvideodownloader.MainActivity;
import com.valdaro.hdvideodownloader.TutorialActivity;

public final class TutorialContinueListener implements View.OnClickListener {
	public final TutorialActivity tutorialActivity;

	public TutorialContinueListener(TutorialActivity tutorialActivity) {
		this.tutorialActivity = tutorialActivity;
	}

	@Override
	public final void onClick(View view) {
		TutorialActivity activity = tutorialActivity;
		if (activity.isFirst) {
			if (activity.agreeRadioButton.isChecked()) {
				SharedPreferences.Editor editor = activity.getSharedPreferences("UserProfile", Context.MODE_PRIVATE).edit();
				editor.putBoolean("isFirst", false);
				editor.apply();
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			} else {
				Toast.makeText(activity, "Please agree with privacy policy", Toast.LENGTH_LONG).show();
			}
		} else {
			activity.finish();
		}
	}
}
