// Stand-in for Fabric's kit base type (the SDK is not served): a kit handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
