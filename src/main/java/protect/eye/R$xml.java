/*
 * Holds six int ids for XML resources, 2131755008 to 2131755013, one higher per field in name
 * order; the values are inlined into callers.
 */
package protect.eye;

public final class R$xml {
    public static final int fab_icon_states = 2131755008;
    public static final int file_paths = 2131755009;
    public static final int gdt_file_path = 2131755010;
    public static final int gdt_file_paths = 2131755011;
    public static final int nav_states = 2131755012;
    public static final int provider_paths = 2131755013;

    public R$xml() {
    }
}
