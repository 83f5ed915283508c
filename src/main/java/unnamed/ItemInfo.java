package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class ItemInfo {
    public byte value;
    public int kind;
    public String name;
    public int color;
    public boolean is_first_kind() { return false;
    }
    public boolean is_second_kind() { return false;
    }
    public boolean is_third_kind() { return false;
    }
    public boolean is_plain() { return false;
    }
    public boolean is_mirrored() { return false;
    }
}
