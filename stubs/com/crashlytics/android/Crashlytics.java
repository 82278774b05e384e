/*
 * Stand-in for Crashlytics, the crash-reporting kit that Fabric starts. It sends no report.
 */
package com.crashlytics.android;

/**
 * Empty, unlike Crashlytics, which offers log and logException.
 */
public class Crashlytics {
}
