/*
 * Robolectric tests for the home screen and the screens it opens: tabs and product groups, the
 * banner, fault types, notices, meetings, the not-open dialog and the customer-service questions.
 * They share the backend and helpers of AppTestSupport and add their own. lay measures a view so a
 * RecyclerView creates holders, and row lays out before fetching one. next builds the activity
 * that a given activity started, and idle advances the main looper's clock for timed behaviour.
 * Checks that depend on the network wait with waitUntil; checks that depend on time use idle.
 */
package com.valvatec.xtec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rzy.common.DateUtils;
import com.rzy.common.http.CacheHolder;
import com.rzy.common.http.JsonHelper;
import com.rzy.ui.kit.banner.Banner;
import com.valvatec.xtec.bean.ServiceMeetting;
import com.valvatec.xtec.bean.ServicePro;
import com.valvatec.xtec.ui.activity.*;
import com.valvatec.xtec.ui.adapter.HomeRepairAdapter;
import com.valvatec.xtec.ui.adapter.MeetingAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTestSupport {

    /**
     * Measures and lays out at exactly 1080 by 1920, so a RecyclerView binds rows for
     * findViewHolderForAdapterPosition.
     */
    private static View lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    private static View row(RecyclerView rv, int i) {
        lay(rv);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /**
     * Takes the next activity started from this one, checks its class and builds it with that
     * intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long ms) {
        // Advances the looper's clock by ms and runs anything posted for that time, so timed
        // callbacks fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View home(MainActivity a) {
        // The home fragment is the first one attached.
        return a.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static void drag(View v) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // A down at y 1000, a move to y 800 and an up, all at x 500 with one timestamp. This
            // upward 200-pixel drag pulls up the footer to load more.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 500, i == 0 ? 1000 : 800, 0));
        }
    }

    /** Tabs, product groups, 我的 when logged out, and the message count fetched again on resume after a login. */
    @Test
    public void launcher() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertTrue(shows(content(a), "首页") && shows(content(a), "我的"));
        RecyclerView groups = home(a).findViewById(R.id.rv);
        waitUntil(() -> count(groups) == 5);
        assertEquals("暖通空调", text(row(groups, 0), R.id.tv_tag_name));
        a.findViewById(R.id.rb_me).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_main)).getCurrentItem());
        // The second attached fragment is Me.
        View me = a.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("未登录", text(me, R.id.tv_user_name));
        login();
        View dot = home(a).findViewById(R.id.iv_msg);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
        me.findViewById(R.id.tv_msg).performClick();
        // Tapping messages clears the new-message flag at once.
        assertFalse(CacheHolder.hasNewMsg);
        // Pausing and resuming hides the dot at once and fetches the count again; the dot shows
        // again once the answer arrives.
        c.pause().resume();
        assertEquals(View.INVISIBLE, dot.getVisibility());
        waitUntil(() -> CacheHolder.hasNewMsg && dot.getVisibility() == View.VISIBLE);
    }

    /** The banner pages through the 3 elec_adv pictures from the image host and moves on every 3 s. */
    @Test
    public void banner() {
        MainActivity a = main();
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((Banner) home(a).findViewById(R.id.banner)).getChildAt(0);
        waitUntil(() -> pager.getAdapter().getCount() == 3);
        // Waits until the first page's picture has actually been decoded.
        waitUntil(() -> ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        // 3000 ms of looper time moves the banner one page, from 0 to 1.
        idle(3000);
        assertEquals(1, pager.getCurrentItem());
    }

    /** Tapping a fault type opens the repair form for that type. */
    @Test
    public void faultTypeOpensRepairForm() {
        MainActivity a = main();
        RecyclerView groups = home(a).findViewById(R.id.rv);
        waitUntil(() -> count(groups) == 5);
        RecyclerView types = row(groups, 0).findViewById(R.id.rv);
        // The first group holds three fault types.
        assertEquals(3, count(types));
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        RepairBuildActivity form = next(a, RepairBuildActivity.class);
        assertEquals("f101", form.getIntent().getStringExtra("Id"));
        assertEquals("空调-不制冷", text(content(form), R.id.tv_type));
        ((HomeRepairAdapter) groups.getAdapter()).setPros(Collections.singletonList(
                JsonHelper.gson.fromJson("{parentName:'其他'}", ServicePro.class)));
        // Its row gets no adapter for its inner list.
        assertNull(((RecyclerView) row(groups, 0).findViewById(R.id.rv)).getAdapter());
    }

    /** Notice ticker, notice list, detail, and the read count rising after reading. */
    @Test
    public void notices() {
        login();
        MainActivity a = main();
        View ticker = home(a).findViewById(R.id.rl_notice);
        // The ticker becomes visible only once notices arrive after login.
        waitUntil(() -> ticker.getVisibility() == View.VISIBLE);
        assertEquals("停电检修通知", text(ticker, R.id.tv_notices));
        ticker.performClick();
        NoticesActivity list = next(a, NoticesActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitUntil(() -> count(rv) == 6);
        // Read count before the notice is opened.
        assertEquals("3 人阅读", text(row(rv, 0), R.id.tv_read_num));
        row(rv, 0).performClick();
        NoticeDetailActivity detail = next(list, NoticeDetailActivity.class);
        waitUntil(() -> text(content(detail), R.id.tv_title).equals("停电检修通知"));
        assertEquals("12月20日8:00至12:00配电房检修，届时全小区停电。", text(content(detail), R.id.tv_content));
        com.scwang.smartrefresh.layout.SmartRefreshLayout srl = list.findViewById(R.id.srl);
        // Refreshes on every pass, because the list reloads read counts only on refresh. Opening
        // the detail raised the first notice's count from 3 to 4.
        waitUntil(() -> {
            srl.autoRefresh();
            return text(row(rv, 0), R.id.tv_read_num).equals("4 人阅读");
        });
    }

    /** 积分 shows the not-open dialog, which closes itself after 1.2 s. */
    @Test
    public void scoreNotOpen() {
        MainActivity a = main();
        home(a).findViewById(R.id.tv_score).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("该功能尚未开通!", text(d.getWindow().getDecorView(), R.id.tv_content));
        // Still showing at 1190 ms and gone 10 ms later, so the dialog closes itself at 1200 ms.
        idle(1190);
        assertTrue(d.isShowing());
        idle(10);
        assertFalse(d.isShowing());
    }

    /** 会议 lists the meetings with their status; a meeting shows its attendees. */
    @Test
    public void meetings() {
        login();
        MainActivity a = main();
        home(a).findViewById(R.id.tv_sign).performClick();
        MeetingsActivity list = next(a, MeetingsActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitUntil(() -> count(rv) == 3);
        assertEquals("年度服务总结大会", text(row(rv, 0), R.id.tv_title));
        // The first meeting has not started and the third has ended.
        assertEquals("未开始", text(row(rv, 0), R.id.tv_status));
        assertEquals("已结束", text(row(rv, 2), R.id.tv_status));
        row(rv, 2).performClick();
        MeetingActivity m = next(list, MeetingActivity.class);
        // The tapped row passes its meeting as the Serializable MEETING extra; the third row is
        // M1.
        assertEquals("M1", ((ServiceMeetting) m.getIntent().getSerializableExtra("MEETING")).getId());
        RecyclerView people = m.findViewById(R.id.rv);
        // M1's attendees are fetched after the screen opens.
        waitUntil(() -> count(people) == 3);
    }

    /** 客服: questions paged 10 then 12, paging stops at the last page, a document opens, segments switch tabs. */
    @Test
    public void admin() {
        login();
        MainActivity a = main();
        home(a).findViewById(R.id.tv_custom).performClick();
        AdminHomeActivity ad = next(a, AdminHomeActivity.class);
        View srl = ad.findViewById(R.id.srl);
        RecyclerView rv = srl.findViewById(R.id.rv);
        // First page of 10 questions.
        waitUntil(() -> count(rv) == 10);
        lay(srl);
        // Pulls up to load the next page, which holds the last 2.
        drag(srl);
        waitUntil(() -> count(rv) == 12);
        // Lets the load-more footer finish before the next drag.
        idle(1000);
        int toasts = ShadowToast.shownToastCount();
        // Points the app at a port with nothing listening, so any further page request could only
        // fail.
        System.setProperty("xtec.server", "http://127.0.0.1:1");
        lay(srl);
        drag(srl);
        settle();
        // An unchanged toast count is the check that no page was requested after the last one.
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Points the app back at the test backend for the document request.
        System.setProperty("xtec.server", "http://127.0.0.1:" + server.getPort());
        // The twelfth row's document link opens the document screen with DOC_ID D12.
        row(rv, 11).findViewById(R.id.rl_doc).performClick();
        QuestionDocActivity doc = next(ad, QuestionDocActivity.class);
        assertEquals("D12", doc.getIntent().getStringExtra("DOC_ID"));
        assertEquals("如何评价维修服务？", text(content(doc), R.id.tv_center));
        waitUntil(() -> text(content(doc), R.id.tv_read_num).equals("阅读 52 次"));
        assertTrue(text(content(doc), R.id.tv_content).startsWith("维修完成并确认后"));
        ViewGroup sb = ad.findViewById(R.id.sb);
        ViewPager vp = ad.findViewById(R.id.vp_order);
        // Tapping the second segment moves the pager to its empty page.
        sb.getChildAt(1).performClick();
        assertEquals(1, vp.getCurrentItem());
        assertEquals("暂未开通，敬请期待！", text(vp, R.id.tv_empty));
        vp.setCurrentItem(0);
        // Moving the pager back updates the segment selection too.
        assertTrue(sb.getChildAt(0).isSelected() && !sb.getChildAt(1).isSelected());
    }

    /** Status rule: not started; started today (however long ago); started yesterday 23:59:59 is ended. */
    @Test
    public void meetingStatusRule() {
        // The activity serves only as context; the adapter below is fed directly.
        Activity a = Robolectric.buildActivity(MeetingsActivity.class).setup().get();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now));
        // One minute ahead, today's midnight, and one second before today's midnight, which is
        // yesterday 23:59:59.
        String[] starts = {f.format(new Date(now + 60000)), today + " 00:00:00",
                f.format(new Date(DateUtils.toMillis(today + " 00:00:00") - 1000))};
        List<ServiceMeetting> list = new ArrayList<>();
        for (String s : starts) {
            list.add(JsonHelper.gson.fromJson("{id:'X',name:'n',startDate:'" + s + "'}", ServiceMeetting.class));
        }
        MeetingAdapter adapter = new MeetingAdapter(a);
        adapter.setMeetings(list);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        // Not started, in progress and ended, matching the order of starts.
        String[] want = {"未开始", "进行中", "已结束"};
        for (int i = 0; i < 3; i++) {
            assertEquals(want[i], text(row(rv, i), R.id.tv_status));
        }
    }
}
