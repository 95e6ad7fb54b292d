package com.prirozo.heartratexhx;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that shows the result of a measurement.
 */
public class ResultDialog extends Dialog {

    public ResultDialog(Context context, int theme) {
        // theme is a style resource id for the dialog's window.
        super(context, theme);
    }
}
