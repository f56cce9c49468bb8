/*
 * Checks rules the app keeps outside its screens: which actions the cached action list grants,
 * phone and ID number checks, picture compression, the form fields two presenters send, how
 * TokenInterceptor treats refused renewals, and which network errors BaseObserver toasts. The
 * network tests point Container.baseUrl at a per-test MockWebServer, queue canned responses, and
 * read the sent form bodies back in order through nextBody. Presenters get views made by noop, so
 * their callbacks do nothing.
 */
package com.sellalio.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sellalio.property.base.BaseObserver;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.utils.TokenInterceptor;
import com.sellalio.property.presenter.DealWorkOrderAtPtr;
import com.sellalio.property.presenter.UserSettingPtr;
import com.sellalio.property.ui.utils.BitmapUtils;
import com.sellalio.property.ui.utils.FileUtil;
import com.sellalio.property.utils.HaveActionUtils;
import com.sellalio.property.utils.SpUtil;
import com.sellalio.property.utils.VerifyUtils;
import com.sellalio.property.view.IDealOrderAtView;
import com.sellalio.property.view.IUserSettingView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A new scripted server for each test instance; the tests that use it start it themselves, and
     * stop shuts it down after each test.
     */
    private final MockWebServer scripted = new MockWebServer();

    @After
    public void stop() throws Exception {
        scripted.shutdown();
    }

    @SuppressWarnings("unchecked")
    private static <V> V noop(Class<V> view) {
        return (V) Proxy.newProxyInstance(view.getClassLoader(), new Class[]{view}, (proxy, method, args) -> null);
    }

    private String nextBody() throws InterruptedException {
        // Waits up to ten seconds, since presenters send their requests off the test thread.
        RecordedRequest request = scripted.takeRequest(10, TimeUnit.SECONDS);
        return request.getBody().readUtf8();
    }

    @Test
    public void actionsCountOnlyWithStatusOne() {
        // With nothing cached, no action is granted.
        assertFalse(HaveActionUtils.hasAction("投诉接单", app));
        // Only an entry whose name matches and whose status is 1 grants the action: a has status
        // 1, b has status 0, and no entry is named 报修接单.
        SpUtil.putMainAction(app, "{data:{a:{name:'投诉接单',status:1},b:{name:'投诉指派',status:0}}}");
        assertTrue(HaveActionUtils.hasAction("投诉接单", app));
        assertFalse(HaveActionUtils.hasAction("投诉指派", app));
        assertFalse(HaveActionUtils.hasAction("报修接单", app));
        // One entry that is not an object makes the lookup fail as a whole, so even the
        // well-formed b with status 1 does not count.
        SpUtil.putMainAction(app, "{data:{a:'broken',b:{name:'投诉接单',status:1}}}");
        assertFalse(HaveActionUtils.hasAction("投诉接单", app));
    }

    @Test
    public void mobileAndIdCardRules() {
        assertFalse(VerifyUtils.isMobileNumber("12800138000"));
        // Rejected because its birth date part, 19491331, has month 13; SettingsSessionTest
        // accepts the same number with 1231.
        assertFalse(VerifyUtils.isLegalId("11010519491331002X"));
    }

    @Test
    public void compressedPictureStaysUnderTheLimit() throws Exception {
        Bitmap noise = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        // Seed 1 makes the picture the same on every run, and random opaque pixels keep PNG from
        // shrinking it, so the source file is well above the 30000-byte limit.
        Random random = new Random(1);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 800; x++) noise.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
        }
        File original = new File(app.getCacheDir(), "noise.png");
        try (FileOutputStream out = new FileOutputStream(original)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String path = BitmapUtils.compress(original.getAbsolutePath(), 30000, app);
        assertTrue(new File(path).length() <= 30000);
        assertTrue(path.startsWith(FileUtil.getPicRootPath(app)));
        assertTrue(BitmapFactory.decodeFile(path).getWidth() > 0);
    }

    @Test
    public void sexIsSentAsTheServerWords() throws Exception {
        scripted.start();
        Container.baseUrl = scripted.url("/").toString();
        UserSettingPtr ptr = new UserSettingPtr(noop(IUserSettingView.class));
        // Paired by index: 男 goes out as male, 女 as female, an empty choice as neutral, and 保密 as
        // an empty sex field.
        String[] sent = {"男", "女", "", "保密"};
        String[] expected = {"sex=male", "sex=female", "sex=neutral", "sex="};
        for (int i = 0; i < sent.length; i++) {
            // One answer is queued per call, so each update completes.
            scripted.enqueue(new MockResponse().setBody("{\"status_code\":100000}"));
            ptr.upUserInfo(app, "王伟", "", sent[i]);
            // Wrapping the body in & makes the match a whole field, so sex= cannot match inside
            // sex=male.
            assertTrue(("&" + nextBody() + "&").contains("&" + expected[i] + "&"));
        }
    }

    @Test
    public void handlerIdIsSentOnlyWhenAssigning() throws Exception {
        scripted.start();
        Container.baseUrl = scripted.url("/").toString();
        DealWorkOrderAtPtr ptr = new DealWorkOrderAtPtr(noop(IDealOrderAtView.class));
        // Both answers are queued up front, and the two requests take them in order.
        scripted.enqueue(new MockResponse().setBody("{\"status_code\":100000}"));
        scripted.enqueue(new MockResponse().setBody("{\"status_code\":100000}"));
        ptr.upDataWorkOrder(app, "2", "高", "指派", "3");
        assertTrue(nextBody().contains("user_id=3"));
        // A status other than the assigning one, here 已完结, drops user_id even though a handler id
        // is passed.
        ptr.upDataWorkOrder(app, "2", "高", "已完结", "3");
        assertFalse(nextBody().contains("user_id"));
    }

    private Response call(String token) throws Exception {
        Request.Builder request = new Request.Builder().url(scripted.url("/api/index"));
        // With a null token no Authorization header is sent, which the last case of the renewal
        // test relies on.
        if (token != null) request.header("Authorization", token);
        return new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).build().newCall(request.build()).execute();
    }

    @Test
    public void renewalRefusedByStatusBecomes1500AndCallsWithoutTokenAreLeftAlone() throws Exception {
        scripted.start();
        // Pointing Container.baseUrl here lets the renewal request that the interceptor makes
        // after a 403 take the second queued answer.
        Container.baseUrl = scripted.url("/").toString();
        SpUtil.putToken(app, "old");
        scripted.enqueue(new MockResponse().setResponseCode(403).setBody("denied"));
        scripted.enqueue(new MockResponse().setBody("{\"status_code\":400001}"));
        Response refused = call("bearer old");
        // The renewal answer carries status_code 400001, a refusal, so the interceptor turns the
        // reply into code 1500 while keeping the first reply's body and the stored token.
        assertEquals(1500, refused.code());
        assertEquals("denied", refused.body().string());
        assertEquals("old", SpUtil.getToken(app));
        scripted.enqueue(new MockResponse().setResponseCode(403).setBody("denied"));
        scripted.enqueue(new MockResponse().setResponseCode(401));
        // A renewal refused by HTTP status, here 401, ends the same way as one refused in the
        // body.
        assertEquals(1500, call("bearer old").code());

        scripted.enqueue(new MockResponse().setResponseCode(403));
        // Without an Authorization header the 403 reaches the caller unchanged.
        assertEquals(403, call(null).code());
    }

    @Test
    public void networkFailuresAreToasted() {
        BaseObserver<Object> observer = new BaseObserver<Object>() {
            @Override
            public void onNext(Object o) {
            }
        };
        observer.onError(new SocketTimeoutException());
        assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
        observer.onError(new UnknownHostException());
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        // Resetting clears the last toast, so the null below proves that an error of another kind
        // shows no toast.
        ShadowToast.reset();
        observer.onError(new IllegalStateException());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
