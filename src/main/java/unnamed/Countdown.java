/*
 * Tracks a labelled deadline on the wall clock and draws the time left as "label : time", with a
 * one-pixel offset shadow drawn first. The constructor fixes the deadline once. draw and
 * updateExpired each read the clock on their own, so expired changes only when updateExpired is
 * called. draw just stops drawing once the remaining whole seconds reach zero.
 */
package unnamed;

public class Countdown {
    /**
     * Absolute deadline in epoch milliseconds: construction time plus seconds times 1000.
     */
    long expiresAt;
    public String label;
    public boolean expired;
    public short type;

    public Countdown(short type, long seconds, String label) {
        expiresAt = System.currentTimeMillis() + (seconds * 1000L);
        this.label = label;
        this.type = type;
    }

    public final void draw(Graphics g, int x, int y) {
        // Integer division truncates, so 1.9 s left shows as 1 and anything under one second draws
        // nothing.
        int remaining = (int) ((this.expiresAt - System.currentTimeMillis()) / 1000L);
        if (remaining > 0) {
            String text = new StringBuffer(String.valueOf(label)).append(" : ").append(formatTime(remaining)).toString();
            Renderer.shadowFont.drawString(g, text, x + 1, y + 1, 1, false);
            text = new StringBuffer(String.valueOf(label)).append(" : ").append(formatTime(remaining)).toString();
            Renderer.main.drawString(g, text, x, y, 1, false);
        }
    }

    public final void updateExpired() {
        // The deadline millisecond itself already counts as expired.
        if (System.currentTimeMillis() - expiresAt >= 0L) {
            expired = true;
        }
    }

    private static String formatTime(int secondsLeft) {
        // For 3725 seconds this gives hours 1, mins 2, secs 5, shown as "1:2"; 125 seconds shows
        // "2:5", since parts are appended without zero padding.
        int mins = (secondsLeft / 60) % 60;
        int hours = (secondsLeft / 60) / 60;
        int secs = secondsLeft % 60;
        if (hours > 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(hours);
            buffer.append(":");
            buffer.append(mins);
            return buffer.toString();
        }
        if (mins > 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(mins);
            buffer.append(":");
            buffer.append(secs);
            return buffer.toString();
        }
        if (secs < 0) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("0:");
            buffer.append(secs);
            return buffer.toString();
        }
        return new StringBuffer(String.valueOf(secs)).toString();
    }

    public Countdown() {
    }
}
