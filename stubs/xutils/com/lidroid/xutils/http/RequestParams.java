/*
 * Stand-in for the xUtils library's RequestParams (not served by any registry): the parameters of
 * a request. The app never adds any, so it carries nothing and a POST goes out with an empty body.
 */
package com.lidroid.xutils.http;

public class RequestParams {
}
