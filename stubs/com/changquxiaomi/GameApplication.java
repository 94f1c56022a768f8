/* Stand-in for the channel SDK (sign-in and billing, not to be had here): the base application. */
package com.changquxiaomi;

import android.app.Application;

public class GameApplication extends Application {
}
