/*
 * Stand-in for the RongCloud IM SDK's ImageInputProvider (not served by any registry): the
 * "picture" entry of the chat input extension panel.
 */
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {

    public ImageInputProvider(RongContext context) {
        super(context);
    }
}
