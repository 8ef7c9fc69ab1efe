// Stand-in for the mobile ads InitializationStatus: carries nothing.
package com.google.android.gms.ads.initialization;

/**
 * Lacks the getAdapterStatusMap method of the real interface.
 */
public interface InitializationStatus {
}
