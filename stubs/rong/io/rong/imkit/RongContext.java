/*
 * Stand-in for the RongCloud IM SDK's RongContext (not served by any registry): the IMKit context
 * handed to input providers. One instance, created on first use.
 */
package io.rong.imkit;

public class RongContext {

    private static final RongContext INSTANCE = new RongContext();

    private RongContext() {
    }

    public static RongContext getInstance() {
        return INSTANCE;
    }
}
