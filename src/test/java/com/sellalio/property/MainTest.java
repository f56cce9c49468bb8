/*
 * Robolectric tests that drive the main screen with its home, door and notice tabs, pushed
 * refreshes and the monitoring screen, each after Stand.server() and Stand.signIn. Most tests
 * start from main() and then click real views, using await for any state that arrives
 * asynchronously. Container.baseUrl is switched to an unreachable address to force failures and
 * restored afterwards, and Container.workType is static state that a home section click writes.
 */
package com.sellalio.property;

import static com.sellalio.property.Stand.await;
import static com.sellalio.property.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.ui.activity.GVInfoActivity;
import com.sellalio.property.ui.activity.MainActivity;
import com.sellalio.property.ui.activity.MonitoringActivity;
import com.sellalio.property.ui.activity.WorkOrderActivity;
import com.sellalio.property.ui.fragment.GVFragment;
import com.sellalio.property.ui.fragment.HomeFragment;
import com.sellalio.property.ui.fragment.OpenDoorFragment;
import com.sellalio.property.utils.HaveActionUtils;
import com.sellalio.property.utils.SpUtil;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Application context used for stored preferences, the push broadcast and package manager
     * lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private MainActivity main() {
        Stand.server();
        Stand.signIn("wangwei", "wang123");
        // Resets the stored main action to empty before the activity starts.
        SpUtil.putMainAction(app, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user's name on the home page marks the first load as done.
        await(() -> "王伟".equals(text(main, R.id.frghm_tv_name)));
        return main;
    }

    /**
     * Returns the first fragment of the type among the activity's support fragments, or null;
     * child fragments are not searched.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void mainCachesActionsSwitchesTabsAndAsksForStorage() {
        MainActivity main = main();
        // Waits for the cached action list, then checks the storage permission request
        // MainActivity made.
        await(() -> HaveActionUtils.hasAction("报修指派", app));
        assertEquals(MainActivity.RC_APP_PERM, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Each tab click shows its fragment and hides the previous one; the null checks cover a
        // tab whose fragment has not been added yet.
        main.findViewById(R.id.atma_rb_2).performClick();
        await(() -> fragment(main, OpenDoorFragment.class) != null && fragment(main, OpenDoorFragment.class).isVisible());
        assertTrue(fragment(main, HomeFragment.class).isHidden());
        main.findViewById(R.id.atma_rb_3).performClick();
        await(() -> fragment(main, GVFragment.class) != null && fragment(main, GVFragment.class).isVisible());
        assertTrue(fragment(main, OpenDoorFragment.class).isHidden());
        main.findViewById(R.id.atma_rb_1).performClick();
        await(() -> fragment(main, HomeFragment.class).isVisible());

        // denied for good: the settings dialog
        shadowOf(main).clearNextStartedActivities();
        // A denial reply makes easypermissions start its settings dialog holder, and the intent
        // must resolve, which needs that activity in the manifest.
        main.onRequestPermissionsResult(MainActivity.RC_APP_PERM, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent open = shadowOf(main).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(open, 0));
        // The holder is built from the captured intent, since Robolectric does not start
        // activities on its own.
        Activity holder = Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, open).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("需要读写权限，负责无法运行", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 设置
        Stand.await(() -> true);
        // The positive button opens this app's details page in the system settings.
        Intent settings = shadowOf(holder).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.sellalio.property", settings.getDataString());

        // made again by the system: the saved home page is not restored under a new one
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // Exactly one HomeFragment after recreate; a second would mean a fresh one was added
        // beside the restored one.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).count());
    }

    @Test
    public void homeShowsTilesAndATileOpensItsOrdersAndClearsNew() {
        MainActivity main = main();
        View complain = main.findViewById(R.id.frghm_HI_complain);
        // The complain section shows count 3 and its first title, and its second entry carries the
        // new marker.
        assertEquals("3", text(main, R.id.frghm_HI_complain, R.id.item_hm_num));
        assertEquals("垃圾未及时清运", text(main, R.id.frghm_HI_complain, R.id.itme_hm_content1));
        assertEquals(View.VISIBLE, complain.findViewById(R.id.itme_hm_new2).getVisibility());
        assertEquals("2", text(main, R.id.frghm_HI_maintain, R.id.item_hm_num));
        assertEquals("停水通知", text(main, R.id.frghm_tv_noticetitle));
        assertEquals(View.VISIBLE, main.findViewById(R.id.frghm_iv_redcricle).getVisibility());
        AppBarLayout bar = main.findViewById(R.id.frghm_appbar);
        // Collapses without animation, then waits for the bar to move up before checking the fade.
        bar.setExpanded(false, false);
        await(() -> bar.getTop() < 0);
        assertEquals(0f, main.findViewById(R.id.frghm_tv_set).getAlpha(), 0.001f); // faded out when collapsed

        // Preset to the other type so the assertion shows that the click wrote complain.
        Container.workType = "maintain";
        complain.performClick();
        assertEquals("complain", Container.workType);
        assertEquals(WorkOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Pulls down on each check until a reload clears the new marker on the complain section.
        await(() -> {
            Stand.drag(main.findViewById(R.id.frghm_smartFresh), 300);
            return complain.findViewById(R.id.itme_hm_new2).getVisibility() == View.GONE;
        });
        // The maintain section's marker is unaffected.
        assertEquals(View.VISIBLE, main.findViewById(R.id.frghm_HI_maintain).findViewById(R.id.itme_hm_new2).getVisibility());
    }

    @Test
    public void pushedRefreshReloadsTheHome() {
        MainActivity main = main();
        Map<String, String> finish = new HashMap<>();
        finish.put("case_id", "3");
        finish.put("status", "已完结");
        // Closes case 3 directly through the API and blocks for the reply, so the complain count
        // on the server drops from 3 to 2.
        RetrofitHelper.getWorkOrderApiService().upDataWorkOrder(Container.baseUrl + "api/case/complain",
                SpUtil.getCompleteToken(app), finish).blockingFirst();
        // refreshHomeData 0 must leave the home as it is, so the old count 3 still shows after
        // settling.
        push("{\"refreshHomeData\":\"0\"}");
        Stand.settle(); // longer than a reload takes
        assertEquals("3", text(main, R.id.frghm_HI_complain, R.id.item_hm_num));
        // Value 1 triggers a reload that picks up the closed case.
        push("{\"refreshHomeData\":\"1\"}");
        await(() -> "2".equals(text(main, R.id.frghm_HI_complain, R.id.item_hm_num)));
    }

    /**
     * Sends a message-received broadcast with the package name as category, content type index and
     * the given extras JSON.
     */
    private void push(String extras) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "index").putExtra(JPushInterface.EXTRA_EXTRA, extras));
        Stand.await(() -> true);
    }

    @Test
    public void doorsListSluicesThenGuardsAndOpenThroughTheDialog() {
        MainActivity main = main();
        main.findViewById(R.id.atma_rb_2).performClick();
        await(() -> main.findViewById(R.id.frgop_rl) != null);
        RecyclerView list = main.findViewById(R.id.frgop_rl);
        // Rows list sluices before guards, so the guard checked in the last assert is at index 2.
        await(() -> list.getChildCount() == 3);
        assertEquals("东门车行道闸", text(list.getChildAt(0), R.id.itemop_tv_name));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.itemop_bt_close).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.itemop_bt_close).getVisibility());
        assertEquals("1号楼单元门禁", text(list.getChildAt(2), R.id.itemop_tv_name));

        list.getChildAt(2).findViewById(R.id.itemop_bt_open).performClick();
        OpenDoorFragment doors = fragment(main, OpenDoorFragment.class);
        // The confirm dialog is a child fragment of the door fragment, so it is found in that
        // fragment's child manager.
        await(() -> !doors.getChildFragmentManager().getFragments().isEmpty());
        DialogFragment dialog = (DialogFragment) doors.getChildFragmentManager().getFragments().get(0);
        View view = dialog.getView();
        assertEquals("确认是否开门", text(view, R.id.dg_tv_title));
        assertEquals("1号楼单元门禁", text(view, R.id.dg_tv_name));
        // Confirming opens the door: the toast names the channel and the dialog leaves the child
        // manager.
        view.findViewById(R.id.dg_btn_sure).performClick();
        await(() -> "1号楼单元门禁已开启".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> doors.getChildFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void noticesPageOnPullUpAndOpenTheNoticePage() {
        MainActivity main = main();
        // Saved so the real address can be restored between forced failures.
        String base = Container.baseUrl;
        Container.baseUrl = "http://localhost:1/"; // nothing answers there
        main.findViewById(R.id.atma_rb_3).performClick();
        await(() -> main.findViewById(R.id.frggv_rv) != null);
        RecyclerView list = main.findViewById(R.id.frggv_rv);
        View refresh = main.findViewById(R.id.frggv_smartRefresh);
        // The first load fails and shows the failure toast.
        await(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        Stand.drag(refresh, -300); // a pull-up before any list has come
        Container.baseUrl = base;
        Stand.drag(refresh, 300);
        // A pull-down after restoring the address loads a first page of 5.
        await(() -> list.getAdapter().getItemCount() == 5);
        list.scrollToPosition(4);
        // Scrolled to the end before paging, so the next pull-up asks for the next page.
        await(() -> !list.canScrollVertically(1));
        Container.baseUrl = "http://localhost:1/";
        // Reset so the await below only sees a toast from this failure.
        ShadowToast.reset();
        Stand.drag(refresh, -300);
        await(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        Container.baseUrl = base;
        Stand.drag(refresh, -300); // the failed page again
        // The retried page adds 2 rows to the first 5, giving 7.
        await(() -> list.getAdapter().getItemCount() == 7);

        list.scrollToPosition(0);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 carries id 7, which is passed to GVInfoActivity under intentKey.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("7", open.getStringExtra(GVInfoActivity.intentKey));
        GVInfoActivity page = Robolectric.buildActivity(GVInfoActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.atgv_webview);
        // The page loads its address with the stored token as the Authorization header.
        assertEquals("http://1001.property-host.example:8001/gv/7", shadowOf(web).getLastLoadedUrl());
        assertEquals(SpUtil.getCompleteToken(app), shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void monitoringShowsTwoNoticePagesBehindTheTabs() {
        // Signs in without opening MainActivity first.
        Stand.server();
        Stand.signIn("wangwei", "wang123");
        MonitoringActivity monitoring = Robolectric.buildActivity(MonitoringActivity.class).setup().get();
        ViewPager pager = monitoring.findViewById(R.id.atmn_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The radio button drives the pager, and the pager drives the radio buttons back, as the
        // final check shows.
        monitoring.findViewById(R.id.sliding_rb2).performClick();
        assertEquals(1, pager.getCurrentItem());
        await(() -> {
            // instantiateItem returns the fragment already made for page 1, whose list must reach
            // 5 items.
            RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.frggv_rv);
            return list.getAdapter().getItemCount() == 5;
        });
        pager.setCurrentItem(0);
        assertFalse(((android.widget.RadioButton) monitoring.findViewById(R.id.sliding_rb2)).isChecked());
    }
}
