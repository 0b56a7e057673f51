/*
 * Stand-in for Crashlytics (crash-reporting service, not rebuilt here): a kit that reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
