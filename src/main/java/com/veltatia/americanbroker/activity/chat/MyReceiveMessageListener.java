/*
 * Declares an empty public class that has no fields, methods or behaviour.
 */
package com.veltatia.americanbroker.activity.chat;

public class MyReceiveMessageListener {
}
