package unnamed;

import code.main.*;
import javax.microedition.lcdui.Image;
import java.io.*;
import java.util.*;

public class ChatEntry {
    public String name;
    public byte kind;
    public ChatInput input;
    public ObjectList messages;
    public int contentHeight;
    public int unreadCount;
    public boolean hasNew;
    public ChatEntry(String name,byte kind) {
    }
    public void addMessage(String text,String from) {
    }
    public void layout() {
    }
    public void send(SessionSender s) {
    }
}
