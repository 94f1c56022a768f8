/* Stand-in for the channel SDK (sign-in and billing, not to be had here): the channel's type. */
package com.changquxiaomi;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 1;
    }
}
