package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class RandomSource {
    public static Image[] images;
    public static Image imageAt(int i) { return null;
    }
    public static int range(int lo,int hi) { return 0;
    }
    public static int offset(int n) { return 0;
    }
    public static int nextInt(int n) { return 0;
    }
}
