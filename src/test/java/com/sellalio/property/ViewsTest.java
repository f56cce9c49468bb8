/*
 * Checks single views and adapters built directly against a live activity that serves only as a
 * Context, with no screen flow. draw measures a view at an exact size and renders it into a bitmap
 * whose pixels are then sampled. tile and bind feed parsed JSON into a home tile or an adapter row
 * and read back texts and visibility. Inputs are written as lenient JSON, which Gson.fromJson
 * accepts with unquoted names and single quotes.
 */
package com.sellalio.property;

import static com.sellalio.property.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.sellalio.property.moudle.network.Container;
import com.sellalio.property.moudle.network.bean.HomeInfoBean;
import com.sellalio.property.moudle.network.bean.OpenDoorListBean;
import com.sellalio.property.moudle.network.bean.WorkOrderListBean;
import com.sellalio.property.ui.activity.PicLookActivity;
import com.sellalio.property.ui.adapter.OpendoorFrgAdapter;
import com.sellalio.property.ui.adapter.WorkOrderAdapter;
import com.sellalio.property.ui.customview.CircleImageView;
import com.sellalio.property.ui.customview.HomeItemLayout;
import com.sellalio.property.ui.customview.RoundImageView;
import com.sellalio.property.utils.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * A PicLookActivity with an empty picture list is only a themed Context here; JUnit builds a
     * new one for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(PicLookActivity.class,
            new android.content.Intent().putStringArrayListExtra("pics", new ArrayList<>())).setup().get();

    /**
     * Both measure specs are EXACTLY, so the view gets exactly width by height px whatever its own
     * size rules. Pixels the view does not paint stay transparent, because a new ARGB_8888 bitmap
     * starts all zero.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A uniform 50x50 source means any sampled pixel inside the drawn image equals the colour,
     * however the view scales or crops it.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void circleAndRoundImagesDrawTheirImageBandAndText() {
        CircleImageView circle = new CircleImageView(activity);
        circle.setImageBitmap(solid(Color.BLUE));
        Bitmap drawn = draw(circle, 200, 120);
        assertEquals(Color.BLUE, drawn.getPixel(100, 60));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(45, 5)); // outside the circle
        // A plain ColorDrawable must also be painted inside the circle, and with no drawable at
        // all the centre stays transparent.
        circle.setImageDrawable(new ColorDrawable(Color.RED));
        assertEquals(Color.RED, draw(circle, 200, 120).getPixel(100, 60));
        circle.setImageDrawable(null);
        assertEquals(Color.TRANSPARENT, draw(circle, 200, 120).getPixel(100, 60));

        // Attributes are given in px, so the band is exactly 100x30 px of red with 20 px white
        // text VIP, whatever the screen density.
        RoundImageView round = new RoundImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.shapeColor, "#FF0000").addAttribute(R.attr.shapeHeight, "30px")
                .addAttribute(R.attr.shapeWidth, "100px").addAttribute(R.attr.text, "VIP")
                .addAttribute(R.attr.textColor, "#FFFFFF").addAttribute(R.attr.textSize, "20px").build());
        round.setImageBitmap(solid(Color.BLUE));
        drawn = draw(round, 100, 100);
        assertEquals(100, drawn.getWidth());
        assertEquals(Color.BLUE, drawn.getPixel(50, 30));
        // The corner pixel (2,2) must stay unpainted, while (50,30) shows the image.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(2, 2));
        boolean red = false;
        boolean white = false;
        // Glyph pixels fall where the font puts them, so rows 80 and 85 are scanned across x 20 to
        // 79 for any red band pixel and any white text pixel instead of checking one point.
        for (int x = 20; x < 80; x++) {
            red |= drawn.getPixel(x, 80) == Color.RED;
            white |= drawn.getPixel(x, 85) == Color.WHITE;
        }
        assertTrue(red && white);
    }

    /**
     * Builds a new tile per call; setHomeInfo gets the parsed HomeInfoBean plus the section type
     * to show.
     */
    private HomeItemLayout tile(String json, HomeItemLayout.ItemType type) {
        HomeItemLayout tile = new HomeItemLayout(activity);
        tile.setHomeInfo(new Gson().fromJson(json, HomeInfoBean.class), type);
        return tile;
    }

    @Test
    public void homeTileByTaskCountAndMissingSection() {
        // A total of 0 shows the count 0 and the text 当前没有任务, with the new marker hidden.
        HomeItemLayout none = tile("{data:{complain:{total:0,data:[]}}}", HomeItemLayout.ItemType.Complain);
        assertEquals("0", text(none, R.id.item_hm_num));
        assertEquals("当前没有任务", text(none, R.id.itme_hm_content1));
        assertEquals(View.GONE, none.findViewById(R.id.itme_hm_new11).getVisibility());

        // One task fills only the first line with its title, and the new badge is visible because
        // is_new is 1. The second line stays empty.
        HomeItemLayout one = tile("{data:{maintain:{total:1,data:[{title:'漏水',is_new:1}]}}}", HomeItemLayout.ItemType.Maintain);
        assertEquals("漏水", text(one, R.id.itme_hm_content1));
        assertEquals(View.VISIBLE, one.findViewById(R.id.itme_hm_new1).getVisibility());
        assertEquals("", text(one, R.id.itme_hm_content2));

        // A section missing from data hides the whole tile, yet the title still follows the type,
        // as the Watch tile shows.
        assertEquals(View.GONE, tile("{data:{}}", HomeItemLayout.ItemType.Maintain).getVisibility());
        assertEquals("待处理巡更", text(tile("{data:{}}", HomeItemLayout.ItemType.Watch), R.id.item_hm_title));
    }

    /**
     * Creates and binds one row with view type 0 outside any RecyclerView, so no layout or
     * recycling takes part; the view type is always 0 here.
     */
    private View bind(RecyclerView.Adapter adapter, int position) {
        ViewGroup parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void doorRowsAreSluicesThenGuardsWhicheverListIsMissing() {
        // The first sluice has open 1 and the second open 0; the guard has both set. The expected
        // counts and names show that rows list sluices, then guards, and that either list may be
        // absent.
        String sluice = "sluice:[{name:'东门',operate:{open:1,close:0}},{name:'西门',operate:{open:0,close:1}}]";
        String guards = "guards:[{name:'1号楼',operate:{open:1,close:1}}]";
        Gson gson = new Gson();
        OpendoorFrgAdapter guardsOnly = new OpendoorFrgAdapter(gson.fromJson("{" + guards + "}", OpenDoorListBean.DataBean.class), activity);
        assertEquals(1, guardsOnly.getItemCount());
        assertEquals("1号楼", text(bind(guardsOnly, 0), R.id.itemop_tv_name));
        OpendoorFrgAdapter sluiceOnly = new OpendoorFrgAdapter(gson.fromJson("{" + sluice + "}", OpenDoorListBean.DataBean.class), activity);
        assertEquals("东门", text(bind(sluiceOnly, 0), R.id.itemop_tv_name));
        // The second sluice, with open 0, hides its open button.
        assertEquals(View.GONE, bind(sluiceOnly, 1).findViewById(R.id.itemop_bt_open).getVisibility());
        // With both lists null, the adapter has no rows instead of failing.
        assertEquals(0, new OpendoorFrgAdapter(new OpenDoorListBean.DataBean(), activity).getItemCount());
    }

    @Test
    public void orderButtonsByTabStatusHandlerAndPermission() {
        // The static workType and stored preferences are set before the adapters are built, since
        // rows read them when bound. The user id is 1, and in the stored actions 报修指派 has status 1
        // and 报修接单 status 0.
        Container.workType = "maintain";
        SpUtil.putUserId(activity, "1");
        SpUtil.putMainAction(activity, "{data:{a:{name:'报修指派',status:1},b:{name:'报修接单',status:0}}}");
        // Four orders: id 1 is new and assigned to nobody (towho 0), id 2 is in progress for user
        // 1 with dealer 王伟, id 3 is in progress for user 2, and id 4 is finished for user 1.
        WorkOrderListBean.DataBeanX.DataBean[] rows = new Gson().fromJson("[{id:1,status:'新工单',prior:'高',towho:0},"
                + "{id:2,status:'处理中',prior:'低',towho:1,dealer:'王伟'},{id:3,status:'处理中',prior:'中',towho:2},"
                + "{id:4,status:'已完结',prior:'低',towho:1}]", WorkOrderListBean.DataBeanX.DataBean[].class);
        // The last constructor argument picks the tab, 0 here and 1 below. Row 0, a new order,
        // offers accept and handler and hides the disposer line.
        WorkOrderAdapter mine = new WorkOrderAdapter(activity, new ArrayList<>(Arrays.asList(rows)), 0);
        View fresh = bind(mine, 0);
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.itwo_btn_accept).getVisibility());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.itwo_btn_handler).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.itwo_ll_disposer).getVisibility());
        // 报修接单 is stored with status 0, so accepting is expected to be refused with 无此权限.
        fresh.findViewById(R.id.itwo_btn_accept).performClick();
        assertEquals("无此权限", ShadowToast.getTextOfLatestToast());

        // In tab 1, row 1 (user 1, in progress) shows handler but not accept. Row 2, assigned to
        // user 2, shows the orderAll line without handler, and the finished row 3 shows orderAll
        // too.
        WorkOrderAdapter all = new WorkOrderAdapter(activity, new ArrayList<>(Arrays.asList(rows)), 1);
        View handling = bind(all, 1);
        assertEquals(View.VISIBLE, handling.findViewById(R.id.itwo_btn_handler).getVisibility());
        assertEquals(View.GONE, handling.findViewById(R.id.itwo_btn_accept).getVisibility());
        assertEquals(View.VISIBLE, bind(all, 2).findViewById(R.id.itwo_ll_orderAll).getVisibility());
        assertEquals(View.GONE, bind(all, 2).findViewById(R.id.itwo_btn_handler).getVisibility());
        assertEquals(View.VISIBLE, bind(all, 3).findViewById(R.id.itwo_ll_orderAll).getVisibility());
    }
}
