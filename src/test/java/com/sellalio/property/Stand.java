package com.sellalio.property;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.AuthBean;
import com.sellalio.property.utils.SpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import propertyserver.PropertyServer;

/** The property server's stand-in, started once for all tests, and waiting for the app's answers. */
public final class Stand {
    public static final PropertyServer SERVER = new PropertyServer();

    static {
        try {
            SERVER.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Stand() {
    }

    /** Resets the stand-in's data to its seed. */
    public static PropertyServer server() {
        // All tests share one instance, so each call wipes what earlier tests changed.
        SERVER.reset();
        return SERVER;
    }

    /** Idles the main looper until the condition holds (answers come from the io threads). */
    public static void await(BooleanSupplier condition) {
        // The deadline is 15 s of real time. Each round runs 10 ms of looper time, then sleeps 20
        // ms of real time so io threads can post their answers.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs in through the app's own calls and caches what MainActivity and HomeFragment cache. */
    public static void signIn(String login, String password) {
        Context c = RuntimeEnvironment.getApplication();
        // These are the same values RegionActivity stores for code 1001.
        Container.baseUrl = "http://1001api.estate-host.example:8001/";
        SpUtil.putDistrictCode(c, "1001");
        SpUtil.putPort(c, "8001");
        Map<String, String> form = new HashMap<>();
        form.put("login_name", login);
        form.put("password", password);
        AuthBean auth = RetrofitHelper.getLoginApiService().loginAuth(form).blockingFirst();
        SpUtil.putToken(c, auth.getAccess_token());
        SpUtil.putTokenType(c, auth.getToken_type());
        SpUtil.putAccount(c, login);
        String token = SpUtil.getCompleteToken(c);
        // Appending "" turns the numeric id into the String that SpUtil stores.
        SpUtil.putUserId(c, RetrofitHelper.getHomeApiService().loadHomeInfo(token).blockingFirst().getData().getUser().getUser_id() + "");
        SpUtil.putMainAction(c, RetrofitHelper.getMainApiService().loadMainAction(token).blockingFirst().toString());
    }

    /** A small PNG in the cache folder. */
    public static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2A59DD);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Idles the main looper longer than a server answer takes. */
    public static void settle() {
        // The 500 ms are wall-clock time, not looper time, so slow server answers still get
        // delivered.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The soft keyboard's action key on the field, as the input method sends it. */
    public static void imeAction(EditText field) {
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info from the field's imeOptions, and the mask keeps only
        // the action id. Idling then runs the listeners it posts.
        field.onCreateInputConnection(info).performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int... ids) {
        return text(activity.getWindow().getDecorView(), ids);
    }

    /** The text of the view reached through the ids in turn. */
    public static String text(View view, int... ids) {
        // Each id is looked up under the view found before it. The last view must be a TextView,
        // or the cast throws ClassCastException.
        for (int id : ids) view = view.findViewById(id);
        return ((TextView) view).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A finger drag on the view: dy > 0 pulls down, dy < 0 pulls up. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Starting a quarter down for a pull down, or three quarters down for a pull up, keeps the
        // finger inside the view while |dy| is at most half the height. For example, height 400
        // and dy 200 go from 100 to 300.
        float y = dy > 0 ? view.getHeight() / 4f : view.getHeight() * 3 / 4f;
        // The gesture is down, a move halfway and up at the full distance, spread over 100 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
