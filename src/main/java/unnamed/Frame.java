package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Frame {
    public ObjectList main;
    public ObjectList alt;
    public Frame(ObjectList main,ObjectList alt) {
    }
}
