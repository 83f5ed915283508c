package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class TrailEffect extends Effect2 {
    public TrailEffect(int x,int y,GameObject t) {
    }
}
