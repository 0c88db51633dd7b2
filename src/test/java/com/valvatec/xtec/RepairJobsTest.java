/*
 * Robolectric tests that drive the repair-reporting screens of the app: they start activities,
 * click views by id and follow the intents each click starts into the next screen. Screens opened
 * for a result are chained through hop and back: hop records the intent that started each child in
 * `asked`, and back later delivers the child's result code and intent to its parent with that
 * request, so back(from, to) needs `from` to have been opened by hop. List contents are read from
 * RecyclerView adapters. Row views are obtained by forcing a tall layout, and bill ids are read by
 * clicking each row and taking the REPAIR_ID extra of the intent it starts. Assertions compare
 * against fixed bill ids, names, texts and coordinates that the app's requests must receive.
 */
package com.valvatec.xtec;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.baidu.mapapi.map.*;
import com.baidu.mapapi.model.LatLng;
import com.rzy.photo.provider.PhotoPickerActivity;
import com.rzy.photo.provider.entity.LocalMedia;
import com.rzy.common.http.JsonHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvatec.xtec.bean.ServiceRepairBill;
import com.valvatec.xtec.ui.activity.*;
import com.valvatec.xtec.ui.adapter.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

import static android.graphics.Bitmap.CompressFormat.JPEG;
import static android.view.View.MeasureSpec.*;
import static com.valvatec.xtec.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RepairJobsTest extends AppTestSupport {

    /**
     * Each activity opened through hop, mapped to the intent that started it, so back can return
     * its result under the matching request; activities opened with start or follow have no entry
     * here.
     */
    private final Map<Activity, Intent> asked = new HashMap<>();

    /** Report a repair with two photos, in the start command's graphics mode. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportRepair() throws Exception {
        login();
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            // Two 40x30 JPEGs, 0.jpg red and 1.jpg blue, in the public Pictures directory where
            // the photo picker looks.
            File pic = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), i + ".jpg");
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565);
            b.eraseColor(colors[i]);
            b.compress(JPEG, 80, new FileOutputStream(pic));
            // 0.jpg gets 2000 ms and 1.jpg 1000 ms, so red is grid row 0 and blue row 1, and the
            // detail thumbnails are later checked in that same colour order.
            pic.setLastModified(2000 - i * 1000); // the picker lists the newest first
        }
        Activity f = form();
        // Granted before the picker opens so that it can list the two files.
        shadowOf(f.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        desc(f).setText("漏水");
        Activity add = hop(f, f, rl_address, AddressAddActivity.class);
        Activity loc = hop(add, add, iv_location, AddressLocationActivity.class);
        // The location screen must first settle on its fixed start address before the search
        // screen is opened from it.
        waitUntil(() -> "新街口花园小区".equals(text(loc, tv_address)));
        Activity s = hop(loc, loc, tv_right, AddressSearchActivity.class);
        ((EditText) s.findViewById(et_search)).setText("花园");
        View rs = s.findViewById(rv_search);
        waitUntil(() -> count(rs) == 3);
        // The search for "花园" must give exactly three results, and the second one's address
        // becomes the expected place for every later check.
        String place = text(row(rs, 1), tv_address1);
        tap(row(rs, 1), item);
        // The search result returns to the location screen, whose address must then switch to the
        // chosen place before it is confirmed.
        back(s, loc);
        waitUntil(() -> place.equals(text(loc, tv_address)));
        tap(loc, btn_sure);
        back(loc, add);
        ((EditText) add.findViewById(et_door_num)).setText("2栋301");
        tap(add, tv_right);
        back(add, f);
        // The form joins place and door number with " - ", whereas the detail screen later shows
        // them joined by "-" without spaces.
        assertEquals(place + " - 2栋301", text(f, tv_address));
        // the address row again: the map starts at the chosen place, and a new door number keeps it
        Activity add2 = hop(f, f, rl_address, AddressAddActivity.class);
        // Reopening the address row must start the map at the place chosen before, and changing
        // only the door number must keep that place.
        assertEquals(place, text(hop(add2, add2, iv_location, AddressLocationActivity.class), tv_address));
        ((EditText) add2.findViewById(et_door_num)).setText("2栋302");
        tap(add2, tv_right);
        back(add2, f);
        tap(f, rl_hope_time);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !text(f, tv_hope_time).isEmpty());
        View ri = f.findViewById(rv_add_img);
        // The add tile is row 0 of the image list; its fiv view is clicked inside that row, but
        // the started intent is read from the form activity.
        Activity pk = hop(f, row(ri, 0), fiv, PhotoPickerActivity.class);
        // The picker's layout is reached by position: child 1 of its root is the photo grid, and
        // child 2 of child 0 is the confirm control.
        ViewGroup root = (ViewGroup) ((ViewGroup) pk.findViewById(android.R.id.content)).getChildAt(0);
        View grid = root.getChildAt(1);
        waitUntil(() -> count(grid) == 2);
        row(grid, 0).performClick();
        row(grid, 1).performClick();
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        waitUntil(pk::isFinishing);
        back(pk, f);
        // Three rows are the two chosen photos plus the add tile that stays while fewer than nine
        // photos are present.
        assertEquals(3, count(ri));
        tap(f, btn_menu_commit);
        waitUntil(f::isFinishing);
        follow(f, CommitOverActivity.class);
        Activity a = list();
        // The new bill must be R3001 and must come first in the awaiting tab, which lists the
        // newest bill first.
        assertTrue(ids(a, tab(a, 0)).startsWith("R3001 "));
        Activity d = detail("R3001");
        assertEquals(place + "-2栋302", text(d, tv_address));
        tap(d, rl_repair_location);
        // The coordinates come from the result of the first address screen; the second one kept
        // the same place, so the detail map's marker must sit exactly there.
        Intent picked = shadowOf(add).getResultIntent();
        assertEquals(picked.getDoubleExtra("LAT", 0) + "," + picked.getDoubleExtra("LON", 0),
                pos(map(follow(d, AddressPointActivity.class)).get(0)));
        View photos = d.findViewById(rv_img);
        assertEquals(2, count(photos));
        for (int i = 0; i < 2; i++) {
            ImageView thumb = row(photos, i).findViewById(iv_img_small);
            int want = colors[i];
            // JPEG is lossy, so each thumbnail's centre pixel is compared with a tolerance, after
            // waiting for the image load to set a BitmapDrawable.
            waitUntil(() -> thumb.getDrawable() instanceof BitmapDrawable && near(want, centre(thumb)));
        }
    }

    /** The bill list tabs and deleting from them. */
    @Test
    public void billListTabs() {
        login();
        Activity a = list();
        View wait = tab(a, 0);
        // The first page holds 8 bills; a pull-up loads the next page, which adds one more, R1001,
        // at the end.
        assertEquals(8, count(wait));
        pullUp(wait);
        waitUntil(() -> count(wait) == 9);
        assertTrue(ids(a, wait).endsWith(" R1001 "));
        for (String gone : new String[]{"R1009", "R1008"}) {
            // The top row is the newest bill, so the two passes delete R1009 and then R1008; the
            // confirm dialog's button carries the id tv_login.
            tap(row(wait, 0), btn_action1);
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tv_login);
            // The expected count is taken before the wait, since the lambda needs an effectively
            // final value.
            int n = count(wait) - 1;
            waitUntil(() -> count(wait) == n);
            String shown = ids(a, wait);
            assertFalse(shown.contains(gone));
            // A freshly started list must show the same ids, so the deletion has to have reached
            // the server and not only the adapter.
            Activity fresh = list();
            assertEquals(shown, ids(fresh, tab(fresh, 0)));
        }
        Button urge = row(wait, 0).findViewById(btn_action2);
        assertEquals("催 办", urge.getText() + "");
        urge.performClick();
        // The first urge click shows a confirmation dialog and greys the button; a second click on
        // the same bill only gives the "已催办" toast.
        waitUntil(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已发送催单消息！"));
        assertEquals(R.drawable.btn_gray_shape, shadowOf(urge.getBackground()).getCreatedFromResId());
        urge.performClick();
        waitUntil(() -> "已催办".equals(toast()));
        View done = tab(a, 2);
        assertEquals("R1012 R1013 R1014 ", ids(a, done));
        View ing = tab(a, 1);
        assertEquals("R1010 R1011 ", ids(a, ing));
        // Confirming R1011 (row 1 of the in-progress tab) must move it to the finished tab, which
        // grows from 3 to 4 rows.
        tap(row(ing, 1), btn_action2);
        waitUntil(() -> count(ing) == 1 && count(done) == 4);
        assertEquals("R1010 ", ids(a, ing));
        assertTrue(ids(a, done).contains("R1011"));
    }

    /** Detail per state and its maps. */
    @Test
    public void repairDetailAndMaps() {
        login();
        Activity waiting = detail("R1009");
        // Texts are concatenated so one comparison checks the state label and the button label
        // together.
        assertEquals("待维修删除", text(waiting, tv_right) + text(waiting, btn_sure));
        assertEquals("确认", text(detail("R1011"), btn_sure));
        Activity repairing = detail("R1010");
        assertEquals("维修中联系师傅王师傅", text(repairing, tv_right) + text(repairing, btn_sure) + text(repairing, tv_eng_name));
        tap(repairing, rl_repair_location);
        assertEquals("32.0449,118.7895", pos(map(follow(repairing, AddressPointActivity.class)).get(0)));
        tap(repairing, btn_location_eng);
        List<Overlay> eng = map(follow(repairing, AddressUserActivity.class));
        waitUntil(() -> eng.size() == 2);
        // Overlay 1 is the engineer's marker; its title carries the distance from the user.
        assertEquals("32.0472,118.7903 距离您266.9m", pos(eng.get(1)) + " " + ((Marker) eng.get(1)).getTitle());
        Activity finished = detail("R1013");
        assertEquals("已完成", text(finished, tv_right));
        assertFalse(finished.findViewById(btn_sure).isShown());
        assertTrue(finished.findViewById(ll_comment).isShown());
        assertEquals(5f, stars(finished, ratingBar1), 0);
        tap(finished, rl_eng_path);
        Activity path = follow(finished, AddressPathActivity.class);
        waitUntil(() -> "2.3km".equals(text(path, tv_distance)));
        String line = "";
        // Overlay 2 of the path screen is the polyline; its points are joined as "lat,lon "
        // strings with a trailing space.
        for (LatLng l : ((Polyline) map(path).get(2)).getPoints()) {
            line += pos(l) + " ";
        }
        assertEquals("32.058,118.77 32.051,118.78 32.0452,118.789 ", line);
    }

    /** A row bound again to another bill forgets the last one's urge action and product. */
    @Test
    public void recycledRows() {
        login();
        Activity a = list();
        View wait = tab(a, 0);
        assertTrue(row(wait, 0).findViewById(btn_action2).hasOnClickListeners());
        // The bill JSON uses single quotes, which the Gson parser accepts; fields left out stay at
        // their defaults.
        rebind(wait, "{id:'X',hurryAble:false}");
        // Binding a bill with hurryAble false must remove the urge listener the row had for the
        // earlier bill.
        assertFalse(row(wait, 0).findViewById(btn_action2).hasOnClickListeners());
        View done = tab(a, 2);
        assertFalse(text(row(done, 0), tv_repair_name).isEmpty());
        rebind(done, "{id:'Y',custIsEvaluate:true}");
        // A finished bill without fault types must show an empty product name, not the one left
        // over from the bill the row showed before.
        assertEquals("", text(row(done, 0), tv_repair_name));
    }

    /** Success replies without data or page: home and bill list stay up; an empty message list fills
     *  on a later refresh. */
    @Test
    public void emptyReplies() throws Exception {
        login();
        AtomicInteger none = answerAll("");
        start(MainActivity.class, null);
        waitUntil(() -> none.get() >= 2);
        settle();
        AtomicInteger bare = answerAll("{success:true}");
        list();
        waitUntil(() -> bare.get() >= 1);
        settle();
        Activity m = start(MsgListActivity.class, null);
        SmartRefreshLayout srl = m.findViewById(R.id.srl);
        // While the message list is empty, its RecyclerView is not inside the refresh layout.
        waitUntil(() -> srl.findViewById(R.id.rv) == null);
        // The app's http layer is pointed at the server again, so later refreshes get full
        // replies.
        server.pointAppHere();
        waitUntil(() -> {
            // The refresh is triggered again on every poll, until one of them yields a list of ten
            // messages.
            srl.autoRefresh();
            View rv = srl.findViewById(R.id.rv);
            return rv != null && count(rv) == 10;
        });
    }

    /** Rating a finished bill. */
    @Test
    public void rateBill() {
        login();
        Activity a = list();
        View r = row(tab(a, 2), 0);
        assertEquals("评 价", text(r, btn_action2));
        tap(r, btn_action2);
        Activity c = follow(a, CommentActivity.class);
        tap(c, bt_content_commit);
        // An empty comment is refused with a toast, and the screen stays open.
        assertEquals("评价内容不能为空哦!", toast());
        assertFalse(c.isFinishing());
        ((RatingBar) find(c, ratingBar1)).setRating(3);
        ((RatingBar) find(c, ratingBar2)).setRating(5);
        ((EditText) c.findViewById(tv_content_commit)).setText("很好");
        tap(c, bt_content_commit);
        waitUntil(c::isFinishing);
        Activity d = detail("R1012");
        assertTrue(d.findViewById(ll_comment).isShown());
        // getRating gives floats, so 3 and 5 stars concatenate as "3.0/5.0".
        assertEquals("3.0/5.0", stars(d, ratingBar1) + "/" + stars(d, ratingBar2));
    }

    /** The process timeline. */
    @Test
    public void processTimeline() {
        login();
        Activity a = list();
        View r = row(tab(a, 2), 1);
        assertEquals("查看流程详情", text(r, btn_action2));
        tap(r, btn_action2);
        View steps = follow(a, RepairProcessActivity.class).findViewById(R.id.rv);
        // A finished, rated bill has six timeline steps, from submitting the bill to the
        // customer's rating.
        waitUntil(() -> count(steps) == 6);
        assertEquals("提交报修单", text(row(steps, 0), tv_process));
        assertEquals("客户评价", text(row(steps, 5), tv_process));
    }

    /** Repair form checks in order. */
    @Test
    public void repairFormChecks() {
        login();
        Activity f = form();
        // Forty-five 'x' characters: a new char[45] is filled with '\0', and each one is replaced.
        String a45 = new String(new char[45]).replace('\0', 'x');
        // Each submit must fail with the toast of the first unmet check, so the order here is the
        // form's check order.
        submit(f, "请输入故障描述!");
        desc(f).setText("漏水");
        submit(f, "请填写地址!");
        // A 46-character address is refused, while the 45-character one below passes this check.
        address(f, a45 + "x", "1号");
        submit(f, "地址长度不能超过50个汉字!");
        address(f, a45, "1号");
        submit(f, "请填写解决期望时间!");
        // With the door number missing, its message comes before the hope-time one, so the door
        // check runs first.
        address(f, "鼓楼花园", null);
        submit(f, "请输入门牌号!");
        ((RepairBuildActivity) f).onRequestPermissionsResult(101, new String[]{Manifest.permission.RECORD_AUDIO}, new int[0]);
        assertEquals("您拒绝了录制语音权限", toast());
        address(f, "鼓楼花园", "1号");
        tap(f, rl_hope_time);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !text(f, tv_hope_time).isEmpty());
        server.stop();
        tap(f, btn_menu_commit);
        // After a failed network call, the commit button must get its "提交" label back.
        waitUntil(() -> "提交".equals(text(f, btn_menu_commit)));
        assertEquals("网络连接失败，请稍后再试", toast());
    }

    /** Search refuses another city. */
    @Test
    public void searchRefusesOtherCity() {
        // Started without login, with coordinates outside the service city, so any chosen result
        // is refused and the screen stays open.
        Activity s = start(AddressSearchActivity.class,
                new Intent().putExtra("LAT", 31.1951).putExtra("LON", 121.4375));
        View rs = s.findViewById(rv_search);
        waitUntil(() -> count(rs) > 0);
        tap(row(rs, 0), item);
        assertEquals("服务城市和所选城市不相同", toast());
        assertFalse(s.isFinishing());
    }

    /** Photo add tile and delete. */
    @Test
    public void imageAddTile() {
        RecyclerView ri = form().findViewById(rv_add_img);
        List<LocalMedia> media = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            media.add(new LocalMedia("/p/" + i + ".jpg"));
        }
        ((ImageSelectAdapter) ri.getAdapter()).setMedia(media);
        ri.getAdapter().notifyDataSetChanged();
        assertEquals(9, count(ri));
        assertTrue(row(ri, 8).findViewById(ll_del).isShown());
        tap(row(ri, 3), ll_del);
        // Deleting row 3 removes it from the very list passed to the adapter, so what was /p/4.jpg
        // moves to index 3.
        assertEquals("/p/4.jpg", media.get(3).getPath());
        assertEquals(9, count(ri));
        // Eight photos leave room for the add tile as row 8, and that tile has no delete button.
        assertFalse(row(ri, 8).findViewById(ll_del).isShown());
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() runs the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Fails when a click started a different screen than expected, before that screen is built.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    private static <T extends Activity> T follow(Activity a, Class<T> c) { return open(c, next(a)); }

    /**
     * `a` is the activity whose started-for-result intents are read, and `root` is where `id` is
     * looked up: the activity itself or a row view.
     */
    private <T extends Activity> T hop(Activity a, Object root, int id, Class<T> c) {
        tap(root, id);
        Intent i = req(a);
        T b = open(c, i);
        asked.put(b, i);
        return b;
    }

    private void back(Activity from, Activity to) {
        // The result code and intent are whatever the child set before finishing; the request
        // intent comes from `asked`.
        shadowOf(to).receiveResult(asked.get(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void rebind(View list, String bill) {
        RepairAdapter adapter = (RepairAdapter) ((RecyclerView) list).getAdapter();
        adapter.setBills(Collections.singletonList(JsonHelper.gson.fromJson(bill, ServiceRepairBill.class)));
        adapter.notifyDataSetChanged();
    }

    private static RepairListActivity list() { return start(RepairListActivity.class, null); }

    private static RepairBuildActivity form() {
        return start(RepairBuildActivity.class, new Intent().putExtra("Id", "f101").putExtra("TypeName", "不制冷"));
    }

    /**
     * The description field is taken as the first child of the arv view.
     */
    private static EditText desc(Activity f) { return (EditText) ((ViewGroup) f.findViewById(arv)).getChildAt(0); }

    private static void address(Activity f, String address, String door) {
        tap(f, rl_address);
        // Skips the address screens and feeds the form a result directly, with code 0x65 and the
        // ADDRESS and DOOR extras; req also consumes the request the tap started.
        shadowOf(f).receiveResult(req(f), 0x65, new Intent().putExtra("ADDRESS", address).putExtra("DOOR", door));
    }

    private static void submit(Activity f, String toast) {
        tap(f, btn_menu_commit);
        assertEquals(toast, toast());
    }

    private static Activity detail(String id) {
        Activity d = start(RepairDetailActivity.class, new Intent().putExtra("REPAIR_ID", id));
        // The scroll view is shown only once the bill has loaded, so the callers' reads see filled
        // fields.
        waitUntil(() -> d.findViewById(sv).isShown());
        return d;
    }

    /**
     * Shadow queues remove the intent they return, so each started activity is consumed once, in
     * start order.
     */
    private static Intent req(Activity a) { return shadowOf(a).getNextStartedActivityForResult().intent; }

    private static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    private static View find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static void tap(Object root, int id) { find(root, id).performClick(); }

    private static String text(Object root, int id) { return ((TextView) find(root, id)).getText().toString(); }

    private static float stars(Activity a, int id) { return ((RatingBar) a.findViewById(id)).getRating(); }

    /**
     * Counts adapter items, not laid-out children, so rows off screen are counted too.
     */
    private static int count(View rv) { return ((RecyclerView) rv).getAdapter().getItemCount(); }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    private static View row(View rv, int i) {
        // A 1080x20000 px layout makes every row of these lists get a view holder; a row beyond
        // that height would have none, and itemView would throw.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return ((RecyclerView) rv).findViewHolderForAdapterPosition(i).itemView;
    }

    private static View tab(Activity a, int t) {
        ((RadioGroup) a.findViewById(radios)).getChildAt(t).performClick();
        // The fragment comes from the page adapter for the tab; the wait holds until its view
        // exists and its list has at least one row, so an empty tab never passes.
        Fragment f = ((FragmentPageAdapter) ((ViewPager) a.findViewById(viewpager)).getAdapter()).getItem(t);
        waitUntil(() -> f.getView() != null && count(f.getView().findViewById(R.id.rv)) > 0);
        return f.getView().findViewById(R.id.rv);
    }

    private static String ids(Activity a, View list) {
        String ids = "";
        for (int i = 0; i < count(list); i++) {
            // Each row click starts a detail intent, read at once through next, giving for example
            // "R1010 R1011 " with a trailing space.
            row(list, i).performClick();
            ids += next(a).getStringExtra("REPAIR_ID") + " ";
        }
        return ids;
    }

    private static void pullUp(View list) {
        // The refresh layout is taken as the grandparent of the first row.
        View srl = (View) row(list, 0).getParent().getParent();
        for (int y = 900; y > 0; y -= 600) {
            // Sends ACTION_DOWN (0) at y=900, then ACTION_MOVE (2) at y=300; the loop ends at
            // y=-300, so a 600 px upward drag is sent without ACTION_UP.
            srl.dispatchTouchEvent(MotionEvent.obtain(0, 0, y > 600 ? 0 : 2, 500, y, 0));
        }
    }

    private static List<Overlay> map(Activity a) { return ((MapView) a.findViewById(mapView)).getMap().getOverlays(); }

    private static int centre(ImageView image) {
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 60;
    }

    private static String pos(Object o) {
        LatLng l = o instanceof Marker ? ((Marker) o).getPosition() : (LatLng) o;
        // Doubles print in their shortest form, for example "32.0449,118.7895".
        return l.latitude + "," + l.longitude;
    }
}
