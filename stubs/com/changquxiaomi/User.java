/* Stand-in for the channel SDK (sign-in and billing, not to be had here): signs in a new guest each time. */
package com.changquxiaomi;

import android.app.Activity;
import android.util.Log;

import com.changquxiaomi.entity.GameRoleInfo;
import com.changquxiaomi.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();

    private UserInfo user;

    public static User getInstance() {
        return instance;
    }

    /** A login while a user is signed in is an account switch. */
    public void login(Activity activity) {
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        UserInfo previous = user;
        user = new UserInfo(uid, "guest_" + uid, UUID.randomUUID().toString());
        Log.i("User", "login " + uid + " " + user.getUserName() + " " + user.getToken());
        if (previous == null) {
            Platform.getInstance().loginNotifier.onSuccess(user);
        } else {
            Platform.getInstance().switchAccountNotifier.onSuccess(user);
        }
    }

    public void logout(Activity activity) {
        user = null;
        Log.i("User", "logout");
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreateRole) {
        Log.i("User", "setGameRoleInfo " + role + " " + isCreateRole);
    }
}
