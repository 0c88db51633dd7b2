/*
 * Handles JPush broadcasts. A registration broadcast sets CacheHolder.pushRegistered, and a tapped
 * notification has its extra JSON read for a repairBillId. When CacheHolder.isLogin is true, the
 * repair detail screen opens with that id. Otherwise the id is parked in
 * CacheHolder.pendingRepairId and the login screen opens instead.
 */
package com.valvatec.xtec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvatec.xtec.ui.activity.LoginActivity;
import com.valvatec.xtec.ui.activity.RepairDetailActivity;
import com.rzy.common.http.CacheHolder;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            CacheHolder.pushRegistered = true;
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // The extra is a JSON string. If it cannot be parsed, lacks repairBillId, or holds a
            // non-string value, the exception is caught, its stack trace is printed and the
            // broadcast is dropped.
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            String repairId;
            try {
                JSONObject jsonObject = new JSONObject(extra);
                repairId = (String) jsonObject.get("repairBillId");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (CacheHolder.isLogin) {
                Intent detailIntent = new Intent(context, RepairDetailActivity.class);
                detailIntent.putExtra("REPAIR_ID", repairId);
                // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required
                // to start an activity from here. CLEAR_TOP brings an existing instance forward by
                // clearing the activities above it.
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(detailIntent);
            } else {
                // open the bill after login
                CacheHolder.pendingRepairId = repairId;
                Intent loginIntent = new Intent(context, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(loginIntent);
            }
        }
    }
}
