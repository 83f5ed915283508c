package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Hud extends SoftKeyScreen {
    public static Hud getInstance() { return null;
    }
    public static ObjectList flatten(ObjectList l) { return null;
    }
}
