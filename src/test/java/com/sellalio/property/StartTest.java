/*
 * Checks where the splash screen routes. launch builds SplashActivity from the launcher intent,
 * lets its delayed start run and returns the intent it fired. The test reads that intent's target
 * before and after a token, district and port are stored.
 */
package com.sellalio.property;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.ui.activity.MainActivity;
import com.sellalio.property.ui.activity.RegionActivity;
import com.sellalio.property.ui.activity.SplashActivity;
import com.sellalio.property.utils.SpUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sellalio.property");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, screen.getChildCount()); // the app's name alone
        // 600 ms of virtual main-looper time is expected to cover the splash delay; if nothing was
        // started, the null return makes the caller's getComponent fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutTokenOpensRegionElseMainOnTheStoredDistrict() {
        assertEquals(RegionActivity.class.getName(), launch().getComponent().getClassName());

        // District 1001 and port 8001 are expected to be built into the base URL as the host
        // prefix 1001api and the port 8001.
        SpUtil.putToken(RuntimeEnvironment.getApplication(), "abc");
        SpUtil.putDistrictCode(RuntimeEnvironment.getApplication(), "1001");
        SpUtil.putPort(RuntimeEnvironment.getApplication(), "8001");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("http://1001api.property-service.example:8001/", Container.baseUrl);
    }
}
