/*
 * Startup work is left entirely to the base SDK Application's onCreate.
 */
package com.jalrania.zqzl;

public class GameApplication extends com.changquxiaomi.GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
