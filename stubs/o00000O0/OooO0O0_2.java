/*
 * Stand-in for a floating-window library, which no registry serves, kept under the names the SDK
 * calls: the side a float snaps to after a drag (RESULT_HORIZONTAL: the nearer of left and right).
 */
package o00000O0;

public enum OooO0O0_2 {
    RESULT_HORIZONTAL
}
