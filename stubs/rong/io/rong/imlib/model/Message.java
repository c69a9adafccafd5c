/*
 * Stand-in for the RongCloud IM SDK's Message model (not served by any registry): one message of a
 * conversation. The app only receives it as a listener parameter, so it carries nothing more here.
 */
package io.rong.imlib.model;

public class Message {
}
