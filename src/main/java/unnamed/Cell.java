package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Cell {
    public short offsetX;
    public short offsetY;
    public byte regionIndex;
    public byte flip;
    public byte group;
    public Cell(short offsetX,short offsetY,byte regionIndex) {
    }
}
