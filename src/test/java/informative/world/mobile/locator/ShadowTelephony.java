package informative.world.mobile.locator;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Test stand-in for the phone's telephony service, part 2: TelephonyManager's hidden
 * getITelephony() hands out a service whose endCall() counts the calls it ends. Needs
 * TelephonyRunner, so that ITelephony is the stubs/ one.
 */
@Implements(TelephonyManager.class)
public class ShadowTelephony extends ShadowTelephonyManager {

    static int endedCalls;

    @Implementation
    protected static ITelephony getITelephony() {
        return () -> {
            endedCalls++;
            return true;
        };
    }
}
