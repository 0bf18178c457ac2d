/*
 * Shows a dialog naming a flagged host and turns its two buttons into one boolean decision for the
 * caller. onCreate inflates the layout, fills in the host and wires both buttons. The listener is
 * called after dismiss, so it runs while the dialog is already closing.
 */
package app.blocker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xloader.HDvideodownloader.R;

/**
 * Warns that a host is on the harmful-site list. Each button dismisses the dialog and reports the
 * choice to the listener.
 */
public class HarmfulSiteDialog extends Dialog {
    public final String host;
    public final BlockDecisionListener listener;

    public HarmfulSiteDialog(Context context, String host, BlockDecisionListener listener) {
        super(context);
        this.host = host;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harmful_site_dialog);
        ((TextView) findViewById(R.id.harmful_site_host_txt)).setText(host);
        findViewById(R.id.harmful_site_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onBlockDecision(true);
            }
        });
        findViewById(R.id.harmful_site_home_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onBlockDecision(false);
            }
        });
    }
}
