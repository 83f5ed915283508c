package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class BlastEffect extends Effect2 {
    public BlastEffect(int x,int y,GameObject t) {
    }
}
