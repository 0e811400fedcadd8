/*
 * Holds the single raw resource id, privacy, fixed at 2131492864.
 */
package protect.eye;

public final class R$raw {
    public static final int privacy = 2131492864;

    public R$raw() {
    }
}
