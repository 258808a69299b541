package com.lanratra.ibraceletplus.tecnoband.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A modal spinner shown while the app waits for the server or the band.
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        // Back can't dismiss it, so whoever shows it must dismiss it.
        setCancelable(false);
    }
}
