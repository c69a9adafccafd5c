/*
 * Stand-in for the sea_monster network library's AbstractHttpRequest (shipped with the RongCloud
 * IM SDK, not served by any registry): the app only declares a field of this type and never uses it.
 */
package com.sea_monster.network;

public abstract class AbstractHttpRequest<T> {
}
