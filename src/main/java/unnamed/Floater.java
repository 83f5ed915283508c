package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Floater extends Effect2 {
    public Floater(int kind,Avatar a,ObjectList units,int[] values) {
    }
}
