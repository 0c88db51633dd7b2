/*
 * Shows the repair bills for one tab of RepairFragment: a status label, action buttons, product
 * name, colour and logo, the requested fix time and the fault description. The tab type given to
 * the constructor decides which labels and buttons bind sets up. Button actions either start
 * RepairDetailActivity, RepairProcessActivity or CommentActivity, or call back into the fragment
 * to confirm, to show the cancel dialog or to send the hurry request. Each holder remembers the
 * bill id it last bound; the row click reads that field, and the hurry callback compares against
 * it.
 */
package com.valvatec.xtec.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.ServicePro;
import com.valvatec.xtec.bean.ServiceRepairBill;
import com.valvatec.xtec.bean.ServiceServedBill;
import com.valvatec.xtec.bean.resp.CommonResp;
import com.valvatec.xtec.ui.activity.CommentActivity;
import com.valvatec.xtec.ui.activity.RepairDetailActivity;
import com.valvatec.xtec.ui.activity.RepairProcessActivity;
import com.valvatec.xtec.ui.fragment.RepairFragment;
import com.rzy.common.TaskRunner;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.HttpRequest;
import com.rzy.common.http.HttpResult;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.List;

public class RepairAdapter extends RecyclerView.Adapter<RepairAdapter.RepairViewHolder> {

    private List<ServiceRepairBill> bills;
    private RepairFragment fragment;
    /**
     * Values 1 and 2 have their own branches, and any other value falls through to the "待维修"
     * branch. The value never changes after construction, so every holder of one adapter takes the
     * same branch.
     */
    private int tabType;

    public RepairAdapter(RepairFragment fragment, int tabType) {
        this.fragment = fragment;
        this.tabType = tabType;
    }

    /**
     * The list is stored without notifyDataSetChanged, so the fragment has to refresh the adapter
     * after calling this.
     */
    public void setBills(List<ServiceRepairBill> bills) {
        this.bills = bills;
    }

