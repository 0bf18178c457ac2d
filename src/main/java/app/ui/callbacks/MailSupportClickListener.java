/*
 * Opens an email app addressed to the support address. When no app can take the intent, it falls
 * back to a long toast showing the address.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.valdaro.hdvideodownloader.SettingsActivity;

import java.util.Objects;

public class MailSupportClickListener
    implements View.OnClickListener {
    public final SettingsActivity activity;
    public MailSupportClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        SettingsActivity self = this.activity;
        Objects.requireNonNull(self);

        // SENDTO with a mailto: URI limits handlers to email apps rather than any share target.
        Intent emailIntent
            = new Intent("android.intent.action.SENDTO");

        Uri mailToUri = Uri.parse("mailto:team@mail.example");
        emailIntent.setData(mailToUri);

        // resolveActivity returns null when nothing handles the intent; checking first keeps
        // startActivity from throwing ActivityNotFoundException.
        if (emailIntent.resolveActivity(self
            .getPackageManager()) != null) {
            self.startActivity(emailIntent);
             return;
        }

        String mailText = "Mail to : team@mail.example";
        Toast.makeText(self, mailText,
             Toast.LENGTH_LONG).show();
    }
}
