/*
 * Stand-in for the RongCloud IM SDK's InputProvider (not served by any registry): an entry of the
 * chat input bar. It keeps the RongContext it was given.
 */
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

    private final RongContext context;

    protected InputProvider(RongContext context) {
        this.context = context;
    }

    /** An entry of the input bar's extension panel. */
    public static abstract class ExtendProvider extends InputProvider {
        protected ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
