/*
 * Lists meeting attendees with their name, unit, and entry and exit times. setPersons swaps the
 * list and redraws every row. Each bind reads the person's user name, user unit, create date and
 * end date. It formats the two dates through DateUtils.formatTime before labelling them as the
 * entry and exit time.
 */
package com.valvatec.xtec.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.MeetingPerson;
import com.rzy.common.DateUtils;

import java.util.List;

public class MeetingPersonAdapter extends RecyclerView.Adapter<MeetingPersonAdapter.MeetingPersonViewHolder> {

    private Activity activity;

    private List<MeetingPerson> persons;

    public MeetingPersonAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Passing null empties the list, because getItemCount treats a null list as zero rows.
     */
    public void setPersons(List<MeetingPerson> persons) {
        this.persons = persons;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MeetingPersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MeetingPersonViewHolder holder, int position) {
        bindPerson(holder, position);
    }

    @NonNull
    public MeetingPersonViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_meeting, parent, false);
        return new MeetingPersonViewHolder(view);
    }

    public void bindPerson(@NonNull MeetingPersonViewHolder holder, int position) {
        MeetingPerson person = persons.get(position);

        // Every person must carry a non-null user, because the name is read from that nested
        // object.
        String name = person.getUser().getName();
        String company = person.getUserUnit();
        // The create date is shown as the entry time and the end date as the exit time.
        String start = person.getCreateDate();
        String end = person.getEndDate();

        start = DateUtils.formatTime(start);
        end = DateUtils.formatTime(end);
        holder.nameView.setText(name);
        holder.companyView.setText(company);
        holder.comeTimeView.setText(String.format("进场时间：%s", start));
        holder.outTimeView.setText(String.format("出场时间：%s", end));
    }

    @Override
    public int getItemCount() {
        return persons == null ? 0 : persons.size();
    }

    public class MeetingPersonViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView companyView;
        private final TextView comeTimeView;
        private final TextView outTimeView;

        public MeetingPersonViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            companyView = itemView.findViewById(R.id.tv_company);
            comeTimeView = itemView.findViewById(R.id.tv_come_time);
            outTimeView = itemView.findViewById(R.id.tv_out_time);
        }
    }
}
