package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class BeamEffect extends Effect2 {
    public BeamEffect(int x,int y,int tx,int ty,Avatar a,GameObject t) {
    }
    public BeamEffect(int x,int y,int tx,int ty) {
    }
}
