// Stand-in for the Crashlytics kit (not served): a kit for Fabric.with; crash reports stay local.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
