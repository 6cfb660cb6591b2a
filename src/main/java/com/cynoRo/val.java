/*
 * Holds a public action string and a Uri data field; setPackage has an empty body.
 */
package com.cynoRo;

import android.net.Uri;

public class val {

    public String action;

    public void setPackage(String s) {

    }

    public Uri data;

}
