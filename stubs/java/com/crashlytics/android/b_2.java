// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, obfuscated `b`): the kit handed to Fabric; does nothing.
package com.crashlytics.android;

public class b_2 {
}
