/*
 * Shows Baidu map POI search results and lets the user pick one as an address. setPoiList replaces
 * the list and redraws it. Each row shows the POI name and its city and address. Tapping a row
 * returns the point to the hosting activity as a result and finishes that activity. This happens
 * only when the POI's city matches the service city given to the constructor; otherwise a toast is
 * shown.
 */
package com.valvatec.xtec.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.valvatec.xtec.R;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private Activity activity;

    private List<PoiInfo> poiList;

    /**
     * Service city the picked POI must belong to. It is compared with each POI's city on tap, so
     * it has to be non-null.
     */
    private String city;

    public AddressAdapter(Activity activity, String city) {
        this.activity = activity;
        this.city = city;
    }

    /**
     * Replaces the whole list and redraws every row. Passing null empties the list, because
     * getItemCount then reports zero.
     */
    public void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
        notifyDataSetChanged();
    }

    @Override
    public AddressAdapter.AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateAddressHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        bindAddressView(holder, position);
    }

    /**
     * The row is inflated with attachToRoot false, so the RecyclerView attaches it itself while
     * the parent's layout params still apply.
     */
    public AddressAdapter.AddressViewHolder inflateAddressHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address1, parent, false);
        return new AddressViewHolder(view);
    }

    public void bindAddressView(AddressAdapter.AddressViewHolder holder, int position) {
        PoiInfo poiInfo = poiList.get(position);
        // A null entry returns early. The recycled row then keeps the text and click listener from
        // its previous binding.
        if (poiInfo == null) return;

        final String cityName = poiInfo.city;
        final String name = poiInfo.name;
        final String address = poiInfo.address;
        holder.nameView.setText(name);
        holder.addressView.setText(String.format("%s %s", cityName, address));
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts an exact match or a service city that contains the POI city. For
                // example, service city "北京市" accepts POI city "北京", while any other city shows
                // the toast and keeps the screen open.
                if (!(city.equals(cityName) || city.contains(cityName))) {
                    Toast.makeText(activity, "服务城市和所选城市不相同", Toast.LENGTH_SHORT).show();
                    return;
                }
                LatLng latLng = poiInfo.location;
                // A POI without a location is returned with latitude and longitude both 0.0.
                double lat = 0.0D;
                double lon = 0.0D;
                if (latLng != null) {
                    lat = latLng.latitude;
                    lon = latLng.longitude;
                }
                Intent intent = new Intent();
                intent.putExtra("LAT", lat);
                intent.putExtra("LON", lon);
                intent.putExtra("ADDRESS", name);
                // The caller must check for result code 105. It reads LAT, LON and ADDRESS, where
                // ADDRESS carries the POI name, not its street address.
                activity.setResult(105, intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list before the first setPoiList shows as empty instead of failing.
        return poiList == null ? 0 : poiList.size();
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout addressLayout;
        private final TextView nameView;
        private final TextView addressView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            addressLayout = (RelativeLayout) itemView.findViewById(R.id.item);
            nameView = (TextView) itemView.findViewById(R.id.tv_address1);
            addressView = (TextView) itemView.findViewById(R.id.tv_address2);
        }
    }
}
