package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class Spawn extends Effect2 {
    public Spawn(int stateId,Avatar npc,int owner,Object data) {
    }
}
