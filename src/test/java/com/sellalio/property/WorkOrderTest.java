/*
 * Exercises the work-order screens end to end against the server that Stand.server() sets up
 * before each test, signed in by signIn. UI actions are driven through Robolectric, and because
 * results arrive on other threads each expectation is awaited with Stand.await. Outcomes are
 * checked both on screen and straight against the work-order API through order and create,
 * bypassing the UI. Dialog buttons are found by their visible text and popup entries by list
 * position. The 1600dp-tall screen gives the lists room to lay out every row, which the child
 * counts rely on.
 */
package com.sellalio.property;

import static com.sellalio.property.Stand.await;
import static com.sellalio.property.Stand.picture;
import static com.sellalio.property.Stand.text;
import static com.sellalio.property.Stand.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.RetrofitHelper;
import com.sellalio.property.moudle.network.bean.WorkOrderInfoBean;
import com.sellalio.property.ui.activity.CreateWorkOrderActivity;
import com.sellalio.property.ui.activity.DealOrderActivity;
import com.sellalio.property.ui.activity.InformationActivity;
import com.sellalio.property.ui.activity.PicLookActivity;
import com.sellalio.property.ui.activity.WorkOrderActivity;
import com.sellalio.property.ui.activity.WorkOrderLookActivity;
import com.sellalio.property.ui.fragment.WorkOrderFragment;
import com.sellalio.property.utils.SpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WorkOrderTest {
    /**
     * Static, so it lives across calls. pickHandler compares against it because the latest popup
     * may still be the one used before when the click has not yet opened a new list.
     */
    private static PopupWindow lastPopup;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Stand.server();
        Stand.signIn("wangwei", "wang123");
        // Every test begins with workType complain. The message-link test changes it to maintain,
        // so this reset keeps later tests on complain.
        Container.workType = "complain";
    }

    /**
     * Reads an order back from the API with the signed-in token, blocking until the first
     * response, so tests check what the server stored and not what the screen shows.
     */
    private WorkOrderInfoBean.DataBean.CaseBean order(int id) {
        return RetrofitHelper.getWorkOrderApiService().loadWorkOrderInfo(Container.getBaseWorkOrder(),
                SpUtil.getCompleteToken(app), id).blockingFirst().getData().getCaseX();
    }

    /** Taps the button with this text in the dialog that shows. */
    private static void tapInDialog(String label) {
        // Only the most recent dialog is searched, and the label must equal a TextView's whole
        // text; if nothing matches, find returns null and the click fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), label).performClick();
    }

    /**
     * Searches depth-first in child order and returns the first match, so an earlier view with the
     * same text wins; returns null when nothing matches.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks the handler at this position in the popup list that opens. */
    private static void pickHandler(int position) {
        // Waits until a popup other than the one used last appears, so a popup from an earlier
        // pick is never reused.
        await(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != null && latest != lastPopup;
        });
        lastPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) lastPopup.getContentView();
        // Clicks by position with a null view and the position as id, which reaches the list's
        // item click listener without needing a laid-out row.
        list.performItemClick(null, position, position);
    }

    @Test
    public void messageLinkOpensHandlingOrLookingByStatusAndHandler() throws Exception {
        String url = "http://1001api.estate-host.example:8001/message";
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class,
                new Intent(app, InformationActivity.class).putExtra("infoIntent", url)).setup().get();
        WebView web = info.findViewById(R.id.atif_webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the page is fetched over OkHttp with the same
        // extra headers the activity gave loadUrl. Its links are then fed to the WebViewClient by
        // hand.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url)
                .headers(Headers.of(shadowOf(web).getLastAdditionalHttpHeaders())).build()).execute().body().string();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Collects every single-quoted href in the page.
        Matcher link = Pattern.compile("href='([^']*)'").matcher(html);
        ArrayList<String> links = new ArrayList<>();
        while (link.find()) links.add(link.group(1).replace("\"", "%22")); // as a WebView hands them on

        // The link for content 2 is expected to open DealOrderActivity with case_id 2. The start
        // is awaited, since it may come after a background request.
        client.shouldOverrideUrlLoading(web, links.stream().filter(l -> l.contains("content:2}")).findFirst().get());
        await(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent deal = shadowOf(info).getNextStartedActivity();
        assertEquals(DealOrderActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals(2, deal.getIntExtra("case_id", 0));

        // The link for content 6 switches workType to maintain and opens WorkOrderLookActivity
        // instead.
        client.shouldOverrideUrlLoading(web, links.stream().filter(l -> l.contains("content:6}")).findFirst().get());
        await(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals("maintain", Container.workType);
        assertEquals(WorkOrderLookActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsByTabAcceptRefreshesTheRowAndAHandledOrderLeavesTheFirstTab() {
        Activity activity = Robolectric.buildActivity(WorkOrderActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.atwo_viewpager);
        // Page 0 (mine) and page 1 (all) each hold a WorkOrderFragment, and their RecyclerViews
        // are read directly.
        WorkOrderFragment mine = (WorkOrderFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        WorkOrderFragment all = (WorkOrderFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView mineList = mine.getView().findViewById(R.id.frgwo_recylceview);
        RecyclerView allList = all.getView().findViewById(R.id.frgwo_recylceview);
        // The seeded data gives one row on the first page and four on the second; the row at index
        // 3 is the new order.
        await(() -> mineList.getChildCount() == 1 && allList.getChildCount() == 4);
        assertEquals("楼道堆放杂物", text(mineList.getChildAt(0), R.id.itwo_tv_title));
        View newOrder = allList.getChildAt(3);
        assertEquals("新工单", text(newOrder, R.id.itwo_tv_caozuo));
        View accept = newOrder.findViewById(R.id.itwo_btn_accept);
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertEquals(View.GONE, newOrder.findViewById(R.id.itwo_btn_handler).getVisibility());
        assertEquals(((View) accept.getParent()).getWidth(), accept.getRight()); // at the right edge

        // Accepting is expected to update that row in place: the status becomes 处理中, the disposer
        // 王伟, and the toast reads 接单成功.
        accept.performClick();
        await(() -> "处理中".equals(text(allList.getChildAt(3), R.id.itwo_tv_caozuo)));
        assertEquals("王伟", text(allList.getChildAt(3), R.id.itwo_tv_disposer));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());

        // The handler button starts DealOrderActivity. Feeding back result code 101 with case_id 2
        // must drop that order from the first list, leaving it empty.
        mineList.getChildAt(0).findViewById(R.id.itwo_btn_handler).performClick();
        Intent deal = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealOrderActivity.class.getName(), deal.getComponent().getClassName());
        shadowOf(activity).receiveResult(deal, 101, new Intent().putExtra("case_id", 2));
        await(() -> mineList.getAdapter().getItemCount() == 0);

        // The action-bar operation on the list screen opens order creation.
        activity.findViewById(R.id.actionbar_tv_operation).performClick();
        assertEquals(CreateWorkOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createWithUpToFivePhotosAfterTheChecks() throws Exception {
        CreateWorkOrderActivity create = Robolectric.buildActivity(CreateWorkOrderActivity.class).setup().get();
        // Submitting with no content is refused with 请填写内容.
        create.findViewById(R.id.actionbar_tv_operation).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());

        type(create, R.id.atck_et_content, "3号楼门禁失灵");
        type(create, R.id.atck_et_phoner, "周女士");
        create.findViewById(R.id.atck_tv_priority).performClick();
        // Priority comes from a dialog and the handler from a popup list, where position 1 is 李娜.
        tapInDialog("高");
        assertEquals("高", text(create, R.id.atck_tv_priority));
        create.findViewById(R.id.atck_tv_handler).performClick();
        pickHandler(1);
        assertEquals("李娜", text(create, R.id.atck_tv_handler));

        LinearLayout pics = create.findViewById(R.id.atck_ll_ims);
        // The add button is the last child of the picture row; tapping it starts a picker for
        // result.
        pics.getChildAt(pics.getChildCount() - 1).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        // Six file URIs, a to f, are returned. The row ends with five photos and the add button
        // gone, so one picture is dropped.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(picture("a.png"))));
        for (String name : new String[]{"b.png", "c.png", "d.png", "e.png", "f.png"}) {
            clip.addItem(new ClipData.Item(Uri.fromFile(new File(picture(name)))));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(5, pics.getChildCount()); // five photos, no add button

        create.findViewById(R.id.actionbar_tv_operation).performClick();
        // Creation finishes the activity. The new order is read back as id 7 and must carry the
        // title, dealer, priority and all five pictures.
        await(create::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        WorkOrderInfoBean.DataBean.CaseBean order = order(7);
        assertEquals("3号楼门禁失灵", order.getTitle());
        assertEquals("李娜", order.getDealer());
        assertEquals("高", order.getPrior());
        assertEquals(5, order.getPic_bigs().size());
    }

    @Test
    public void handleAssignsThenFinishes() {
        DealOrderActivity deal = Robolectric.buildActivity(DealOrderActivity.class,
                new Intent(app, DealOrderActivity.class).putExtra("case_id", 2)).setup().get();
        // Details load asynchronously; case 2 shows the title 楼道堆放杂物 and priority 中.
        await(() -> "楼道堆放杂物".equals(text(deal, R.id.atdl_tv_title)));
        assertEquals("中", text(deal, R.id.atdl_tv_priority));
        deal.findViewById(R.id.atdl_tv_handler).performClick();
        // In this handler list 李娜 is at position 2, one later than in the create list, because
        // position 0 is 已完结, as the second half shows.
        pickHandler(2);
        assertEquals("李娜", text(deal, R.id.atdl_tv_handler));
        deal.findViewById(R.id.actionbar_tv_operation).performClick();
        await(deal::isFinishing);
        // 101 is the result code that the list test feeds back to drop a handled order.
        assertEquals(101, shadowOf(deal).getResultCode());
        assertEquals("李娜", order(2).getDealer());

        DealOrderActivity finish = Robolectric.buildActivity(DealOrderActivity.class,
                new Intent(app, DealOrderActivity.class).putExtra("case_id", 3)).setup().get();
        await(() -> "垃圾未及时清运".equals(text(finish, R.id.atdl_tv_title)));
        finish.findViewById(R.id.atdl_tv_handler).performClick();
        // Choosing 已完结 instead of a person finishes the order, so the server status becomes 已完结.
        pickHandler(0);
        assertEquals("已完结", text(finish, R.id.atdl_tv_handler));
        finish.findViewById(R.id.actionbar_tv_operation).performClick();
        await(finish::isFinishing);
        assertEquals("已完结", order(3).getStatus());
    }

    @Test
    public void lookShowsDetailsFromAnExtraOrAViewLinkAndThumbnailsOpenTheViewer() throws Exception {
        // A VIEW intent whose URL carries case_id=1 as a query parameter is enough to show order
        // 1.
        WorkOrderLookActivity look = Robolectric.buildActivity(WorkOrderLookActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://1001api.estate-host.example:8001/case?case_id=1"))).setup().get();
        await(() -> "楼下装修噪音太大".equals(text(look, R.id.atlk_tv_title)));
        assertEquals("新工单", text(look, R.id.atlk_tv_caozuo));
        assertEquals("赵磊", text(look, R.id.atlk_tv_creator));
        assertEquals("13600136001", text(look, R.id.atlk_tv_phone));

        // Order 7 is created with two pictures through the API and then opened by the case_id
        // extra.
        create("窗户破损", picture("c.png"), picture("d.png"));
        WorkOrderLookActivity withPictures = Robolectric.buildActivity(WorkOrderLookActivity.class,
                new Intent(app, WorkOrderLookActivity.class).putExtra("case_id", 7)).setup().get();
        LinearLayout thumbnails = withPictures.findViewById(R.id.atlk_ll_ims);
        await(() -> thumbnails.getChildCount() == 2);
        // Tapping the second thumbnail passes index 1 as seletePoint and the server's full-size
        // picture list as pics.
        thumbnails.getChildAt(1).performClick();
        Intent viewer = shadowOf(withPictures).getNextStartedActivity();
        assertEquals(PicLookActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("seletePoint", 0));
        assertEquals(order(7).getPic_bigs(), viewer.getStringArrayListExtra("pics"));
    }

    private void create(String title, String... pictures) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("title", title)
                .addFormDataPart("phone", "").addFormDataPart("name", "").addFormDataPart("prior", "低").addFormDataPart("towho", "1");
        for (String path : pictures) {
            body.addFormDataPart("pics[]", path, RequestBody.create(MediaType.parse("image/*"), new File(path)));
        }
        RetrofitHelper.getWorkOrderApiService().createWorkOrder(Container.getBaseWorkOrder(), SpUtil.getCompleteToken(app), body.build())
                .blockingFirst();
    }

    @Test
    public void aFailedPageOfOrdersIsAskedForAgain() {
        // Seven more orders on top of the four seeded give 11, so the all list shows a first page
        // of 10 and the 11th comes with the next page.
        for (int i = 0; i < 7; i++) create("工单" + i);
        Activity activity = Robolectric.buildActivity(WorkOrderActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.atwo_viewpager);
        WorkOrderFragment all = (WorkOrderFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView list = all.getView().findViewById(R.id.frgwo_recylceview);
        View refresh = all.getView().findViewById(R.id.frgwo_smartRefresh);
        await(() -> list.getAdapter().getItemCount() == 10);
        // Scrolls to the last row and waits until the list cannot scroll further down, the state
        // in which a pull at the bottom asks for the next page.
        list.scrollToPosition(9);
        await(() -> !list.canScrollVertically(1));
        String base = Container.baseUrl;
        Container.baseUrl = "http://localhost:1/"; // nothing answers there
        // The first drag hits the unreachable URL and must show 请检查网络. Once the base URL is
        // restored, a second drag must still fetch the missing page and bring the count to 11, so
        // a failed page is not counted as loaded.
        Stand.drag(refresh, -300);
        await(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        Container.baseUrl = base;
        Stand.drag(refresh, -300);
        await(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void pictureViewerPagesTheListFromTheTappedOne() throws Exception {
        // Three pictures with seletePoint 2 open on the last page. The wait ends once the
        // ImageView of the last page child has a drawable, since images load asynchronously.
        ArrayList<String> pics = new ArrayList<>();
        for (String name : new String[]{"e.png", "f.png", "g.png"}) pics.add(picture(name));
        PicLookActivity look = Robolectric.buildActivity(PicLookActivity.class, new Intent(app, PicLookActivity.class)
                .putStringArrayListExtra("pics", pics).putExtra("seletePoint", 2)).setup().get();
        ViewPager pager = look.findViewById(R.id.atpic_look_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        await(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(pager.getChildCount() - 1)
                .findViewById(R.id.item_im_look)).getDrawable() != null);
    }
}
