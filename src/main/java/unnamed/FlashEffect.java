package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class FlashEffect extends Effect2 {
    public FlashEffect(GameObject t) {
    }
}
