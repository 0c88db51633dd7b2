/*
 * Lists meetings with a status label, host, formatted start time and place, and opens
 * MeetingActivity with the tapped meeting. The status is worked out from the start date alone on
 * each bind. Before the start it reads not started. If DateUtils.dayOf gives the same value for
 * the start and for the current time, it reads in progress. Any other case reads finished.
 * formatDate turns the server's "yyyy-MM-dd HH:mm:ss" text into a Chinese-style date and time for
 * display.
 */
package com.valvatec.xtec.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.ServiceMeetting;
import com.valvatec.xtec.ui.activity.MeetingActivity;
import com.rzy.common.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MeetingAdapter extends RecyclerView.Adapter<MeetingAdapter.MeetingViewHolder> {

    private Activity activity;

    private List<ServiceMeetting> meetings;

    public MeetingAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * No notify call is made here, so the caller has to refresh the RecyclerView after replacing
     * the list.
     */
    public void setMeetings(List<ServiceMeetting> meetings) {
        this.meetings = meetings;
    }

    @NonNull
    @Override
    public MeetingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingViewHolder holder, int position) {
        bindMeeting(holder, position);
    }

    @NonNull
    public MeetingViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_meetings, parent, false);
        return new MeetingViewHolder(view);
    }

    public void bindMeeting(@NonNull MeetingViewHolder holder, int position) {
        ServiceMeetting meeting = meetings.get(position);

        String title = meeting.getName();
        String time = meeting.getStartDate();
        long nowTime = System.currentTimeMillis();
        // The start date goes through DateUtils.toMillis and is compared with
        // System.currentTimeMillis, so the status follows the device clock.
        long startTime = DateUtils.toMillis(time);
        if (nowTime < startTime) {
            holder.statusView.setText("未开始");
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        } else if (DateUtils.dayOf(time) == DateUtils.dayOf(DateUtils.currentTime())){
            holder.statusView.setText("进行中");
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.color6));
        } else {
            holder.statusView.setText("已结束");
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.color9));
        }

        String master = meeting.getHost();
        String site = meeting.getAddress();

        // The raw start date is used for the status above and reformatted only for display here.
        // Text that fails to parse shows as an empty time.
        time = formatDate(time);
        holder.titleView.setText(title);
        holder.masterView.setText(String.format("主持人：%s", master));
        holder.timeView.setText(String.format("时间：%s", time));
        holder.siteView.setText(String.format("地点：%s", site));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MeetingActivity.class);
            // The whole ServiceMeetting is put into the intent, so it has to be a Serializable or
            // Parcelable type for this putExtra to compile.
            intent.putExtra("MEETING", meeting);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return meetings == null ? 0 : meetings.size();
    }

    /**
     * 格式化时间
     * @param time 初始化时间
     * @return 格式化之后的时间
     */
    public String formatDate(@NonNull String time) {
        // Parses with the server pattern and formats again. Seconds are dropped, and the year,
        // month and day get the 年, 月 and 日 markers.
        try {
            SimpleDateFormat originDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date originDate = originDateFormat.parse(time);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
            return dateFormat.format(originDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, so the row shows "时间：" with nothing after it.
        return "";
    }

    public class MeetingViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView statusView;
        private final TextView masterView;
        private final TextView timeView;
        private final TextView siteView;

        public MeetingViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            masterView = itemView.findViewById(R.id.tv_master);
            timeView = itemView.findViewById(R.id.tv_time);
            siteView = itemView.findViewById(R.id.tv_site);
        }
    }
}
