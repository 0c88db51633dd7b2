/*
 * Robolectric tests for login and logout, the profile screen, repair messages, push notifications,
 * and the crypto and image helpers. Each runs against the backend that AppTestSupport starts fresh
 * for every test. Screens are chained as a user reaches them: a click starts an activity, next
 * reads that intent off the application's started-activity queue, and open builds the activity
 * from it so its extras arrive. Answers come on background threads, so every check that depends on
 * the backend goes through waitUntil, which runs the main looper until the condition holds.
 */
package com.valvatec.xtec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.rzy.common.event.BusMessage;
import com.rzy.common.http.*;
import com.valvatec.xtec.bean.MessageLog;
import com.valvatec.xtec.bean.resp.MessageResponse;
import com.valvatec.xtec.ui.activity.*;
import com.valvatec.xtec.ui.adapter.MsgAdapter;
import com.valvatec.xtec.ui.fragment.MeFragment;
import com.valvatec.xtec.utils.*;
import com.yanzhenjie.nohttp.RequestMethod;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Collections;
import java.util.Random;
import javax.imageio.ImageIO;
import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class AccountJobsTest extends AppTestSupport {

    /** Login refuses empty fields and a wrong password, fills CacheHolder and Me; logout clears. */
    @Test
    public void loginAndLogout() {
        // Built before logging in, so the same Me view can be watched through login and logout.
        View me = me();
        waitUntil(() -> shows(me, "未登录"));
        me.findViewById(R.id.tv_order).performClick();
        dialog("您还没有登录，是否现在登录?").findViewById(R.id.tv_login).performClick();
        LoginActivity login = open(LoginActivity.class);
        // An account of one space is rejected like an empty one.
        logIn(login, " ", "");
        assertEquals("请输入账号!", getTextOfLatestToast());
        logIn(login, "13800000001", "");
        assertEquals("请输入密码!", getTextOfLatestToast());
        logIn(login, "13800000001", "000000");
        // Waits, because this refusal comes back from the backend rather than from the form check.
        waitUntil(() -> "用户名或密码错误".equals(getTextOfLatestToast()));
        // A refused login leaves the user logged out and the login screen open.
        assertFalse(CacheHolder.isLogin || login.isFinishing());
        logIn(login, "13800000001", "123456");
        // The Me view built before login updates in place with the name and order count.
        waitUntil(() -> shows(me, "张三") && shows(me, "下单量: 14"));
        assertTrue(login.isFinishing() && "u1".equals(CacheHolder.userId) && CacheHolder.token != null);
        me.findViewById(R.id.tv_exit).performClick();
        dialog("确定要退出吗?").findViewById(R.id.tv_login).performClick();
        assertTrue(shows(me, "未登录") && !CacheHolder.isLogin);
        assertNull(CacheHolder.token);
        // Confirming logout starts the login screen; open fails if the next started activity is
        // anything else.
        open(LoginActivity.class);
    }

    /** Profile name change reaches the backend and Me; call dialog, about us and feedback. */
    @Test
    public void profile() {
        login();
        View me = me();
        me.findViewById(R.id.rl_mine).performClick();
        UserInfoActivity info = open(UserInfoActivity.class);
        TextView name = info.findViewById(R.id.et_name);
        assertEquals("张三", name.getText().toString());
        // One space trims to empty and is refused before any request.
        name.setText(" ");
        info.findViewById(R.id.tv_right).performClick();
        assertEquals("昵称不能为空!", getTextOfLatestToast());
        name.setText("张小三");
        info.findViewById(R.id.tv_right).performClick();
        waitUntil(() -> shows(me, "张小三") && info.isFinishing());
        // Makes login wait for a fresh login, so the name checked next is the one the backend
        // returns, not the cached one.
        CacheHolder.isLogin = false;
        login();
        assertEquals("张小三", CacheHolder.userName);
        me.findViewById(R.id.tv_contact).performClick();
        // The call dialog's text is the base_call_phone string.
        dialog(me.getContext().getString(R.string.base_call_phone));
        me.findViewById(R.id.tv_us).performClick();
        assertTrue(shows(content(open(AboutUsActivity.class)), "关于我们"));
        me.findViewById(R.id.tv_idea).performClick();
        FeedBackActivity feedBack = open(FeedBackActivity.class);
        feedBack.findViewById(R.id.bt_commit).performClick();
        assertEquals("请填写反馈内容！", getTextOfLatestToast());
        ((TextView) feedBack.findViewById(R.id.et_idea)).setText("师傅很专业");
        feedBack.findViewById(R.id.bt_commit).performClick();
        waitUntil(feedBack::isFinishing);
        assertEquals("感谢您宝贵的反馈！", getTextOfLatestToast());
    }

    /** Repair messages; tapping an unread one marks it read, opens its bill; Me's new-message dot. */
    @Test
    public void messages() {
        // Built before login, so the dot is shown from a count fetched after login.
        View me = me();
        View dot = me.findViewById(R.id.iv_msg);
        login();
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        me.findViewById(R.id.tv_msg).performClick();
        // Posting the "msg" bus message makes Me redraw its dot, which must now be hidden.
        EventBus.getDefault().post(new BusMessage("msg"));
        assertEquals(View.INVISIBLE, dot.getVisibility());
        RecyclerView rv = rows(open(MsgListActivity.class), 10);
        // Four messages are unread before any row is tapped; tapping the first, unread row drops
        // the count to three.
        assertEquals(4, count()[0]);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("R1010", next(RepairDetailActivity.class).getStringExtra("REPAIR_ID"));
        waitUntil(() -> (int) count()[0] == 3);
        // With three still unread, a fresh count sets hasNewMsg and shows the dot again.
        MessageCountManager.getInstance().fetchMessageCount();
        waitUntil(() -> CacheHolder.hasNewMsg && dot.getVisibility() == View.VISIBLE);
    }

    /** Push: registration flag; a tapped notification opens its bill, after login if logged out. */
    @Test
    public void pushReceiver() {
        // Cleared first, so the registration broadcast visibly sets it.
        CacheHolder.pushRegistered = false;
        send(new Intent("cn.jpush.android.intent.REGISTRATION"));
        assertTrue(CacheHolder.pushRegistered);
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"repairBillId\":\"R1010\"}");
        // While logged out, the tapped notification stores the bill id and opens the login screen
        // instead of the bill.
        send(opened);
        LoginActivity login = open(LoginActivity.class);
        assertEquals("R1010", CacheHolder.pendingRepairId);
        logIn(login, "13800000001", "123456");
        waitUntil(() -> CacheHolder.isLogin);
        RepairDetailActivity detail = open(RepairDetailActivity.class);
        // After login, the detail screen gets no extra and uses the pending id, which is then
        // cleared.
        assertNull(detail.getIntent().getStringExtra("REPAIR_ID"));
        assertNull(CacheHolder.pendingRepairId);
        waitUntil(() -> shows(content(detail), "维修中") && shows(content(detail), "王师傅"));
        // Once logged in, the same notification opens the bill directly, with the id as an extra.
        send(opened);
        assertEquals("R1010", next(RepairDetailActivity.class).getStringExtra("REPAIR_ID"));
    }

    /** CryptoUtils AES round trip, wrong key, md5; ImageUtils JPEG file to data URI, a square one sampled,
     *  and a picture still over 100 KB at the lowest quality. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cryptoAndImage() throws Exception {
        String sealed = CryptoUtils.aesEncrypt("user:u1", "k1");
        assertEquals("user:u1", CryptoUtils.aesDecrypt(sealed, "k1"));
        // A wrong key gives null rather than throwing.
        assertNull(CryptoUtils.aesDecrypt(sealed, "k2"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5("abc", "utf8"));
        File jpg = File.createTempFile("pic", ".jpg");
        jpg.deleteOnExit();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        String uri = ImageUtils.imageFileToBase64DataUri(jpg.getPath());
        assertTrue(uri.startsWith("data:image/jpeg;base64,"));
        // 23 is the length of the "data:image/jpeg;base64," prefix. The rest decodes to bytes that
        // start with the JPEG start-of-image marker FF D8.
        byte[] bytes = Base64.getMimeDecoder().decode(uri.substring(23));
        assertTrue(bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
        ImageIO.write(new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // A 1000-pixel square comes back 500 wide, so it was sampled down by two.
        assertEquals(500, ImageUtils.decodeSampledBitmap(jpg.getPath()).getWidth());
        // Random black and white pixels from a fixed seed compress poorly as JPEG; the result
        // still keeps its 1000-pixel width.
        int[] noise = new Random(1).ints(1000 * 1000, 0, 2).map(i -> i == 0 ? 0xff000000 : 0xffffffff).toArray();
        Bitmap large = Bitmap.createBitmap(noise, 1000, 1000, Bitmap.Config.ARGB_8888);
        assertEquals(1000, ImageUtils.compressBitmapToLimit(large).getWidth());
    }

    /** MsgAdapter: icon path after "&iconUrl=", red dot only when unread, a read row opens its bill. */
    @Test
    public void msgRowRules() throws Exception {
        login();
        RecyclerView rv = rows(Robolectric.buildActivity(MsgListActivity.class).setup().get(), 10);
        View unread = rv.findViewHolderForAdapterPosition(0).itemView;
        View read = rv.findViewHolderForAdapterPosition(3).itemView;
        // The icon view's tag holds the image load. Its private model field is read by reflection
        // to get the address the load was given.
        Object request = unread.findViewById(R.id.iv_msg).getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("http://www.service.example:60000/img/msg1.png", model.get(request));
        // The status text carries a start drawable only on unread rows.
        assertNotNull(dot(unread));
        assertNull(dot(read));
        read.performClick();
        assertEquals("R1012", next(RepairDetailActivity.class).getStringExtra("REPAIR_ID"));
        MsgAdapter adapter = (MsgAdapter) rv.getAdapter();
        // A single message with an empty messageUrl; its row must get no click listener.
        adapter.setMessageLogs(Collections.singletonList(JsonHelper.gson.fromJson(
                "{messageId:9,readStatus:'1',serviceMessage:{messageTitle:'t',messageUrl:''}}", MessageLog.class)));
        adapter.notifyDataSetChanged();
        // Laid out again so a view holder exists for the new row.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertFalse(rv.findViewHolderForAdapterPosition(0).itemView.hasOnClickListeners());
    }

    /** onFailure for a backend refusal (/u/ without login) and for a dead server. */
    @Test
    public void httpFailures() {
        // Without login, the backend refuses the count with code 401. onFailure fills slots 1 and
        // 2, and slot 0 stays null.
        assertArrayEquals(new Object[]{null, "401", "请先登录"}, count());
        server.stop();
        // With the server gone, onFailure still runs with some code.
        assertNotNull(count()[1]);
    }

    /**
     * Switches MainActivity to the Me tab and returns the MeFragment's view, or null if no such
     * fragment is attached.
     */
    private static View me() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static void logIn(LoginActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.et_account)).setText(account);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private static Object dot(View row) {
        // Start drawable of the status text, which is null when the row shows no dot.
        return ((TextView) row.findViewById(R.id.tv_msg_status)).getCompoundDrawablesRelative()[0];
    }

    private static void send(Intent broadcast) {
        // Delivers the broadcast and runs the main looper, so receivers have finished before the
        // test goes on.
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts the latest dialog's text and returns the dialog, so the caller can press its
     * buttons.
     */
    private static Dialog dialog(String content) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(content, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        return dialog;
    }

    private static Intent next(Class<?> screen) {
        // Takes the intent off the queue, so each started activity can be checked only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Built from the started intent, so extras such as REPAIR_ID reach the screen.
        return Robolectric.buildActivity(screen, next(screen)).setup().get();
    }

    private static RecyclerView rows(Activity activity, int n) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Waits for n rows, then measures and lays out at 1080 by 1920 so view holders exist for
        // the visible positions.
        waitUntil(() -> rv.getAdapter().getItemCount() == n);
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Asks the backend for the unread count: {count, errCode, errMsg}. */
    private static Object[] count() {
        // Slot 0 holds the count on success; slots 1 and 2 hold the code and message on failure.
        Object[] out = new Object[3];
        RequestManager.getInstance().add(new HttpRequest<>("http://www.backend.example/ws/xbs/a/u/sysMsg/getMsgCountByUserId",
                RequestMethod.GET, MessageResponse.class), new HttpCallback<HttpResult<MessageResponse>>() {
            public void onSuccess(HttpResult<MessageResponse> r) {
                out[0] = r.getData().getMessageCount();
            }

            public void onFailure(String code, String msg) {
                out[1] = code;
                out[2] = msg;
            }
        });
        // Returns as soon as either callback has run.
        waitUntil(() -> out[0] != null || out[1] != null);
        return out;
    }
}
