package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class CloudEffect extends Effect2 {
    public CloudEffect(int x,int y,ObjectList t,int[] v) {
    }
    public CloudEffect(int x,int y,ObjectList t) {
    }
}
