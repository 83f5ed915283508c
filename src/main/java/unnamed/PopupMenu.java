package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class PopupMenu {
    public boolean visible;
    public void show(ObjectList options) {
    }
}
