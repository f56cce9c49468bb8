/*
 * Drives the region, login and password-reset screens under Robolectric against the shared
 * property server, checking their toasts, the next started activity and what SpUtil stores. Each
 * test fills fields with Stand.type, submits by click or keyboard action, and uses Stand.await to
 * idle the main looper until answers from background threads arrive. Container.baseUrl is static,
 * so the login and reset tests set it themselves instead of relying on the region test having run
 * first.
 */
package com.sellalio.property;

import static com.sellalio.property.Stand.await;
import static com.sellalio.property.Stand.text;
import static com.sellalio.property.Stand.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.ui.activity.LoginActivity;
import com.sellalio.property.ui.activity.MainActivity;
import com.sellalio.property.ui.activity.RegionActivity;
import com.sellalio.property.ui.activity.ResetPwActivity;
import com.sellalio.property.utils.SpUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import propertyserver.PropertyServer;

@RunWith(RobolectricTestRunner.class)
public class RegionLoginTest {
    /**
     * JUnit makes a new instance for each test, so this resets the shared server's data to its
     * seed before every test.
     */
    private final PropertyServer server = Stand.server();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void districtCodeChecksAndStoresTheDistrict() {
        // windowFocusChanged(true) gives the window focus after the full lifecycle, as a screen on
        // display would have.
        RegionActivity region = Robolectric.buildActivity(RegionActivity.class).setup().windowFocusChanged(true).get();
        Stand.imeAction(region.findViewById(R.id.atrg_et_region));
        assertEquals("请输入小区编码", ShadowToast.getTextOfLatestToast());
        // The keyboard action on an empty field must raise exactly one toast, not one per key
        // event.
        assertEquals(1, ShadowToast.shownToastCount());

        type(region, R.id.atrg_et_region, "9999");
        region.findViewById(R.id.atrg_btn_next).performClick();
        // An unknown code is rejected only after a server round trip, so the toast is awaited
        // rather than asserted at once.
        await(() -> "小区编号有误".equals(ShadowToast.getTextOfLatestToast()));

        type(region, R.id.atrg_et_region, "1001");
        Stand.imeAction(region.findViewById(R.id.atrg_et_region));
        await(region::isFinishing);
        // Settling idles another half second, so a second, late start of an activity would be
        // caught by the null check below.
        Stand.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(region).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(region).getNextStartedActivity());
        assertEquals("1001", SpUtil.getDistrictCode(app));
        assertEquals("8001", SpUtil.getPort(app));
        // The code and port entered at the region step both go into the base URL every later call
        // uses: code 1001 as the host prefix and 8001 as the port.
        assertEquals("http://1001api.estate-host.example:8001/", Container.baseUrl);
    }

    @Test
    public void loginChecksFieldsAndStoresTheToken() {
        Container.baseUrl = "http://1001api.estate-host.example:8001/";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().windowFocusChanged(true).get();
        login.findViewById(R.id.atlg_btn_login).performClick();
        // An empty account and an empty password are rejected before any request, so these toasts
        // are checked at once, without await.
        assertEquals("请输入管理后台账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.atlg_et_account, "wangwei");
        login.findViewById(R.id.atlg_btn_login).performClick();
        assertEquals("请输入管理后台密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.atlg_et_pw, "wrong1");
        login.findViewById(R.id.atlg_btn_login).performClick();
        await(() -> "请输入正确的账号和密码".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must not leave the screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.atlg_et_pw, "wang123");
        EditText pw = login.findViewById(R.id.atlg_et_pw);
        // Idling lets the field lay out its new text, so the layout shows what is drawn: seven
        // mask characters for the seven letters of wang123.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("*******", pw.getLayout().getText().toString());
        Stand.imeAction(login.findViewById(R.id.atlg_et_pw));
        await(login::isFinishing);
        Stand.settle();
        // A good login starts MainActivity exactly once.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("bearer", SpUtil.getTokenType(app));
        assertEquals("wangwei", SpUtil.getAccount(app));
        // The token is the server's own, so only its length is checked.
        assertTrue(SpUtil.getToken(app).length() > 10);
    }

    @Test
    public void resetPasswordWithTheSmsCodeThenSignInWithTheNewOne() {
        Container.baseUrl = "http://1001api.estate-host.example:8001/";
        ResetPwActivity reset = Robolectric.buildActivity(ResetPwActivity.class,
                new Intent(app, ResetPwActivity.class).putExtra("from", "LoginActivity")).setup().get();
        type(reset, R.id.atreset_et_account, "lina");
        type(reset, R.id.atreset_et_phone, "13900139002");
        reset.findViewById(R.id.atreset_tv_verification).performClick();
        // The server keeps the code it sent for each phone number, so waiting for it proves the
        // request went out.
        await(() -> server.smsCode("13900139002") != null);
        // Each pass moves the main looper's clock on by half a second until the button label turns
        // into a countdown ending in s, during which the button must not be clickable.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return text(reset, R.id.atreset_tv_verification).endsWith("s");
        });
        assertTrue(!reset.findViewById(R.id.atreset_tv_verification).isClickable());

        type(reset, R.id.atreset_et_verification, server.smsCode("13900139002"));
        type(reset, R.id.atreset_et_newpw, "newpass1");
        type(reset, R.id.atreset_et_newpwagin, "newpass2");
        reset.findViewById(R.id.atreset_btn_sure).performClick();
        // Mismatched new passwords are caught locally, before any request.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.atreset_et_newpwagin, "newpass1");
        reset.findViewById(R.id.atreset_btn_sure).performClick();
        await(reset::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        // Signing in with the new password and getting user id 2 shows the reset took effect on
        // the server for this account.
        Stand.signIn("lina", "newpass1");
        assertEquals("2", SpUtil.getUserId(app));
    }
}
