// Stand-in for the ad network's Ad type: a plain marker for the ad objects passed to listeners.
package com.facebook.ads;

public interface Ad {
}
