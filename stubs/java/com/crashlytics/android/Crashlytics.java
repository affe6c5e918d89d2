// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): the kit handed to Fabric; does nothing.
package com.crashlytics.android;

public class Crashlytics {
}
