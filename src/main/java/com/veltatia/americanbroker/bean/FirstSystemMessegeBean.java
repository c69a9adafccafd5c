/*
 * Pairs an int code with a FirstSystemMessegeSecondeBean holding the message data.
 */
package com.veltatia.americanbroker.bean;

import java.io.Serializable;

public  class FirstSystemMessegeBean implements Serializable {
    public int code;
    public FirstSystemMessegeSecondeBean data;
}
