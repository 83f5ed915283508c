package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class SparkEffect extends Effect2 {
    public SparkEffect(int x,int y) {
    }
}
