/*
 * Launches the app end to end under Robolectric. It resolves the launcher intent from the package
 * manager, builds the splash with it, and idles five seconds so the splash hands on. It then
 * builds whichever activity the splash started, using that same intent, and answers the permission
 * request that activity made as if every permission were allowed. Each step is printed to stdout
 * beside the log lines.
 */
package com.jalrania.zqzl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric as Android would; not a test. Run it as the README says, with
 * -Drobolectric.logging=stdout so that the stand-ins' log lines show from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Building with the real launch intent means getIntent() in the activity sees what Android
        // would deliver.
        Activity splash = launch(launch);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", started " + next.getComponent().getClassName());
        Activity main = launch(next);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        System.out.println("permissions asked: " + Arrays.toString(request.requestedPermissions) + "; tapping Allow");
        // The shadow application grants the permissions before the callback, so any permission
        // check made during the callback finds them held.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED per requested name, in the same order, matches the arrays Android
        // pairs up in the result.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
