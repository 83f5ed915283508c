package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class ChargeEffect extends Effect2 {
    public ChargeEffect(Avatar a,GameObject t) {
    }
}
