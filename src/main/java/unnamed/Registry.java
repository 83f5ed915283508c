package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Registry {
    public static ObjectList items;
    public static Table cache;
    public static CacheEntry lookup(short id) { return null;
    }
    public static void request(short id) {
    }
}
