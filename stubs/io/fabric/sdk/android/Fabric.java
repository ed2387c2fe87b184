// Stand-in for the Fabric SDK (not served): with() records the kits and logs locally; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
            Log.i("Fabric", "initialized with " + kits.length + " kit(s), reporting locally");
        }
        return singleton;
    }
}
