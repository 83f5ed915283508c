package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Clock {
    public static void log(String s) {
    }
    public static long now() { return 0;
    }
    public static InputStream openStream(String path) { return null;
    }
}
