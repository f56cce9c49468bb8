/*
 * Drives the app the way a user would, but without a device. It builds the launcher activity, then
 * keeps replacing current with each activity the previous one starts, through the mutual recursion
 * of open and follow. Only once that chain settles does run act on current: it types the region
 * code and clicks next, and, if a LoginActivity follows, it types the account and password. It
 * then dumps the visible texts and renders the decor view to a PNG. The qualifiers fix a 360x640
 * dp screen at xhdpi, which is 720x1280 px.
 */
package com.sellalio.property;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellalio.property.ui.activity.LoginActivity;
import com.sellalio.property.ui.activity.RegionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start on this machine (README): Robolectric hosts the manifest's LAUNCHER activity with
 * PropertyApp against the property server's stand-in, follows the screens it opens, and prints and
 * draws (target/screen.png) the one it reaches. With -Dcode, -Daccount and -Dpassword it signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * The activity reached last. Typing, clicks and the final dump all act on it, and open
     * overwrites it each time a new screen starts.
     */
    private Activity current;

    @Test
    public void run() throws Exception {
        Stand.server();
        // Resolves the activity the manifest marks as launcher for this app's own package; open
        // loads its class by the component name.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launcher);
        String code = System.getProperty("code");
        // Without -Dcode, or when the chain stopped somewhere other than RegionActivity, nothing
        // is typed and the reached screen is reported as it is.
        if (code != null && current instanceof RegionActivity) {
            type(R.id.atrg_et_region, code);
            current.findViewById(R.id.atrg_btn_next).performClick();
            // The click may start the next screen only after asynchronous work, so follow polls
            // instead of reading the started intent once.
            follow();
            if (current instanceof LoginActivity) {
                type(R.id.atlg_et_account, System.getProperty("account"));
                type(R.id.atlg_et_pw, System.getProperty("password"));
                current.findViewById(R.id.atlg_btn_login).performClick();
                follow();
            }
        }
        View root = current.getWindow().getDecorView();
        System.out.println("Screen: " + current.getClass().getSimpleName());
        print(root);
        // Uses the decor view's laid-out size; Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private void type(int id, String text) {
        ((EditText) current.findViewById(id)).setText(text);
    }

    /** Starts the activity of the intent, then each one it opens in turn, as Android would. */
    private void open(Intent intent) throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are laid out before follow polls it.
        current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        follow();
    }

    private void follow() throws Exception {
        Intent next = null;
        // Runs up to 30 rounds. Each round advances the main looper by 100 ms of virtual time and
        // sleeps 20 ms of real time so background threads can post their results. At most 3 s
        // virtual and about 0.6 s real pass before it gives up with current unchanged.
        for (int i = 0; i < 30 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(current).getNextStartedActivity();
            // open needs a component to load a class, so such an intent is dropped and polling
            // goes on.
            if (next != null && next.getComponent() == null) next = null; // e.g. the permission request
        }
        // Recursing into open means a chain of screens is followed until one starts nothing within
        // the polling window.
        if (next != null) open(next);
    }

    /**
     * Walks the tree depth-first in child order. An invisible or gone view hides its whole
     * subtree, and only non-empty texts are printed, indented by two spaces.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
