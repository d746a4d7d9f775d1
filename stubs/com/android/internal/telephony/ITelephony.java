// Stand-in for the platform's ITelephony, which SDK 35 dropped endCall() from. The app compiles
// against it; at run time the host (Robolectric's android-all) loads the platform's own class,
// except under the tests' TelephonyRunner, whose sandbox takes this one.
package com.android.internal.telephony;

public interface ITelephony {

    boolean endCall();
}
