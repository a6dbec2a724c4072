/*
 * Lists four button modes, in two ON_OFF and two MOMENT variants.
 */
package app.update;

public enum ButtonMode {
    ON_OFF_1,
    ON_OFF_2,
    MOMENT_1,
    MOMENT_2
}
