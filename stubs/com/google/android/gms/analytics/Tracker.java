/*
 * Stand-in for Google Analytics: a tracker, which records nothing.
 */
package com.google.android.gms.analytics;

/**
 * No methods, unlike the SDK's send.
 */
public class Tracker {
}
