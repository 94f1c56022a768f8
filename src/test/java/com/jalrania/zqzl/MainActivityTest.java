/*
 * Robolectric tests that drive MainActivity through permissions, lifecycle, login, logout,
 * payment, role reporting, the back key and the options menu. They check results only through the
 * Android log, reading the lines that UnityPlayer, Sdk, User and Payment write under their own
 * tags. Each test first resets the clock and the static login state, then usually builds a fully
 * set up activity with `granted`. Index 0 of the game messages is the StartUp sent at launch, so
 * later messages are read from index 1.
 */
package com.jalrania.zqzl;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;

import com.changquxiaomi.Extend;
import com.changquxiaomi.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Twelve fields separated by "###"; the pay test's regex shows where each one lands in the
     * order and the role.
     */
    private static final String PAY = "h###2###acc###x###uid7###Name###g6###Gem###6.5###notify-url###s1###Server";
    /**
     * Nine "###" fields; the role test's expected line shows which positions reach the role info.
     */
    private static final String ROLE = "uid7###Name###12###2024-01-02###s1###Server###300###enter###5";

    /** A fresh process on a device: nobody signed in, no login yet, the clock at a device's time. */
    @Before
    public void freshProcess() throws Exception {
        SystemClock.setCurrentTimeMillis(1700000000000L);
        // A static field takes a null owner in Field.set. User's field is an instance field, so it
        // is cleared on the singleton that getInstance returns.
        setStatic(MainActivity.class, null, "loginTime", 0);
        setStatic(User.class, User.getInstance(), "user", null);
    }

    /**
     * Despite its name, this also writes instance fields when given an owner. getDeclaredField
     * sees only fields declared on that exact class, and a wrong name throws NoSuchFieldException,
     * which fails the setup. setAccessible allows private fields to be written.
     */
    private static void setStatic(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * Returns the message text of every ShadowLog entry under the tag, in logging order. The list
     * is empty when nothing was logged under that tag.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Each entry reads "object.method: message", as UnityPlayer.UnitySendMessage formats it.
     */
    private static List<String> game() {
        return logs("UnityPlayer");
    }

    /**
     * Both permissions are granted before the build, so the activity already holds them when
     * setup() runs create, start, resume and visible.
     */
    private static MainActivity granted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Advances the main looper's clock by the given seconds and runs every task that falls due in
     * that time, including delayed posts.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** The response for the user that the stand-in logged at its index-th sign-in. */
    private static String loginResponse(int index) {
        // The User log line "login uid name token" splits on spaces into uid, name and token at
        // indexes 1 to 3. This relies on names like "guest_" plus uid having no spaces. With
        // channel type 1 and uid abc, the result ends "Response,1@abc###guest_abc###<token>".
        String[] user = logs("User").get(index).split(" ");
        return "GameStarter.OnMsgFromNative: LoginModel.Response," + Extend.getInstance().getChannelType()
                + "@" + user[1] + "###" + user[2] + "###" + user[3];
    }

    /**
     * With permissions already held, creation alone is expected to send exactly StartUp and reach
     * the SDK's onCreate.
     */
    @Test
    public void sdkStartsWithPermissionsGranted() {
        granted();
        assertEquals(Arrays.asList("GameStarter.OnMsgFromNative: StartUp"), game());
        assertTrue(logs("Sdk").contains("onCreate"));
    }

    /**
     * Without grants, one request with code 1 asks for both permissions. The SDK's onCreate still
     * runs, but the game hears nothing until both are granted.
     */
    @Test
    public void withoutPermissionsBothAreRequestedThenAllowStartsTheSdk() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertTrue(game().isEmpty());
        assertTrue(logs("Sdk").contains("onCreate"));
        main.onRequestPermissionsResult(1, new String[0], new int[0]); // interrupted request
        assertTrue(game().isEmpty());

        main.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("GameStarter.OnMsgFromNative: StartUp"), game());
    }

    /**
     * receiveResult delivers RESULT_OK, which is -1, to request code 7; hence "onActivityResult 7
     * -1". containsAll ignores order and repeats.
     */
    @Test
    public void lifecycleEventsReachSdk() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent request = new Intent("request");
        controller.get().startActivityForResult(request, 7);
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, null);
        controller.newIntent(new Intent("again")).pause().stop().restart().destroy();
        assertTrue(logs("Sdk").containsAll(Arrays.asList("onCreate", "onStart", "onResume", "onPause",
                "onStop", "onRestart", "onDestroy", "onNewIntent", "onActivityResult 7 -1")));
    }

    /**
     * A second login two seconds after the first is expected to be dropped: User logs a single
     * sign-in and the game receives a single response.
     */
    @Test
    public void loginAnswersTheSignedInUserAndIgnoresARepeatWithinThreeSeconds() {
        MainActivity main = granted();
        main.emaLogin();
        idle(2);
        main.emaLogin();
        assertEquals(1, logs("User").size());
        assertEquals(Arrays.asList("GameStarter.OnMsgFromNative: StartUp", loginResponse(0)), game());
    }

    /**
     * At three seconds the second login goes through. User already holds a user, so it answers
     * through the switch-account notifier, and its fresh random uid makes the two responses
     * differ.
     */
    @Test
    public void aLaterLoginSwitchesAccountAndAnswersTheNewUser() {
        MainActivity main = granted();
        main.emaLogin();
        idle(3);
        main.emaLogin();
        assertEquals(Arrays.asList("GameStarter.OnMsgFromNative: StartUp", loginResponse(0), loginResponse(1)),
                game());
        assertNotEquals(loginResponse(0), loginResponse(1));
    }

    @Test
    public void logoutTellsTheGame() {
        granted().emaLogout();
        assertEquals("GameStarter.OnMsgFromNative: UserModel.QuitGame,1", game().get(1));
    }

    @Test
    public void payHandsTheOrderAndRoleToPayment() {
        granted().emaPay(PAY);
        String pay = logs("Payment").get(0);
        // cpOrderID is generated, so only its shape is checked: 32 lowercase hex characters. The
        // other order fields come from PAY, e.g. count 2 from its second field and extrasParams
        // "acc|||g6" from the third and seventh. vipLevel, roleCreateTime, gameUserLevel and the
        // party fields are fixed values. The message argument shows the actual line when the match
        // fails.
        assertTrue(pay, pay.matches("pay \\{cpOrderID=[0-9a-f]{32}, goodsName=Gem, count=2, amount=6.5, "
                + "goodsID=g6, goodsDesc=Gem, extrasParams=acc\\|\\|\\|g6, callbackUrl=notify-url\\} "
                + "\\{serverID=s1, serverName=Server, gameRoleName=Name, gameRoleID=uid7, vipLevel=0, "
                + "roleCreateTime=1970-01-01, gameUserLevel=1, partyId=0, partyName=None\\}"));
    }

    @Test
    public void badPayInfoThrowsBeforeAnyOrder() {
        final MainActivity main = granted();
        assertThrows(ArrayIndexOutOfBoundsException.class, new ThrowingRunnable() {
            @Override
            public void run() {
                // Dropping the last "###" field leaves 11 of the 12 fields, which is expected to
                // index past the end.
                main.emaPay(PAY.substring(0, PAY.lastIndexOf("###")));
            }
        });
        assertThrows(NumberFormatException.class, new ThrowingRunnable() {
            @Override
            public void run() {
                // "six" in the amount position is expected to fail the number parse; neither bad
                // input may reach Payment.
                main.emaPay(PAY.replace("6.5", "six"));
            }
        });
        assertTrue(logs("Payment").isEmpty());
    }

    @Test
    public void reportRoleHandsTheRoleToUser() {
        granted().emaReportRole(ROLE);
        // Level 12 and vip 5 come from ROLE's third and ninth fields, while gameBalance, partyId
        // and partyName are expected at fixed values.
        assertEquals(Arrays.asList("setGameRoleInfo {serverID=s1, serverName=Server, gameRoleName=Name, "
                + "gameRoleID=uid7, gameUserLevel=12, vipLevel=5, gameBalance=0, roleCreateTime=2024-01-02, "
                + "partyId=0, partyName=None} true"), logs("User"));
    }

    @Test
    public void reportRoleWithANonIntegerBalanceThrows() {
        final MainActivity main = granted();
        assertThrows(NumberFormatException.class, new ThrowingRunnable() {
            @Override
            public void run() {
                // Replacing "300" with "3.5" must throw before User is called, so that field is
                // parsed as an integer.
                main.emaReportRole(ROLE.replace("300", "3.5"));
            }
        });
        assertTrue(logs("User").isEmpty());
    }

    @Test
    public void backKeyAsksBeforeExiting() {
        MainActivity main = granted();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // Cancel must send nothing: after a second of idling, the game still holds only StartUp.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertEquals(1, game().size());

        main.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Confirming is expected to send QuitApp,0 once the posted work has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertEquals("GameStarter.OnMsgFromNative: UserModel.QuitApp,0", game().get(1));
    }

    @Test
    public void optionsMenuHasTheVersionItem() {
        Menu menu = new RoboMenu();
        // Expects the menu to be shown, holding a single item with id 1 in group 0.
        assertTrue(granted().onCreateOptionsMenu(menu));
        assertEquals(1, menu.size());
        MenuItem item = menu.getItem(0);
        assertEquals(1, item.getItemId());
        assertEquals(0, item.getGroupId());
        assertEquals("查看版本信息", item.getTitle());
    }
}
