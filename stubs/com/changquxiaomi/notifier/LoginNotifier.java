/* Stand-in for the channel SDK (sign-in and billing, not to be had here): the callback MainActivity implements. */
package com.changquxiaomi.notifier;

import com.changquxiaomi.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo info);

    void onFailed(String errorCode, String errorMsg);

    void onCancel();
}
