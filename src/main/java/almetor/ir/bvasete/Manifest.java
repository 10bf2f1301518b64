/*
 * Defines the app-specific C2D_MESSAGE permission name as a string constant.
 */
package almetor.ir.bvasete;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "almetor.ir.bvasete.permission.C2D_MESSAGE";
    }
}
