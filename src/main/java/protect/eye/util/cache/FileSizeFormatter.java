/*
 * Picks the largest binary unit not above the value, so 1536 gives 1.5KB and 1023 stays 1023B,
 * with a US locale so the decimal mark is always a point.
 */
package protect.eye.util.cache;

import java.util.Locale;

/**
 * Formats a byte count for display: "512B", "1.5KB", "12.3MB", "1.02GB".
 */
public class FileSizeFormatter {

    public static String format(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        if (bytes < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024));
        return String.format(Locale.US, "%.2fGB", bytes / (1024f * 1024 * 1024));
    }
}
