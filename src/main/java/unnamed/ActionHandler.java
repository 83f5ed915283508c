package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public interface ActionHandler {
    void onAction(int actionId,Object data);
    void drawOverlay(Graphics g,int x,int y,int anchor,Object data);
}
