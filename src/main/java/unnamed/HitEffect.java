package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class HitEffect extends Effect2 {
    public HitEffect(Avatar a,GameObject t) {
    }
}
