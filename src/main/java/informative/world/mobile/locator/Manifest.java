/*
 * Holds the app's custom maps-receive permission name as a constant.
 */
package informative.world.mobile.locator;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "informative.world.mobile.locator.permission.MAPS_RECEIVE";
    }
}
