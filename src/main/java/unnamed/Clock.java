package unnamed;

import java.io.InputStream;

public class Clock {
    public static void log(String s) {
        System.out.println(s);
    }

    /** Wall-clock milliseconds, like System.currentTimeMillis(). */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** The resource at path, or null when there is none. */
    public static InputStream openStream(String path) {
        // A path without a leading "/" is resolved in this class's package.
        return Clock.class.getResourceAsStream(path);
    }
}
