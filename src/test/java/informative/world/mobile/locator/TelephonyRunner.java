package informative.world.mobile.locator;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Test stand-in for the phone's telephony service, part 1: a runner whose sandbox takes the
 * project's stubs/ ITelephony (the one with endCall()) instead of SDK 35's, which dropped it.
 * Part 2 is ShadowTelephony, which hands out the service.
 */
public class TelephonyRunner extends RobolectricTestRunner {

    public TelephonyRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
    }
}
