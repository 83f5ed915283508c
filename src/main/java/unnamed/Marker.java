package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Marker extends Effect2 {
    public Marker(GameObject u,int kind,int value) {
    }
}
