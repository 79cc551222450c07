package com.velteto.accompanying.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velteto.accompanying.activity.ui.MainActivity;
import com.velteto.accompanying.activity.ui.SplashActivity;
import com.velteto.stubs.server.CompanyServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start command (not one of the tests: its name is outside surefire's includes):
 * mvn -B test -pl 002_com -am -Dtest=StartMembers -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the stand-in server, launches SplashActivity, shows the first start's privacy dialog, agrees,
 * and walks on to the first settled screen; prints each screen's texts and saves PNGs under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMembers {

    @Test
    public void start() throws Exception {
        CompanyServer server = MembersServer.start();
        System.out.println("stand-in server: " + server.url());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MembersServer.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("ShowPrivacyDialog") != null);
        DialogFragment privacy = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("ShowPrivacyDialog");
        show("1-privacy", splash.getWindow().getDecorView(), privacy.getDialog().getWindow().getDecorView());

        privacy.getView().findViewById(R.id.tv_ok).performClick();
        MembersServer.waitFor(() -> splash.isFinishing() || ShadowDialog.getLatestDialog() != privacy.getDialog()
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        if (splash.isFinishing()) {
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            show("2-main", main.getWindow().getDecorView(), null);
        } else {
            Dialog dialog = ShadowDialog.getLatestDialog();
            show("2-update", splash.getWindow().getDecorView(), dialog.getWindow().getDecorView());
        }
    }

    private static void show(String name, View screen, View dialog) throws Exception {
        System.out.println("== " + name);
        printTexts(screen);
        if (dialog != null) printTexts(dialog);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (dialog != null) {
            canvas.drawColor(0x66000000);
            canvas.translate(0, Math.max(0, screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        File png = new File("target/members-start-" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
