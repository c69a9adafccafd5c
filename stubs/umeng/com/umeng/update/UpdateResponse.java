/*
 * Stand-in for the Umeng update SDK's UpdateResponse (not served by any registry): the details of
 * a found update. No update is ever found here, so it carries nothing.
 */
package com.umeng.update;

public class UpdateResponse {
}