    @NonNull
    @Override
    public RepairViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repair, parent, false);
        return new RepairViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RepairViewHolder holder, int position) {
        ServiceRepairBill bill = bills.get(position);
        holder.bind(bill);
    }

    @Override
    public int getItemCount() {
        return bills == null ? 0 : bills.size();
    }

    public class RepairViewHolder extends RecyclerView.ViewHolder {

        private final ImageView logo;
        private final TextView name;
        private final TextView time;
        private final TextView content;
        private final TextView type;
        private final Button primaryButton;
        private final Button secondaryButton;
        /**
         * Updated by every bind. Listeners set once in the constructor read it at click time, so
         * they act on the bill the row now shows.
         */
        private String billId;

        public RepairViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_repair_logo);
            name = itemView.findViewById(R.id.tv_repair_name);
            time = itemView.findViewById(R.id.tv_repair_time);
            content = itemView.findViewById(R.id.tv_repair_content);
            type = itemView.findViewById(R.id.tv_repair_type);
            primaryButton = itemView.findViewById(R.id.btn_action1);
            secondaryButton = itemView.findViewById(R.id.btn_action2);
            // Registered once per holder rather than on each bind; it relies on billId to reach
            // the current row's bill.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(fragment.getActivity(), RepairDetailActivity.class);
                intent.putExtra("REPAIR_ID", billId);
                fragment.startActivity(intent);
            });
        }

        /**
         * The click handlers below hand the fragment the row's current adapter position, which
         * stays right when other rows are removed without rebinding this one.
         */
        public void bind(ServiceRepairBill bill) {
            billId = bill.getId();
            // The confirm lambda captures servedBillId, so a confirm sends the served bill id from
            // this bind.
            String servedBillId = bill.getCurrentServedBillId();
            String stateCode = bill.getCurrentStateCode();
            Boolean isEvaluate = bill.isCustIsEvaluate();
            if(tabType == 1) {
                // State code "21" shows "维修中" and hides the secondary button; INVISIBLE keeps the
                // button's space. Any other code offers a confirm button instead.
                if("21".equals(stateCode)) {
                    type.setText("维修中");
                    secondaryButton.setVisibility(View.INVISIBLE);
                } else {
                    type.setText("待确认");
                    secondaryButton.setText("确 认");
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setOnClickListener(v -> {
                        fragment.confirmServiceBill(getAdapterPosition(), servedBillId);
                    });
                }
            } else if(tabType == 2) {
                type.setText("已完成");
                // A missing evaluation flag is treated like an evaluated bill, so only an explicit
                // false offers the "评 价" button leading to CommentActivity.
                if(isEvaluate == null || isEvaluate) {
                    secondaryButton.setText("查看流程详情");
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setOnClickListener(v -> {
                        Intent intent = new Intent(fragment.getActivity(), RepairProcessActivity.class);
                        // The whole bill goes into the extra; putExtra accepts it only as a
                        // Serializable or Parcelable type.
                        intent.putExtra("ServiceRepairBill", bill);
                        fragment.startActivity(intent);
                    });
                } else {
                    secondaryButton.setText("评 价");
                    secondaryButton.setVisibility(View.VISIBLE);
                    secondaryButton.setOnClickListener(v -> {
                        Intent intent = new Intent(fragment.getActivity(), CommentActivity.class);
                        intent.putExtra("REPAIR_ID", billId);
                        fragment.startActivity(intent);
                    });
                }
            } else {
                type.setText("待维修");
                primaryButton.setText("删 除");
                secondaryButton.setText("催 办");
                // Changing the background alone does not stop clicks, so the case where hurrying
                // is not allowed also removes the listener.
                if(bill.isHurryAble()) {
                    secondaryButton.setBackgroundResource(R.drawable.btn_blue_shape2);
                    secondaryButton.setOnClickListener(v -> {
                        urgeBill(billId);
                    });
                } else {
                    secondaryButton.setBackgroundResource(R.drawable.btn_gray_shape);
                    secondaryButton.setOnClickListener(null);
                }
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                // primaryButton is set up only in this branch. Since the tab never changes,
                // holders of the other tabs leave it as the layout defines it.
                primaryButton.setOnClickListener(v -> {
                    fragment.showCancelDialog(getAdapterPosition(), billId);
                });
            }

            // Name, colour and logo come from the first service product of the current served
            // bill. With no served bill, or no products, these views stay cleared.
            name.setText(null);
            // Holders are reused across bills, so these resets come first. Without them, an
            // earlier bill's colour and logo would remain on a row whose bill has no product.
            name.setTextColor(itemView.getResources().getColor(R.color.color3));
            Glide.with(fragment).clear(logo);
            ServiceServedBill currentServedBill = bill.getCurrentServedBill();
            if(currentServedBill != null) {
                List<ServicePro> pros = currentServedBill.getServicePros();
                if(pros != null && pros.size() > 0) {
                    ServicePro pro = pros.get(0);
                    if(pro != null) {
                        String color = pro.getProColor();
                        if(!TextUtils.isEmpty(color)) {
                            // The colour string has to be in a form Color.parseColor reads, such
                            // as "#RRGGBB" or "#AARRGGBB".
                            name.setTextColor(Color.parseColor(color));
                        }
                        name.setText(pro.getName());

                        String logoUrl = pro.getProPhotoUrl();
                        // The photo path is appended to the same server base that the other
                        // adapters use for images.
                        String imgUrl = "http://www.service.example:60000" +logoUrl;
                        Glide.with(fragment).load(imgUrl).into(logo);
                    }
                }
            }
            // The requirement text is inserted as it is after the "期望解决时间：" label.
            time.setText(String.format("期望解决时间：%s", bill.getRecoveryTimeRequirement()));
            content.setText(bill.getFaultDescription());
        }

        // Asks the server to hurry the bill, then greys the button and shows a notice
        private void urgeBill(String billId) {
            HttpRequest<CommonResp> httpRequest = new HttpRequest<>("https://www.service.example/ws/xbs/a/u/repair/hurryBill/", RequestMethod.GET, CommonResp.class);
            httpRequest.path(billId);
            // Only success is handled, so the button is greyed only after the server accepts the
            // request, and only while the row still shows that bill.
            fragment.sendRequest(httpRequest, new HttpCallback<HttpResult<CommonResp>>() {
                @Override
                public void onSuccess(HttpResult<CommonResp> result) {
                    // billId here is the parameter captured when the request was sent. It is
                    // compared with the holder's field, which a later bind may have changed.
                    if (billId.equals(RepairViewHolder.this.billId))
                        secondaryButton.setBackgroundResource(R.drawable.btn_gray_shape);
                    // The notice dialog appears on every success, even when the row has since been
                    // rebound to another bill.
                    showUrgeDialog();
                }
            });
        }

        public void showUrgeDialog() {
            AlertDialog dialog = new AlertDialog.Builder(fragment.getContext(), R.style.Translucent_NoTitle).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            // The content is replaced only after show(), because AlertDialog installs its own
            // layout when first shown and would otherwise cover layout_dialog1.
            window.setContentView(R.layout.layout_dialog1);
            // Views are looked up only after setContentView, because tv_content and tv_sure come
            // from layout_dialog1.
            TextView content = dialog.findViewById(R.id.tv_content);
            content.setText("已发送催单消息！");
            View sure = dialog.findViewById(R.id.tv_sure);
            sure.setOnClickListener(v -> dialog.dismiss());
            // Close the dialog on its own after one second
            TaskRunner.getMainHandler().postDelayed(() -> {
                // A tap on tv_sure may already have closed the dialog; the isShowing check turns
                // the delayed dismiss into a no-op in that case.
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }, 1000);
        }
    }
}
