/*
 * Runs signed-in sessions through the settings and home screens against the shared property
 * server. The first test loads, checks and saves the profile, uploads an avatar through a faked
 * picker result, and logs out. The second expires the token on the server to check renewal, then
 * plants a token the server never issued to check the forced sign-out. me reads the profile back
 * through the app's own API service to confirm what the server stored.
 */
package com.sellalio.property;

import static com.sellalio.property.Stand.await;
import static com.sellalio.property.Stand.text;
import static com.sellalio.property.Stand.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.UserInfo;
import com.sellalio.property.ui.activity.MainActivity;
import com.sellalio.property.ui.activity.RegionActivity;
import com.sellalio.property.ui.activity.UserSettingActivity;
import com.sellalio.property.utils.SpUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import propertyserver.PropertyServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsSessionTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final PropertyServer server = Stand.server();

    private UserInfo.DataBeanX.DataBean me() {
        // Blocks on the first answer, sent with SpUtil's complete token; the profile sits two data
        // levels deep in that answer.
        return RetrofitHelper.getUserSetttingApiService().loadUserInfo(SpUtil.getCompleteToken(app)).blockingFirst().getData().getData();
    }

    @Test
    public void settingsLoadCheckSaveUploadAndLogOut() throws Exception {
        Stand.signIn("wangwei", "wang123");
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // The profile arrives off the main thread, so the name is awaited before it is checked.
        await(() -> "王伟".equals(text(settings, R.id.atset_et_name)));
        assertEquals("男", text(settings, R.id.atset_tv_sex));

        type(settings, R.id.atset_et_idCar, "110105194912310021");
        settings.findViewById(R.id.actionbar_tv_operation).performClick();
        // This number ends in 1 where the accepted one below ends in X, and it is refused before
        // any request.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(settings, R.id.atset_et_idCar, "11010519491231002.");
        // The field turns a typed dot into X.
        assertEquals("11010519491231002X", text(settings, R.id.atset_et_idCar));
        type(settings, R.id.atset_et_name, "王伟民");
        settings.findViewById(R.id.actionbar_tv_operation).performClick();
        await(settings::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The values are read back from the server, not from the screen, so this proves the save
        // reached it.
        assertEquals("王伟民", me().getName());
        assertEquals("11010519491231002X", me().getIdcard());

        UserSettingActivity again = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        again.findViewById(R.id.atset_im_tou).performClick();
        // Clicking the avatar starts a picker, whose intent is then answered with the URI of a
        // small PNG.
        Intent pick = shadowOf(again).getNextStartedActivity();
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(Stand.picture("me.png")))));
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The uploaded avatar's address on the server contains /files/.
        assertTrue(me().getAvatar().contains("/files/"));
        again.loadUserInfo(new Gson().fromJson("{status_code:'100000',data:{data:{id:1}}}", UserInfo.class)); // no name
        // A profile without a name clears the field to an empty string instead of keeping 王伟民.
        assertEquals("", text(again, R.id.atset_et_name));

        again.findViewById(R.id.atset_btn_back).performClick();
        // Logging out clears the token, empties the app's activity list and starts the region
        // screen.
        assertEquals("", SpUtil.getToken(app));
        assertTrue(again.isFinishing());
        assertTrue(PropertyApp.getInstance().getActivitys().isEmpty());
        assertEquals(RegionActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredTokenIsRenewedAndARefusedRenewalSignsOut() {
        Stand.signIn("wangwei", "wang123");
        String old = SpUtil.getToken(app);
        // One second past the token lifetime, so the stored token has expired on the server.
        server.advanceClock(PropertyServer.TOKEN_TTL + 1000);
        // Emptying the cached actions makes MainActivity fetch them again, so the await below also
        // waits for that load to succeed.
        SpUtil.putMainAction(app, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> "王伟".equals(text(main, R.id.frghm_tv_name)) && !SpUtil.getMainAction(app).isEmpty());
        // The expired token was replaced by a renewed one, and the session stayed open.
        assertNotEquals(old, SpUtil.getToken(app));
        assertTrue(!main.isFinishing());

        // A token the server never issued cannot be renewed.
        SpUtil.putToken(app, "never-issued");
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        await(() -> "登录超时".equals(ShadowToast.getTextOfLatestToast()));
        // A refused renewal closes both open screens, not just the one whose call failed.
        assertTrue(main.isFinishing() && settings.isFinishing());
        Intent next;
        // The application records other starts too, so the loop skips ahead to the one for
        // RegionActivity.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(RegionActivity.class.getName()));
        // That start carries FLAG_ACTIVITY_NEW_TASK, the flag a start from outside an activity
        // needs.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
