/*
 * Stand-in for the Facebook Audience Network ad service (not served here): the banner size that
 * the app asks for.
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
