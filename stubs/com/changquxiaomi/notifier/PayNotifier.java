/* Stand-in for the channel SDK (sign-in and billing, not to be had here): the callback MainActivity implements. */
package com.changquxiaomi.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String errorCode, String errorMsg);

    void onCancel(String cpOrderID);
}
