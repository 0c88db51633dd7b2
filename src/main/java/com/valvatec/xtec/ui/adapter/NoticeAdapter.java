/*
 * Lists notices with a title, the publisher, a formatted creation time and a read count, and opens
 * NoticeDetailActivity with the notice id on tap. Rows come from setAffiches, which keeps the list
 * without notifying the adapter. Each bind reformats the server date string through formatDate.
 */
package com.valvatec.xtec.ui.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.ServiceAffiche;
import com.valvatec.xtec.ui.activity.NoticeDetailActivity;
import com.valvatec.xtec.ui.activity.NoticesActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

    private NoticesActivity activity;
    private List<ServiceAffiche> affiches;

    public NoticeAdapter(NoticesActivity activity) {
        this.activity = activity;
    }

    public void setAffiches(List<ServiceAffiche> affiches) {
        this.affiches = affiches;
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        ServiceAffiche serviceAffiche = affiches.get(position);
        holder.title.setText(serviceAffiche.getTitle());
        // Publisher and date are separated by four spaces. When the date cannot be parsed,
        // formatDate returns "" and only the publisher shows.
        holder.userTime.setText(String.format("%s    %s", serviceAffiche.getPubUser(), formatDate(serviceAffiche.getCreateDate())));
        // "%s" turns the count into text whatever its type, and the "人阅读" suffix follows it.
        holder.readNum.setText(String.format("%s 人阅读", serviceAffiche.getReadNum()));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, NoticeDetailActivity.class);
            intent.putExtra("NOTICE_ID", serviceAffiche.getId());
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return affiches == null ? 0 : affiches.size();
    }

    /**
     * Re-renders "yyyy-MM-dd HH:mm:ss" input as "yyyy年MM月dd日 HH:mm", dropping the seconds. Input
     * whose start cannot be parsed yields "" after the stack trace is printed.
     */
    public String formatDate(@NonNull String date) {
        try {
            // Both formatters are created on each call, so no formatter instance is shared between
            // binds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date parse = simpleDateFormat.parse(date);
            SimpleDateFormat ndf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
            return ndf.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView userTime;
        private final TextView readNum;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_notice_title);
            userTime = itemView.findViewById(R.id.tv_user_time);
            readNum = itemView.findViewById(R.id.tv_read_num);
        }
    }
}
