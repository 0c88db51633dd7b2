/*
 * Shows a list of fault types as icon-and-label cells, loading each icon with Glide and opening
 * RepairBuildActivity for the tapped type. The hosting HomeFragment serves both as the Glide
 * lifecycle owner and as the starter of the activity. The list given to the constructor is read
 * directly on every bind; the adapter keeps no copy of its own.
 */
package com.valvatec.xtec.ui.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.FaultType;
import com.valvatec.xtec.ui.activity.RepairBuildActivity;
import com.valvatec.xtec.ui.fragment.HomeFragment;

import java.util.List;

public class FaultTypeAdapter extends RecyclerView.Adapter<FaultTypeAdapter.FaultTypeViewHolder> {

    private HomeFragment fragment;
    private List<FaultType> faultTypes;

    public FaultTypeAdapter(HomeFragment fragment, List<FaultType> faultTypes) {
        this.fragment = fragment;
        this.faultTypes = faultTypes;
    }

    @NonNull
    @Override
    public FaultTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, parent, false);
        return new FaultTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FaultTypeViewHolder holder, int position) {
        FaultType faultType = faultTypes.get(position);
        String proPhotoUrl = faultType.getProPhotoUrl();
        String url = "http://www.service.example:60000"+proPhotoUrl;
        String name = faultType.getName();
        // A Glide request tied to the fragment is paused and cleared with the fragment's
        // lifecycle. Loading into the same ImageView cancels any request that a recycled holder
        // had started.
        Glide.with(fragment).load(url).into(holder.icon);
        holder.name.setText(name);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(fragment.getActivity(), RepairBuildActivity.class);
            intent.putExtra("Id", faultType.getId());
            // Joins the parent name and the type's own name with a hyphen, e.g. parent "Valve" and
            // name "Leak" give "Valve-Leak".
            intent.putExtra("TypeName", faultType.getParentName()+"-"+faultType.getName());
            fragment.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid draws nothing until a list is supplied.
        return faultTypes == null ? 0 : faultTypes.size();
    }

    public class FaultTypeViewHolder extends RecyclerView.ViewHolder {


        private final ImageView icon;
        private final TextView name;

        public FaultTypeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon_img);
            name = itemView.findViewById(R.id.tv_icon_name);
        }
    }
}
