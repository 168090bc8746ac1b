// Stand-in for Fabric (io.fabric.sdk.android:fabric, not served by any registry): a kit given to Fabric.
package io.fabric.sdk.android;

public abstract class Kit {
}
