/*
 * Shows a TitleDialog and wires the caller's click listener to it.
 */
package com.velteto.accompanying.base.utils;

import android.content.Context;

import com.velteto.accompanying.base.dialog.TitleDialog;
import com.velteto.accompanying.base.listener.DialogClickListener;

public class DialogShowUtils {
    public static void showGoOut(Context context, DialogClickListener dialogClickListener) {
        TitleDialog dialog = new TitleDialog(context);
        dialog.show();
        dialog.setDialogClickListener(dialogClickListener);
    }
}
