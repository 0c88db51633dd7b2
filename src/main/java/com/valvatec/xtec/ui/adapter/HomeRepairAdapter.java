/*
 * Lists service products on the home screen. Each row shows a tag icon, the product's parent name
 * and a nested four-column grid of its fault types, drawn by FaultTypeAdapter. Data arrives
 * through setPros, which replaces the list and redraws every row. The same HomeFragment is handed
 * down to each nested adapter so that grid cells can load images and start activities.
 */
package com.valvatec.xtec.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.FaultType;
import com.valvatec.xtec.bean.ServicePro;
import com.valvatec.xtec.helper.IconResIds;
import com.valvatec.xtec.ui.fragment.HomeFragment;

import java.util.List;

public class HomeRepairAdapter extends RecyclerView.Adapter<HomeRepairAdapter.HomeRepairViewHolder>{

    private HomeFragment fragment;
    private List<ServicePro> pros;

    public HomeRepairAdapter(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The list is kept by reference, not copied; passing null makes the adapter empty.
     */
    public void setPros(List<ServicePro> pros) {
        this.pros = pros;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HomeRepairViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_repair, parent, false);
        return new HomeRepairViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRepairViewHolder holder, int position) {
        ServicePro servicePro = pros.get(position);
        String parentName = servicePro.getParentName();
        holder.tagName.setText(parentName);

        // The tag icon is picked by row position from IconResIds.iconIds, so the row count must
        // not exceed that array's length or the lookup throws.
        holder.icon.setImageResource(IconResIds.iconIds[position]);

        List<FaultType> types = servicePro.getFaultTypes();
        if(types != null && types.size() > 0) {
            // A new grid and adapter are built on every bind; rows without fault types show an
            // empty grid.
            GridLayoutManager layoutManager = new GridLayoutManager(fragment.getContext(), 4);
            holder.faultTypeList.setLayoutManager(layoutManager);
            FaultTypeAdapter typeAdapter = new FaultTypeAdapter(fragment, types);
            holder.faultTypeList.setAdapter(typeAdapter);
        } else {
            // Clearing the adapter removes the grid that a recycled holder may still show from an
            // earlier row.
            holder.faultTypeList.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setPros gives a non-null list.
        return pros == null ? 0 : pros.size();
    }

    public class HomeRepairViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView tagName;
        private final RecyclerView faultTypeList;

        public HomeRepairViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_tag);
            tagName = itemView.findViewById(R.id.tv_tag_name);
            faultTypeList = itemView.findViewById(R.id.rv);
        }
    }
}
