package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * One item option: its text with '#' markers for its values, its kind (how the values are shown)
 * and the colour ranks of its lines. Registry.items holds them by type index.
 */
public class ItemInfo {
    /** Colour rank of the option's lines in an item's detail popup. */
    public byte value;
    /** 0 plain, 1 percent, 2 tenths, 3 percent with a tenths second value, 4 tenths first, 5 both values on one line. */
    public int kind;
    public String name;
    /** Colour rank of the option's line in the character's stats. */
    public int color;

    public boolean isPercent() {
        return kind == 1;
    }

    public boolean isTenths() {
        return kind == 2;
    }

    public boolean isPercentTenths() {
        return kind == 3;
    }

    public boolean isOneLine() {
        return kind == 5;
    }

    public boolean isTenthsFirst() {
        return kind == 4;
    }

    /** The options of /data/items.txt, one a line: kind|value|color|text. */
    static ObjectList load() {
        // Options are added in file order, so an option's index is its line number counted from 0.
        ObjectList items = new ObjectList();
        try {
            InputStream in = ItemInfo.class.getResourceAsStream("/data/items.txt");
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // Reads the whole file first so the text is decoded as UTF-8 in one piece.
            for (int b; (b = in.read()) != -1; ) {
                data.write(b);
            }
            in.close();
            String text = new String(data.toByteArray(), "UTF-8");
            // A trailing newline adds no empty option, because the loop ends once start reaches
            // the end.
            for (int start = 0, end; start < text.length(); start = end + 1) {
                end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                String line = text.substring(start, end);
                // A line with fewer than three '|' throws here, and the catch then returns the
                // options read before it.
                int a = line.indexOf('|'), b = line.indexOf('|', a + 1), c = line.indexOf('|', b + 1);
                ItemInfo item = new ItemInfo();
                item.kind = Integer.parseInt(line.substring(0, a));
                item.value = Byte.parseByte(line.substring(a + 1, b));
                item.color = Integer.parseInt(line.substring(b + 1, c));
                // The text is everything after the third '|', any further '|' included.
                item.name = line.substring(c + 1);
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
