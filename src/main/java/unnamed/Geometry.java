package unnamed;

/**
 * Whole-degree trigonometry with y pointing down (0 right, 90 down, 180 left, 270 up), values
 * scaled by 1024, and the text of stat values.
 */
public class Geometry {
    /** The direction of (dx, dy) in degrees 0..359; (0, 0) gives 0. */
    public static int angle(int dx, int dy) {
        int ax = Math.abs(dx);
        int ay = Math.abs(dy);
        // the first whole degree whose tangent reaches ay / ax
        int a = 0;
        // Stops at the first degree whose tangent reaches ay/ax: (1,1) gives 45, and (0,5) gives
        // 90.
        while (a < 90 && sin(a) * ax < ay * cos(a)) {
            a++;
        }
        if (dx < 0) {
            a = 180 - a;
        }
        if (dy < 0) {
            a = 360 - a;
        }
        return a % 360;
    }

    public static int cos(int a) {
        return sin(a + 90);
    }

    public static int sin(int a) {
        // Rounded to nearest: sin(30) is 512 and sin(90) is 1024. A negative degree keeps its sign
        // through %.
        return (int) Math.floor(Math.sin(Math.toRadians(a % 360)) * 1024 + 0.5);
    }

    /** 0 when to is mostly below from, 1 above, otherwise 2 when it is left (or level), 3 right. */
    public static short facingOf(GameObject from, GameObject to) {
        int dx = to.x - from.x;
        int dy = to.y - from.y;
        // An exact diagonal, where |dy| equals |dx|, counts as left or right.
        if (Math.abs(dy) > Math.abs(dx)) {
            return (short) (dy > 0 ? 0 : 1);
        }
        return (short) (dx <= 0 ? 2 : 3);
    }

    /** v followed by a percent sign: 15 gives "15%". */
    public static String formatPercent(int v) {
        return v + "%";
    }

    /** v in tenths: 125 gives "12.5", 120 gives "12", -5 gives "-0.5". */
    public static String formatValue(int v) {
        // -5 / 10 is 0, so the sign is written on its own and not taken from the quotient.
        String text = (v < 0 ? "-" : "") + Math.abs(v / 10);
        if (v % 10 != 0) {
            text += "." + Math.abs(v % 10);
        }
        return text;
    }

    /** s with its first marker replaced by value; s itself when it has no marker. */
    public static String replace(String s, String marker, String value) {
        int i = s.indexOf(marker);
        if (i < 0) {
            return s;
        }
        return s.substring(0, i) + value + s.substring(i + marker.length());
    }
}
