package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Geometry {
    public static int angle(int dx,int dy) { return 0;
    }
    public static int cos(int a) { return 0;
    }
    public static int sin(int a) { return 0;
    }
    public static short facingOf(GameObject from,GameObject to) { return 0;
    }
    public static String formatPercent(int v) { return null;
    }
    public static String formatValue(int v) { return null;
    }
    public static String replace(String s,String marker,String value) { return null;
    }
}
