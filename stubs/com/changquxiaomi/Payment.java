/* Stand-in for the channel SDK's billing (not to be had here): logs the order and answers unpaid. */
package com.changquxiaomi;

import android.app.Activity;
import android.util.Log;

import com.changquxiaomi.entity.GameRoleInfo;
import com.changquxiaomi.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i("Payment", "pay " + order + " " + role);
        Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), "-1", "unpaid: no billing here");
    }
}
