package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class NetworkState {
    public static NetworkState getInstance() { return null;
    }
    public boolean isConnected() { return false;
    }
}
