/* Stand-in for the channel SDK (sign-in and billing, not to be had here): the callback MainActivity implements. */
package com.changquxiaomi.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String errorCode, String errorMsg);
}
