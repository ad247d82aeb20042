package com.mimevik.fullvideoplayer.Utils;

import java.util.Locale;

public class TheUtility {

    /**
     * A byte count as text: 1000-based units (kB, MB…) when si, else 1024-based (KiB, MiB…);
     * e.g. 1536 bytes give "1.5 KiB", and anything under one unit stays in bytes ("512 B").
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        double value = bytes;
        int exp = 0;
        while (value >= unit && exp < 6) {
            value /= unit;
            exp++;
        }
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", value, pre);
    }
}
