/*
 * Lists message log entries with a title, a send time, an icon and a red status dot, and opens the
 * linked repair's detail screen on tap. Both the icon path and the repair id are cut out of one
 * message URL. Tapping an entry whose read status is "1" first asks MsgFragment to mark it read.
 * The list comes from setMessageLogs, which does not notify the adapter, so the caller has to
 * refresh it afterwards.
 */
package com.valvatec.xtec.ui.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.MessageLog;
import com.valvatec.xtec.bean.ServiceMessage;
import com.valvatec.xtec.ui.activity.RepairDetailActivity;
import com.valvatec.xtec.ui.fragment.MsgFragment;

import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgViewHolder> {

    private String label;
    private List<MessageLog> messageLogs;
    private MsgFragment fragment;

    public MsgAdapter(MsgFragment fragment, String label) {
        this.fragment = fragment;
        this.label = label;
    }

    public void setMessageLogs(List<MessageLog> messageLogs) {
        this.messageLogs = messageLogs;
    }

    @NonNull
    @Override
    public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, parent, false);
        return new MsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
        MessageLog messageLog = messageLogs.get(position);
        // A null entry is skipped, so nothing in the holder is rebound for that position.
        if(messageLog != null) {
            ServiceMessage message = messageLog.getServiceMessage();
            holder.title.setText(message.getMessageTitle());
            holder.time.setText(message.getSenderTime());

            // The message URL carries the repair id and, after "&iconUrl=", the icon path
            String url = message.getMessageUrl();
            String read = messageLog.getReadStatus();
            if(!TextUtils.isEmpty(url)) {
                // With a URL such as "...?id=42&iconUrl=/a.png", split[1] is "/a.png", which is
                // appended to the server base.
                String[] split = url.split("&iconUrl=");
                String iconUrl = "http://www.service.example:60000" + split[1];
                Glide.with(fragment).load(iconUrl).into(holder.icon);
                holder.itemView.setOnClickListener(v -> {
                    // read and url are captured at bind time, so a tap uses the status and link
                    // the row had when it was bound.
                    long id = messageLog.getMessageId();
                    // Only status "1" triggers markMsgRead; it is the same status that draws the
                    // red dot below.
                    if("1".equals(read)) {
                        fragment.markMsgRead(id);
                    }
                    // Continuing the example, splitting on "id=" leaves "42&iconUrl=/a.png", and
                    // splitting that on "&iconUrl" leaves "42", which is passed on as the
                    // REPAIR_ID string.
                    String[] strings = url.split("id=");
                    String[] temp = strings[1].split("&iconUrl");
                    Intent intent = new Intent(fragment.getContext(), RepairDetailActivity.class);
                    intent.putExtra("REPAIR_ID", temp[0]);
                    fragment.startActivity(intent);
                });
            } else {
                // Without a URL, the row drops the icon and click handler left over from any
                // earlier binding of this holder.
                Glide.with(fragment).clear(holder.icon);
                holder.itemView.setOnClickListener(null);
            }

            if("1".equals(read)) {
                // Relative drawables put the dot at the start and the arrow at the end, mirrored
                // in right-to-left layouts.
                holder.status.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.red_circle_shape, 0, R.drawable.me_icon_arrow, 0);
            } else {
                holder.status.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.me_icon_arrow, 0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return messageLogs == null ? 0 : messageLogs.size();
    }

    public class MsgViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView title;
        private final TextView time;
        private final TextView status;

        public MsgViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_msg);
            title = itemView.findViewById(R.id.tv_msg);
            time = itemView.findViewById(R.id.tv_msg_time);
            status = itemView.findViewById(R.id.tv_msg_status);
        }
    }
}
