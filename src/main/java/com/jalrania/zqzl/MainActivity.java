/*
 * Bridges a Unity game to a channel SDK. It forwards the activity lifecycle callbacks to Sdk and
 * exposes emaLogin, emaLogout, emaPay and emaReportRole; each of these hops to the UI thread and
 * turns '###'-separated strings into SDK calls. Results come back through the notifiers registered
 * in initQkNotifiers, which send text messages to the Unity object GameStarter. Order matters at
 * startup: notifiers are registered first, then Sdk.init runs. Init happens in onCreate when both
 * permissions are already granted, or later in onRequestPermissionsResult, and a successful init
 * sends StartUp to the game.
 */
package com.jalrania.zqzl;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Menu;

import com.changquxiaomi.Extend;
import com.changquxiaomi.Payment;
import com.changquxiaomi.Platform;
import com.changquxiaomi.Sdk;
import com.changquxiaomi.User;
import com.changquxiaomi.entity.GameRoleInfo;
import com.changquxiaomi.entity.OrderInfo;
import com.changquxiaomi.entity.UserInfo;
import com.changquxiaomi.notifier.ExitNotifier;
import com.changquxiaomi.notifier.InitNotifier;
import com.changquxiaomi.notifier.LoginNotifier;
import com.changquxiaomi.notifier.LogoutNotifier;
import com.changquxiaomi.notifier.PayNotifier;
import com.changquxiaomi.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.UUID;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Passed as the third argument of Sdk.init, after productCode, on both init paths.
     */
    private static String productKey = "YOUR_PRODUCT_KEY";
    private static String productCode = "YOUR_PRODUCT_CODE";

    /***
     * 获取当前系统时间戳，Unix时间戳，int类型（10位数字，单位为秒）
     */
    public static int getTime() {
        // Dividing milliseconds by 1000 truncates to whole seconds before the cast, e.g. 5000999
        // ms gives 5000; doEmaLogin compares these values.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * SDK的Activity生命周期 - 开始
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Platform.getInstance().setIsLandScape(true); // 开启横屏
        try {
            // Init needs both the phone-state and the storage permission. If either is missing, or
            // the check throws, both are requested with request code 1 and init moves to
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    ) {
                // Notifiers are set before init on both paths, so InitNotifier is in place when
                // init reports the success that sends StartUp to Unity.
                initQkNotifiers();
                Sdk.getInstance().init(this, productCode, productKey);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Runs on every path, including while the permission request is still pending, so the
        // SDK's onCreate does not wait for init.
        Sdk.getInstance().onCreate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The outcome is decided by index 0, which is READ_PHONE_STATE in the order requested; any
        // request code takes this path. Denial ends the process. An interrupted request delivers
        // empty arrays: no answer yet, so nothing is done.
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Same order as in onCreate: notifiers first, then init.
            initQkNotifiers();
            Sdk.getInstance().init(this, productCode, productKey);
        } else {
            System.exit(0);
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each lifecycle override calls super first and then hands the same event to Sdk, keeping
        // the SDK in step with the activity.
        Sdk.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    private void exit() { // 监听按键 - 退出游戏
        // When the platform does not show its own exit dialog, a local confirm dialog is shown,
        // and only its positive button calls Sdk.exit; the negative button just dismisses it.
        // Otherwise Sdk.exit is called directly. A successful exit reaches ExitNotifier, which
        // sends UserModel.QuitApp,0 to Unity.
        if (!Platform.getInstance().isShowExitDialog()) {
            new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(MainActivity.this);
                        }
                    }).setNegativeButton("取消", null).show();
            return;
        }
        Sdk.getInstance().exit(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not finish the activity by
        // default and always goes through exit().
        exit();
    }

    /**
     * 重写Menu方法（非通用方法）
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { // 在Menu里添加“查看版本信息”一项
        // Item id 1, in no group and with no order; returning true lets the menu be shown.
        menu.add(Menu.NONE, 1, Menu.NONE, "查看版本信息");
        return true;
    }

    /**
     * SDK的Activity生命周期 - 结束
     **/

    // *************************************** SDK接入 - 开始 ***********************************

    /**
     * Sdk初始化成功后通知游戏
     */
    public void notifyGame() {
        // Every message to the game goes to the OnMsgFromNative method of the GameStarter object,
        // and the text payload tells them apart; here it is StartUp, sent after SDK init succeeds.
        UnityPlayer.UnitySendMessage(
                "GameStarter",
                "OnMsgFromNative",
                "StartUp"
        );
    }

    /**
     * 调用Sdk的登录界面
     */
    public void emaLogin() {
        // runOnUiThread posts the login to the UI thread, or runs it at once if already there; the
        // other ema methods follow the same pattern.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doEmaLogin();
            }
        });
    }
    /**
     * Holds the getTime seconds of the last accepted login. It starts at 0, so the first request
     * passes, and being static it persists across activity instances in the process.
     */
    private static int loginTime;
    // 3秒内的重复登录请求被忽略
    private void doEmaLogin() {
        int nowTime = getTime();
        // Only accepted requests update loginTime: after a login at 100, a request at 102 is
        // dropped (2 < 3) and one at 103 goes through.
        if (nowTime - loginTime >= 3) {
            loginTime = nowTime;
            User.getInstance().login(MainActivity.this);
        }
    }

    /**
     * Sdk退出登录
     */
    public void emaLogout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doEmaLogout();
            }
        });
    }

    private void doEmaLogout() {
        User.getInstance().logout(this);
    }

    private void gameLogout() {
        // Tells Unity the account was logged out; sent from LogoutNotifier.onSuccess.
        UnityPlayer.UnitySendMessage(
                "GameStarter",
                "OnMsgFromNative",
                "UserModel.QuitGame,1"
        );
    }
    private void appLogout() {
        // Tells Unity to quit the app; sent from ExitNotifier.onSuccess.
        UnityPlayer.UnitySendMessage(
                "GameStarter",
                "OnMsgFromNative",
                "UserModel.QuitApp,0"
        );
    }

    public void checkLoginTypes() {
    }

    // 登录回调 - 成功
    private void loginResponse(String loginInfo) {
        // loginInfo is channelType@uid###userName###token. With channel type 7, UID 42, user Bob
        // and token t, this sends LoginModel.Response,7@42###Bob###t.
        UnityPlayer.UnitySendMessage(
                "GameStarter",
                "OnMsgFromNative",
                String.format("LoginModel.Response,%s", loginInfo)
        );
    }


    /**
     * 玩家在游戏内发起充值时调用，将订单信息传递给Sdk。
     * <p>
     * payInfo以“###”分隔，各字段依次为：
     * 0：未使用；1：购买数量；2：账号；3：未使用；4：用户id；5：用户昵称；
     * 6：计费点代码值；7：计费点名称；8：价格(元)；9：支付回调地址；
     * 10：服务器id；11：服务器名称；
     * 12：VIP等级(可选，默认“0”)；13：角色创建时间(可选，默认“1970-01-01”)；
     * 14：用户等级(可选，默认“1”)；15：公会ID(可选，默认“0”)；16：公会名称(可选，默认“None”)
     */
    public void emaPay(final String payInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doEmaPay(payInfo);
            }
        });
    }

    private void doEmaPay(String payInfo) {
        // The string is trimmed and then split on '###'. String.split drops trailing empty fields,
        // so empty optional fields at the end fall back to the defaults below. Indices 1 to 11 are
        // required: a shorter array throws ArrayIndexOutOfBoundsException, and a non-numeric count
        // or price throws NumberFormatException before any SDK call.
        final String[] payArr = payInfo.trim().split("###");
        final int count = Integer.parseInt(payArr[1]);
        final String account = payArr[2];
        final String userId = payArr[4];
        final String userName = payArr[5];
        final String chargeId = payArr[6];
        final String chargeName = payArr[7];
        final double price = Double.parseDouble(payArr[8]);
        final String payNotifyUrl = payArr[9];
        final String serverId = payArr[10];
        final String serverName = payArr[11];
        // Extras passed through the SDK: for account acc and charge code c01, ext is acc|||c01.
        String ext = account + "|||" + chargeId;

        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(serverId);
        roleInfo.setServerName(serverName);
        roleInfo.setGameRoleName(userName);
        roleInfo.setGameRoleID(userId);
        // A payInfo with exactly 12 fields (indices 0 to 11) takes all five defaults below.
        String vipLevel = payArr.length > 12 ? payArr[12] : "0";
        roleInfo.setVipLevel(vipLevel);
        String roleCreateTime = payArr.length > 13 ? payArr[13] : "1970-01-01";
        roleInfo.setRoleCreateTime(roleCreateTime);
        String gameUserLevel = payArr.length > 14 ? payArr[14] : "1";
        roleInfo.setGameUserLevel(gameUserLevel);
        String partyId = payArr.length > 15 ? payArr[15] : "0";
        roleInfo.setPartyId(partyId);
        String partyName = payArr.length > 16 ? payArr[16] : "None";
        roleInfo.setPartyName(partyName);

        OrderInfo orderInfo = new OrderInfo();
        // A fresh id of 32 hex characters, with the hyphens removed, is made on each call, so
        // repeated purchases of the same item get distinct CP order ids.
        orderInfo.setCpOrderID(UUID.randomUUID().toString().replace("-", ""));
        orderInfo.setGoodsName(chargeName); // 计费点名称
        orderInfo.setCount(count);
        orderInfo.setAmount(price); // 计费点对应费用(元)
        orderInfo.setGoodsID(chargeId); // 计费点代码值
        orderInfo.setGoodsDesc(chargeName); // 计费点名称
        orderInfo.setExtrasParams(ext); // 透传参数：账号|||计费点代码值
        orderInfo.setCallbackUrl(payNotifyUrl); // 支付结果回调地址

        Payment.getInstance().pay(this, orderInfo, roleInfo);
    }


    /***
     * 上报角色信息给Sdk
     * reportInfo = userId###userName###level###userCreateTime###serverId###serverName###gameBalance###dataType###vipLevel[###partyId[###partyName]]
     * partyId、partyName可选，默认分别为“0”和“None”
     */
    public void emaReportRole(final String reportInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doEmaReportRole(reportInfo);
            }
        });
    }

    private void doEmaReportRole(String reportInfo) {
        // Indices 0 to 8 are required; with fewer fields an ArrayIndexOutOfBoundsException is
        // thrown before any role is reported. partyId and partyName at indices 9 and 10 are
        // optional.
        String[] infoArr = reportInfo.trim().split("###");
        final String userId = infoArr[0];
        final String userName = infoArr[1];
        final String level = infoArr[2];
        final String userCreateTime = infoArr[3];
        final String serverId = infoArr[4];
        final String serverName = infoArr[5];
        // A non-integer balance throws NumberFormatException here, so the whole report is
        // abandoned.
        Integer.parseInt(infoArr[6]); // 只做校验，上报的余额固定为“0”
        final String vipLevel = infoArr[8]; // 玩家在游戏内vip等级

        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(serverId);
        roleInfo.setServerName(serverName);
        roleInfo.setGameRoleName(userName);
        roleInfo.setGameRoleID(userId);
        roleInfo.setGameUserLevel(level);
        roleInfo.setVipLevel(vipLevel);
        roleInfo.setGameBalance("0");
        roleInfo.setRoleCreateTime(userCreateTime);

        String partyId = infoArr.length > 9 ? infoArr[9] : "0";
        roleInfo.setPartyId(partyId); // 当前玩家所属的公会ID
        String partyName = infoArr.length > 10 ? infoArr[10] : "None";
        roleInfo.setPartyName(partyName); // 当前玩家所属的公会名称

        User.getInstance().setGameRoleInfo(this, roleInfo, true);
    }

    // *************************************** SDK接入 - 结束 ************************************


    // *************************************** Sdk回调 - 开始 ************************************

    private void initQkNotifiers() {  // Sdk接口回调

        // Each setter returns the object the next setter is called on, so all six notifiers are
        // registered in one chained expression. Only the init, login, logout, switch-account and
        // exit success callbacks have bodies.
        Platform.getInstance().setInitNotifier(new InitNotifier() { // Sdk初始化 - 回调监听
            @Override
            public void onSuccess() {
                notifyGame();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        }).setLoginNotifier(new LoginNotifier() { // 登录监听器
            @Override
            public void onSuccess(UserInfo info) { // 登录回调，返回用户基本信息
                // A null UserInfo is ignored and Unity gets no response. The UID is prefixed with
                // the channel type and '@' to form the user id.
                if (info != null) {
                    String userId = Extend.getInstance().getChannelType() + "@" + info.getUID();
                    String userName = info.getUserName();
                    String token = info.getToken();
                    String loginInfo = userId + "###" + userName + "###" + token;
                    loginResponse(loginInfo);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }

            @Override
            public void onCancel() {
            }

        }).setLogoutNotifier(new LogoutNotifier() { // 注销监听器
            @Override
            public void onSuccess() {
                gameLogout(); // 通知游戏内账号登出
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }

        }).setSwitchAccountNotifier(new SwitchAccountNotifier() { // 切换账号监听器
            @Override
            public void onSuccess(final UserInfo info) { // 切换账号回调，返回用户基本信息
                // Builds exactly the same message as a login, so Unity receives an account switch
                // as a new LoginModel.Response.
                if (info != null) {
                    String userId = Extend.getInstance().getChannelType() + "@" + info.getUID();
                    String userName = info.getUserName();
                    String token = info.getToken();
                    String loginInfo = userId + "###" + userName + "###" + token;
                    loginResponse(loginInfo);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }

            @Override
            public void onCancel() {
            }

        }).setPayNotifier(new PayNotifier() { // 支付监听器
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
            }

            @Override
            public void onFailed(String cpOrderID, String errorCode, String errorMsg) {
            }

            @Override
            public void onCancel(String cpOrderID) {
            }

        }).setExitNotifier(new ExitNotifier() { // 退出游戏监听器
            @Override
            public void onSuccess() {
                // Fires after Sdk.exit succeeds, from either branch of exit().
                appLogout();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }

        });
    }

    // *************************************** Sdk回调 - 结束 ************************************

}
