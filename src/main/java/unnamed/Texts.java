package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Texts {
    public static String backLabel;
    public static String CENTER;
    public static String LEFT;
    public static String RIGHT;
    public static String actionText;
    public static String chooseText;
    public static String costLabel;
    public static String levelLabel;
    public static String partyText;
    public static String rangeLabel;
    public static String suffix;
    public static String chatStartedPrefix;
    public static String chatTitle;
    public static String closeChatLabel;
    public static String exitLabel;
    public static String optionsLabel;
    public static String writeLabel;
    public static String[] tierNames;
}
