/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package pakistan.free.cash.pakistanfreecash;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "pakistan.free.cash.pakistanfreecash.permission.C2D_MESSAGE";
    }
}
