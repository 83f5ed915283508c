package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Spinner {
    public static int frameWidth;
    public static int frameHeight;
}
