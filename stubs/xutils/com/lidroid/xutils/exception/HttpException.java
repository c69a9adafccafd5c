/*
 * Stand-in for the xUtils library's HttpException (not served by any registry): why a request
 * failed (an HTTP error status or an I/O failure).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
