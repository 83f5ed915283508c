package unnamed;

public class TextLines   {

    public String[] lines;
    /** Colour rank of the lines, for Character.rankRenderer and altRankRenderer. */
    public byte rank;
    public byte selected;
    public byte scroll;
    public Renderer font;
    /** Stat type of the line, the key that matches two items' lines. */
    public byte typeIndex;
    /** 0 the other item is higher, 1 it is lower, 3 only the other item has the stat. */
    public int state;

    public final void setLines(String[] lines,Renderer font)
    {
        this.lines = lines;
        this.font = font;
    }
    public TextLines()
    {
    }

    /**
     * A null line array keeps rank at 0; selected starts at -1 to mean nothing is chosen.
     */
    public TextLines(String[] lines, int rank)
    {
        this.rank = 0;
        this.selected = -1;
        this.font = null;
        this.lines = lines;
        if (lines != null) {
            this.rank = (byte) rank;
        }
    }

    /**
     * Needs font set beforehand, as the constructor leaves it null; null lines are skipped and an
     * empty or null array gives 0.
     */
    public final int getMaxWidth()
    {
        int maxWidth = 0;
        if (this.lines != null) {
            for (int i = 0; i < this.lines.length; ++i) {
                if (this.lines[i] != null) {
                    int width = this.font.stringWidth(this.lines[i]);
                    maxWidth = maxWidth > width ? maxWidth : width;
                }
            }
        }
        return maxWidth;
    }
}
