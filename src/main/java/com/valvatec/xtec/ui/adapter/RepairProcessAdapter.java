/*
 * Draws a repair's timeline as a vertical list of steps, each with a coloured dot, a connector
 * line, the step name and its start time. Entries come from setTimeLines, which keeps the list
 * without notifying the adapter. Dot colour and line visibility depend only on each entry's
 * position in that list.
 */
package com.valvatec.xtec.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.TimeLine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RepairProcessAdapter extends RecyclerView.Adapter<RepairProcessAdapter.RepairProcessViewHolder> {

    private List<TimeLine> timeLines;

    public void setTimeLines(List<TimeLine> timeLines) {
        this.timeLines = timeLines;
    }

    @Override
    public RepairProcessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair_process, parent, false);
        return new RepairProcessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RepairProcessViewHolder holder, int position) {
        // The first entry has no connector line; first, last and middle dots differ in colour
        if(position == 0) {
            holder.line.setVisibility(View.GONE);
            holder.dot.setBackgroundResource(R.drawable.orange_circle_shape);
        } else if(position == timeLines.size() - 1) {
            holder.line.setVisibility(View.VISIBLE);
            holder.dot.setBackgroundResource(R.drawable.bule_circle_shape);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.dot.setBackgroundResource(R.drawable.gray_circle_shape);
        }

        TimeLine timeLine = timeLines.get(position);
        // startDate is read as epoch milliseconds and shown time first, e.g. "14:05" before the
        // date.
        holder.time.setText(formatTime(timeLine.getStartDate()));
        holder.name.setText(timeLine.getName());
    }

    @Override
    public int getItemCount() {
        // Zero rows until setTimeLines gives a non-null list; onBindViewHolder also uses that list
        // for its last-index check.
        return timeLines == null ? 0 : timeLines.size();
    }

    public class RepairProcessViewHolder extends RecyclerView.ViewHolder{

        private final TextView time;
        private final ImageView dot;
        private final TextView name;
        private final View line;

        public RepairProcessViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.line);
            time = itemView.findViewById(R.id.tv_time);
            dot = itemView.findViewById(R.id.iv_dot);
            name = itemView.findViewById(R.id.tv_process);
        }
    }

    /**
     * Formats in the device's default time zone. Locale.CHINA affects only locale-dependent
     * symbols, not the zone.
     */
    private String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm yyyy-MM-dd", Locale.CHINA);
        return format.format(new Date(time));
    }
}
