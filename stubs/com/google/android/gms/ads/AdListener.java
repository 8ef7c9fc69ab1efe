// Stand-in for the mobile ads AdListener: no-op callbacks that callers override.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
