// Compile-only stand-in: SDK 35's platform ITelephony has no endCall(). At run time the host
// (Robolectric's android-all) loads the platform's own class.
package com.android.internal.telephony;

public interface ITelephony {

    boolean endCall();
}
