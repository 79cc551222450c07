/*
 * Stand-in for the zxing-library helper (com.uuzuche.lib_zxing.activity.ZXingLibrary), which no registry
 * serves; 002_com's OA web screens call it before opening their scan screen. Written from those callers:
 * it keeps the screen size the scan screen sizes its frame by.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
