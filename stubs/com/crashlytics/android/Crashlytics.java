package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-report kit (not served): the kit App hands to Fabric.with.
 */
public class Crashlytics {
}
