package informative.world.mobile.locator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
