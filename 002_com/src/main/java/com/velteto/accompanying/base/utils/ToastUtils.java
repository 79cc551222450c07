/*
 * Shows short or long toasts from a string or a string resource through one shared Toast, so a new
 * message replaces the text of the current one instead of queuing behind it. Resource ids are
 * resolved with the application instance, and null or empty text shows nothing. A centered variant
 * and a UI-thread variant are also offered.
 */
package com.velteto.accompanying.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.velteto.accompanying.base.app.BaseApplication;

public class ToastUtils {

    /**
     * Created lazily on the first non-empty message and reused afterwards; it holds the
     * application context.
     */
    private static Toast toast;

    public static void showToast(int resId) {
        showToast(BaseApplication.getInstance(), Toast.LENGTH_SHORT, resId);
    }

    public static void showToast(String text) {
        showToast(BaseApplication.getInstance(), Toast.LENGTH_SHORT, text);
    }

    //居中toast
    public static void showCenterToast(String text) {
        // Creates a separate toast each time, so it neither replaces nor is replaced by the shared
        // one.
        Toast toast = Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongToast(int resId) {
        showToast(BaseApplication.getInstance(), Toast.LENGTH_LONG, resId);
    }

    public static void showLongToast(String text) {
        showToast(BaseApplication.getInstance(), Toast.LENGTH_LONG, text);
    }

    /**
     * Reached only from showToastOnUiThread, and always uses the long duration.
     */
    private static void showToast(Context context, String text) {
        showToast(context, Toast.LENGTH_LONG, text);
    }

    private static void showToast(Context context, int duration, int resId) {
        showToast(context, duration, context.getString(resId));
    }

    private static void showToast(final Context context, final int duration, final String text) {
        if (text == null || text.equals("")) {
            return;
        }
        {
            if (toast == null) {
                // The application context is used so the shared toast keeps no activity alive.
                toast = Toast.makeText(context.getApplicationContext(), text, duration);
            } else {
                toast.setText(text);
                toast.setDuration(duration);
            }
            toast.show();
        }

    }

    public static void showToastOnUiThread(final Activity context, final String text) {
        if (context != null) {
            // Posts the shared-toast call to the activity's UI thread; a null activity does
            // nothing.
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showToast(context, text);
                }
            });
        }
    }

}
