/*
 * Shows the rating layout, keeps the latest star value in rating as the bar changes, and wires its
 * two buttons to listeners that receive this dialog and a mode number.
 */
package rating;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.RatingBar;

import app.browser.DialogActionListener;
import app.browser.RatingDialogListener;

import com.xloader.HDvideodownloader.R;

/**
 * Asks for a star rating. "Rate" goes to RatingDialogListener (mode 1), "Later" to
 * DialogActionListener (mode 2).
 */
public class RatingDialog extends Dialog {
    public final Context context;
    /**
     * Starts at 0 and holds the bar's last value, so the button listeners, which get this dialog,
     * can read it.
     */
    public float rating = 0;
    public CountDownTimer timer;

    public RatingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rating_dialog);
        // findViewById finds these views only after setContentView above; called earlier, it would
        // return null.
        RatingBar ratingBar = findViewById(R.id.rating_dialog_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float value, boolean fromUser) {
                // fromUser is ignored, so changes made in code also update rating.
                rating = value;
            }
        });
        findViewById(R.id.rating_dialog_rate_btn).setOnClickListener(new RatingDialogListener(this, 1));
        findViewById(R.id.rating_dialog_later_btn).setOnClickListener(new DialogActionListener(this, 2));
    }
}
