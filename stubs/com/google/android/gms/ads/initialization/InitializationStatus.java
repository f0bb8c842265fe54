// Stand-in for the Google Mobile Ads SDK (not served here): InitializationStatus, handed to the
// initialization listener. The callers only print it (toString), so it declares nothing more.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
