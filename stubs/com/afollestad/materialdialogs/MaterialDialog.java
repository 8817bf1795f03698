// Stand-in for material-dialogs 0.9 (third-party, its support-library build not usable here): the progress dialog the app builds.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A dialog with a spinner (or a bar) and a text. */
public class MaterialDialog extends Dialog {

    /**
     * Lays out just a spinner or bar beside the content text in a plain LinearLayout, unlike
     * material-dialogs, which inflates its own themed layout with title and buttons.
     */
    MaterialDialog(Builder b) {
        super(b.context);
        LinearLayout box = new LinearLayout(b.context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (20 * b.context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        if (b.progress) {
            ProgressBar bar = b.indeterminate ? new ProgressBar(b.context)
                    : new ProgressBar(b.context, null, android.R.attr.progressBarStyleHorizontal);
            if (!b.indeterminate) {
                bar.setMax(b.max);
            }
            box.addView(bar);
        }
        TextView text = new TextView(b.context);
        text.setText(b.content);
        text.setPadding(pad, 0, 0, 0);
        box.addView(text);
        setContentView(box);
        setCancelable(b.cancelable);
    }

    public static class Builder {
        final Context context;
        boolean cancelable = true;
        boolean progress;
        boolean indeterminate;
        int max;
        CharSequence content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
