// Small working replacement for the KProgressHUD library (not served by any reachable registry):
// a dialog with a spinner and a label, with only the members this app calls.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final ProgressBar spinner;
    private final TextView label;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        spinner = new ProgressBar(context);
        label = new TextView(context);
        layout.addView(spinner);
        layout.addView(label);
        dialog.setContentView(layout);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The spinner is the one style there is. */
    public KProgressHUD setStyle(Style style) {
        spinner.setIndeterminate(true);
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        spinner.setMax(maxProgress);
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    /** An indeterminate spinner keeps turning whatever the progress. */
    public void setProgress(int progress) {
        spinner.setProgress(progress);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
