/*
 * Shows chats as a modal panel over another screen: a strip of name tabs, the selected chat's
 * messages and, for kind 0 chats, an input line. The chat list, the selected index and the current
 * chat are static and shared with the one instance that open creates on first use. open feeds
 * messages in through addChat and trimMessages, then refresh and scroll bring the view to the
 * newest line. update turns keys and taps into a new selectedIndex and calls selectChat, which
 * resets the soft keys, the scroll range, the visible tab window and the short labels that paint
 * draws. Commands from the buttons and the popup menu arrive in onAction.
 */
package unnamed;

import code.main.Game;

public final class ChatPanel extends SoftKeyScreen implements ActionHandler
{
  private int labelWidth;
  private int visibleLabels;
  private int firstVisible;
  private int lastVisible;
  private int labelOffset;
  private byte labelMaxChars=5; 
  /**
   * Index into chats of the selected tab; it is static, so it survives between panels and
   * selectChatByName can set it.
   */
  private static int selectedIndex=0;
  private int labelStartX;
  private static ObjectList chats=new ObjectList();
  private static ChatPanel instance;
  private static String[] labelTexts;
  public static ChatEntry currentChat;
  public static MenuOption chatButton;
  private static MenuOption backButton;
  private static MenuOption defaultButton;
  private static MenuOption writeButton; 
  private boolean scrollUpHint;
  private boolean scrollDownHint;
  private MessageView scrollBarView=new MessageView();
  /**
   * Touch-mode scroll state; update copies its offset into listScroll, so paint reads listScroll
   * in both modes.
   */
  private ScrollState chatScroll;
  private ScrollState listScroll=new ScrollState();
  private int rowHeight=Game.lineHeight; 
  public int topY=Game.panelTop; 
  private int firstMessage;
  private int lastMessage;
  private int visibleMessages;
  public boolean flashing;
  public final void attach(SoftKeyScreen parent){
    this.parent=parent;
    super.attach(parent);    
  }
  /**
   * Set by the write command (4) and cleared after sending; in touch mode the input line only
   * updates while it is set.
   */
  private boolean writing;
  public int panelWidth=Game.screenWidth/4*3;
  public int panelHeight;
  public int panelX;
  public int panelY;
  private int titleWidth;
    
  public ChatPanel(){
    // Width is three quarters of the screen, kept within 160 to 240; a 176-pixel screen gives 132,
    // which is raised to 160.
    if(panelWidth<160)
      panelWidth=160;
    else if(panelWidth>240)
      panelWidth=240;
    panelHeight=Game.screenHeight-2*MenuOption.buttonHeight-16;
    if(panelHeight>240)
      panelHeight=240;
    // Rows that fit under the tab row, plus five spare rows so that partly scrolled lines at
    // either end are still drawn.
    visibleMessages=(panelHeight-3*rowHeight)/Game.messageHeight+5;
    panelX=Game.screenWidth/2-panelWidth/2;
    panelY=Game.screenHeight/2-panelHeight/2;
    panelY+=8; 
    listScroll.set(0,0,0,0);
    labelWidth=3*rowHeight;
    if(labelWidth>70) labelWidth=70; 
    if(rowHeight<20) labelMaxChars=4;
    // Side tabs that fit beside the current label. With rowHeight 20 and panelWidth 200,
    // labelWidth is 60 and (200-60-20)/19+1 gives 7.
    visibleLabels=(panelWidth-labelWidth-20)/(rowHeight-1)+1; 
    firstVisible=selectedIndex-visibleLabels/2;
    if(firstVisible<0) firstVisible=0;
    lastVisible=firstVisible+visibleLabels;
    if(lastVisible>chats.size()) lastVisible=chats.size();
    // With the same numbers, (200-6*19-60)/2-18 gives -5, so the strip starts 5 pixels left of
    // panelX.
    labelOffset=(panelWidth-(visibleLabels-1)*(rowHeight-1)-labelWidth)/2-18;    
    chatButton=new MenuOption("chat",this,0);
    chatScroll=new ScrollState(
      panelX,
      panelY+rowHeight,
      panelWidth,
      panelHeight-3*rowHeight, 
      0,
      0,
      0
      );
    scrollBarView.place(panelX+panelWidth-6,panelY+rowHeight+10,panelHeight-rowHeight-AutoMover.barHeight()-25,palette[9]);
    defaultButton=new MenuOption(Texts.backLabel,this,1);
    // Both this button and defaultButton use command 1, the back/options action.
    backButton=new MenuOption(Texts.backLabel,this,1); 
    backButton.setPosition(panelX+panelWidth/2+15,panelY+panelHeight-8);
    titleWidth=Renderer.main.stringWidth(Texts.chatTitle);
    writeButton=new MenuOption(Texts.writeLabel,this,4);
    writeButton.setPosition(panelX+panelWidth/2-MenuOption.buttonWidth-15,panelY+panelHeight-8);
    // The height is reduced only after the buttons, chatScroll and the scroll bar are placed, so
    // they use the full height while the frame, the input line and the message view use the
    // reduced one.
    panelHeight-=16; 
    // topY also serves as the horizontal margin of the input line.
    ChatInput.x=panelX+topY;
    ChatInput.y=panelY+topY+panelHeight-22;
    ChatInput.width=panelWidth-2*topY-8;
    ChatEntry.viewHeight=panelHeight-rowHeight-24;
    refresh();
  }
  /**
   * Adds text from name to its chat, a new private chat when there is none, keeps the newest
   * messages, and with focus shows the panel on that chat over the current screen.
   */
  public static void open(String name,String text,boolean focus){
    if(instance==null) instance=new ChatPanel();
    instance.addChat(name,name+": ",text,(byte)0,focus);
    trimMessages();
    if(focus || currentChat==null) instance.refresh();
    instance.scroll(1);
    if(focus && Game.currentScreen!=instance) instance.attach(Game.currentScreen);
  }
  /**
   * Does nothing when there are no chats. Otherwise it makes sure a chat is chosen, falling back
   * to index 0 when selectedIndex is out of range, and it sets the centre soft key.
   */
  public final void refresh(){
    if(chats.size()==0) return; 
    if(currentChat==null && chats.size()>0){
      if(selectedIndex<0 || selectedIndex>=chats.size())
        selectedIndex=0;
      currentChat=(ChatEntry)chats.get(selectedIndex); 
      selectChat();
    }
    // This runs even after the branch above, so currentChat follows selectedIndex; this is how a
    // focused open switches to the chat that addChat just selected.
    if(currentChat!=null)selectChat(); 
    centerSoftKey=defaultButton;
  }
  public final void paint(Graphics g){
    if(parent!=null) parent.paint(g);
    Game.clip(g);
    PaperFrame.drawFrame(g,panelX-10,panelY-Game.topOffset-6,panelWidth+20,panelHeight+Game.topOffset+12);
    final int stripX=panelX+labelOffset; 
    final int y=panelY+topY; 
    if(chats.size()>0 && currentChat!=null){
      int x=stripX;
      if(firstVisible>0){
        // While a hidden chat before the strip has news, the arrow switches between two source
        // rows every three ticks.
        if(scrollUpHint && (Game.ticks%6)<3)
          g.drawRegion(images[13],0,16,13,8,6,x-6,y+2*topY,3);
        else
          g.drawRegion(images[13],0,0,13,8,6,x-6,y+2*topY,3);
      } 
      int slot;  
      boolean isNew;
      g.setColor(palette[7]); 
      //left nearby labels
      for(int index=firstVisible;index<selectedIndex;index++){
        isNew=((ChatEntry)chats.get(index)).hasNew;
        g.drawRegion(images[17],0,0,32,32,2,x,y-15,0);
        // The new-message overlay is drawn only on ticks divisible by 10, one frame in ten.
        if(isNew && Game.ticks%10==0)
          g.drawRegion(images[10],0,0,32,32,2,x,y-15,0);
        Renderer.main.drawString(g,labelTexts[index],x+rowHeight/2+2,y+rowHeight/2-7,2,true);
        // Left tabs advance by rowHeight+5 and right tabs by rowHeight+4; the tap code in update
        // uses the same steps.
        x+=rowHeight+5; 
      } 
      labelStartX=x;
      //skip the current label
      x=x+(labelWidth-1);
      //right nearby labels
      for(int index=(lastVisible-1);index>selectedIndex;index--){
        ChatEntry entry=(ChatEntry)chats.get(index);
        slot=(index-selectedIndex-1);
        int tabX=x+slot*(rowHeight+4); 
        isNew=entry.hasNew;
        g.drawImage(images[17],tabX,y-15,0);
        if(isNew && Game.ticks%10==0)
          g.drawImage(images[10],tabX,y-15,0);
        Renderer.main.drawString(g,labelTexts[index],tabX+rowHeight/2,y+rowHeight/2-7,2,true);
      }
      if(lastVisible<chats.size()){
        if(scrollDownHint && (Game.ticks%6)<3)
          g.drawRegion(images[13],0,24,13,8,6,x+(lastVisible-1-selectedIndex)*(rowHeight+4)+7,y+2*topY,3);
        else
          g.drawRegion(images[13],0,8,13,8,6,x+(lastVisible-1-selectedIndex)*(rowHeight+4)+7,y+2*topY,3);
      } 
      //current label  
      if(true){
        int px=labelStartX;
        // topOffset cancels out, so this is panelY-13.
        int py=panelY-Game.topOffset-6+13+Game.topOffset-20;
        int width=this.labelWidth;
        // Builds the label from 32-pixel pieces: a left cap, middle pieces and a right cap flush
        // with the right end. With width 60, width/32 is 1, so only the caps are drawn, at px and
        // px+28.
        for(int part=0;part<=width/32;++part){
          if(part==0)
            g.drawImage(images[9],px,py,0);
          else if(part==width/32)
            g.drawRegion(images[9],0,0,32,32,2,px+width-32,py,0);
          else
            g.drawImage(images[16],px+(part<<5),py,0);
        }
      }
      String labelText=currentChat.name;
      // A name is cut only when it is too wide for labelWidth-4 and longer than
      // (labelMaxChars-1)*2 characters; with labelMaxChars 5 it keeps its first 8 characters plus
      // two dots.
      if(Renderer.main.stringWidth(labelText)<(labelWidth-4) || labelText.length()<=(labelMaxChars-1)<<1) ;else 
        labelText=(labelText.substring(0,(labelMaxChars-1)<<1)+"..");
      Renderer.main.drawString(g,labelText,labelStartX+labelWidth/2,y+rowHeight/2-7,2,true);
      final int baseY=y+rowHeight;
      int bottomInset=0;
      if(currentChat.kind==0){
        bottomInset=17;
      }
      // Kind 0 chats leave 17 pixels under the messages for the input line; touch mode, where that
      // line is not drawn here, overrides this with 3.
      if(Game.touchMode) bottomInset=3;
      g.setClip(panelX,baseY,panelWidth,panelHeight-rowHeight-7-bottomInset); 
      g.translate(0,-listScroll.offset);
      // Drawing starts two rows above the first row in view. With offset 100 and messageHeight 20,
      // rows 3 to 3+visibleMessages are drawn, and rows past the end of the list are skipped.
      firstMessage=listScroll.offset/Game.messageHeight-2;       
      if(firstMessage<0)firstMessage=0;
      lastMessage=firstMessage+visibleMessages;
      for(int i=firstMessage;i<=lastMessage;++i){
        if(i>=currentChat.messages.size())continue;
        if(i>=0){
          ChatMessage message=(ChatMessage)currentChat.messages.get(i);
          Renderer font=Renderer.plain;
          if(message.type==1)
            font=Renderer.highlight;
          font.drawString(g,message.text,panelX+topY,baseY+2+i*Game.messageHeight, 0,true);
        }
      } 
      Game.clip(g);
      if(listScroll.max>0) scrollBarView.draw(g);
      if(currentChat.kind==0){
        if(!Game.touchMode){
          currentChat.input.draw(g);
        }
      }
    }
    //title
    Range.drawCentered(g,(panelX+panelWidth/2),panelY-Game.topOffset+9,Renderer.main,Texts.chatTitle);
    if(backButton!=null && Game.touchMode)backButton.draw(g);
    writeButton.draw(g);
    if(!Game.touchMode) super.paint(g);
  }
  public final void update(){
    // Keeps the screen underneath running while the panel is open.
    if(parent!=null) parent.update();
    if(Game.touchMode){
      chatScroll.handleInput();
      listScroll.offset=chatScroll.offset;
    }
    if(backButton!=null && Game.touchMode) if(updateSoftKey(backButton)){
      Game.pointerPressed[0]=false;
      backButton.activate();
    } 
    if(writeButton!=null && Game.touchMode) if(updateSoftKey(writeButton)){
      Game.pointerPressed[0]=false;
      writeButton.activate();
    } 
    if(!Game.touchMode){
      if(Game.isKeyPressed(13)) if(backButton!=null){
        backButton.activate();
      }
    }
    scrollUpHint=false;
    scrollDownHint=false;
    // Any chat outside firstVisible..lastVisible-1 that has hasNew lights the up hint if it lies
    // before the window and the down hint if it lies after it.
    if(chats.size()>0 && currentChat!=null){
      for(int i=0;i<chats.size();++i){
        if(i>=firstVisible && i<lastVisible) continue;
        ChatEntry entry=(ChatEntry)chats.get(i);
        if(!entry.hasNew) continue;
        if(i<firstVisible) scrollUpHint=true;
        else scrollDownHint=true;
      }
      if(chats.size()==0) selectedIndex=0;
      if(listScroll.max>0) scrollBarView.setRange(listScroll.offset,listScroll.max);
      if(Game.touchMode) chatScroll.step();
      else { 
        listScroll.step();
        listScroll.step(); 
      }
      if(currentChat.kind==0){
        if(!Game.touchMode){
          currentChat.input.update(); 
        }
        if(Game.touchMode && writing) currentChat.input.update();  
      }
    }else if(currentChat==null && chats.size()>0){
      selectedIndex=0;
      currentChat=(ChatEntry)chats.get(selectedIndex);
      selectChat();
    }
    if(chats.size()>0 && currentChat!=null){
      int previous=selectedIndex;
      if(Game.keyPressed[4]){
        selectedIndex--;
        Game.clearKey(4);
      }else if(Game.keyPressed[6]){
        selectedIndex++;
        Game.clearKey(6);
      }
      // Keys 4 and 6 wrap: key 4 at index 0 selects the last chat, and key 6 at the last chat
      // selects index 0.
      selectedIndex=clampIndex(selectedIndex,chats.size()-1,true);
      if(Game.keyPressed[2]){
        listScroll.target-=Game.messageHeight;
        if(listScroll.target<0) listScroll.target=0;
        Game.clearKey(2);
      }else if(Game.keyPressed[8]){
        listScroll.target+=Game.messageHeight;
        if(listScroll.target>listScroll.max) listScroll.target=listScroll.max;
        Game.clearKey(8);
      }
      if(previous!=selectedIndex) selectChat();
    }
    if(Game.isKeyPressed(5) && currentChat!=null && currentChat.input.getText()!=null){
      chatButton.activate();
    }
    // A tap on a side tab moves by its distance from the current tab. A tap beyond the strip jumps
    // a whole window of visibleLabels tabs.
    if(chats.size()>0 && currentChat!=null && Game.pointerReleased[0]){
      //a tap on the label row selects a neighbouring chat or jumps a whole row
      int left=panelX+labelOffset;
      int right=labelStartX+labelWidth+(lastVisible-1-selectedIndex)*(rowHeight+4);
      int target=selectedIndex;
      if(Game.isPointerOver(panelX,panelY,panelWidth,rowHeight,0)){
        // Tap distances count in tab steps, and Java division truncates toward zero. With
        // rowHeight 20 the left step is 25: a tap 10 pixels left of labelStartX gives 0-1, the
        // previous tab, and a tap 30 pixels left gives -1-1 = -2. A tap 10 pixels right of the
        // label gives 0+1, the next tab.
        if(Game.pointerX[0]<labelStartX && Game.pointerX[0]>left)
          target=selectedIndex+(Game.pointerX[0]-labelStartX)/(rowHeight+5)-1;
        else if(Game.pointerX[0]>labelStartX+labelWidth && Game.pointerX[0]<right)
          target=selectedIndex+(Game.pointerX[0]-labelStartX-labelWidth)/(rowHeight+4)+1;
        else if(Game.pointerX[0]<left)
          target=selectedIndex-visibleLabels;
        else if(Game.pointerX[0]>right)
          target=selectedIndex+visibleLabels;
      }
      // Taps do not wrap. The release is consumed only when the selection changes, so other taps
      // still reach super.update.
      int clamped=clampIndex(target,chats.size()-1,false);
      if(clamped!=selectedIndex){
        selectedIndex=clamped;
        selectChat();
        Game.pointerReleased[0]=false;
      }
    }
    super.update();
  }
  public final boolean handleKey(int key){
    if(chats.size()<=0) return super.handleKey(key);
    if(currentChat==null) return super.handleKey(key);
    if(currentChat.kind!=0) return super.handleKey(key);
    // Keys go to the input line first, and only for a selected kind 0 chat.
    if(currentChat.input.handleKey(key)) return true;
    return super.handleKey(key);
  }
  /**
   * Rebuilds every label from scratch as the first four characters of the name, so the array
   * matches chats in size and order.
   */
  private static void buildLabels(){
    labelTexts=new String[chats.size()];
    for(int i=0;i<labelTexts.length;++i){
      ChatEntry entry=(ChatEntry)chats.get(i);
      if(entry.name.length()<=4) 
        labelTexts[i]=entry.name;
      else 
        labelTexts[i]=entry.name.substring(0,4);
    } 
  }
  /**
   * Follows new messages only while the view is within a quarter panel of the end. With max 400
   * and panelHeight 200, an offset above 350 moves the target by one message height times
   * direction; otherwise the position is kept. currentChat must be non-null.
   */
  public final void scroll(int direction){
    if(Game.touchMode){
      chatScroll.max=currentChat.contentHeight;
      if(chatScroll.offset+panelHeight/4>chatScroll.max)
      if(chatScroll.max>0)
        chatScroll.target+=((Game.messageHeight)*direction);
    } else {
      listScroll.max=currentChat.contentHeight;
      if(listScroll.offset+panelHeight/4>listScroll.max)
        listScroll.target+=((Game.messageHeight)*direction);
    }
  }
  private void selectChat(){
    // Reads the chat from selectedIndex, so callers change selectedIndex first.
    currentChat=(ChatEntry)chats.get(selectedIndex);
    if(centerSoftKey==null) centerSoftKey=defaultButton;
    if(currentChat.kind==0){
      // In key mode a kind 0 chat's input takes focus, and the side soft keys become send and the
      // input's own button.
      currentChat.input.setText("");
      if(!Game.touchMode){
        currentChat.input.setFocused(true);
        leftSoftKey=chatButton;
        rightSoftKey=currentChat.input.getSoftButton();
      }
    }else{
      leftSoftKey=null;
      rightSoftKey=null;
    }
    // Clears the new-message flag, so the tab stops flashing and no longer lights a hint.
    if(currentChat.unreadCount>0){
      currentChat.unreadCount=-1;
      currentChat.hasNew=false;
    }
    if(currentChat.contentHeight>0){
      // With contentHeight 300 and panelHeight 200, the offset starts at 250 and the target is
      // 300.
      int offset=currentChat.contentHeight-panelHeight/4;
      if(offset<0) offset=0; 
      if(!Game.touchMode){
        listScroll.set(0,currentChat.contentHeight,0,offset);
        listScroll.target=currentChat.contentHeight;
      }else{
       chatScroll.max=currentChat.contentHeight;
       chatScroll.target=currentChat.contentHeight; 
      } 
    }else if(!Game.touchMode){
      listScroll.set(0,0,0,0);
    }else{
      chatScroll.max=0;
      chatScroll.target=0;
    }
    // Centres the tab window on the selection and pulls it back from the end: 10 chats, 7 visible
    // and selection 8 gives 5 to 12, corrected to 3 to 10.
    firstVisible=selectedIndex-visibleLabels/2;
    if(firstVisible<0)firstVisible=0;
    lastVisible=firstVisible+visibleLabels;
    if(lastVisible>chats.size()){
      lastVisible=chats.size();
      firstVisible=lastVisible-visibleLabels;
      if(firstVisible<0) 
        firstVisible=0;
    }
    buildLabels();
  }
  //an index out of range wraps to the other end when mod is set, otherwise it is clamped
  private static int clampIndex(int index, int max, boolean mod){
    if(index<0) if(mod) return max; else index=0;
    else if(index>max) if(mod) return 0; else index=max;
    return index;
  }
  public final void addChat(String address,String prefix,String message,byte kind,boolean focus){
    for(int i=0;i<chats.size();++i){
      ChatEntry entry=(ChatEntry)chats.get(i);
      // Names must match exactly; an existing chat only gets the message and keeps its kind.
      if(entry.name.compareTo(address)==0){
        if(focus)selectedIndex=i;
        if(message.length()>0) entry.addMessage(prefix+message,address);
        return;
      }
    }
    ChatEntry entry=new ChatEntry(address,kind);
    if(kind==0)entry.addMessage(Texts.chatStartedPrefix+address,address);
    if(message.length()>0) entry.addMessage(prefix+message,address); 
    chats.add(entry);
    buildLabels();
    // The window uses the old selectedIndex; a focused add moves the selection below, and the next
    // selectChat recentres it.
    firstVisible=selectedIndex-visibleLabels/2;
    if(firstVisible<0)firstVisible=0;
    lastVisible=firstVisible+visibleLabels;
    if(lastVisible>chats.size()){
      lastVisible=chats.size();
      firstVisible=lastVisible-visibleLabels;
      if(firstVisible<0) 
        firstVisible=0;
    }
    if(chats.size()>1){
      if(centerSoftKey==null) centerSoftKey=defaultButton;
      centerSoftKey.label=Texts.optionsLabel; 
    }
    if(focus)selectedIndex=chats.size()-1;
  }
  /**
   * Only moves selectedIndex, and currentChat changes on the next selectChat. An unknown name
   * leaves the selection unchanged.
   */
  public static void selectChatByName(String address){
    for(int i=0;i<chats.size();++i){
      ChatEntry entry=(ChatEntry)chats.get(i);
      if(entry.name.compareTo(address)==0){
        selectedIndex=i;
        return;
      }
    }
  }
  /**
   * Keeps at most 80 messages per chat by dropping the oldest first, so a chat of 83 loses its
   * first 3. layout runs only for chats that were cut.
   */
  public static void trimMessages(){ 
    byte max=80;
    for(int i=0;i<chats.size();++i){
      ChatEntry entry=(ChatEntry)chats.get(i);
      int count=entry.messages.size();
      if(count<=max) continue;
      int difference=count-max;
      for(int n=0;n<difference;++n){
        entry.messages.removeAt(0);
      }
      entry.layout(); 
    }
  }
  public final void drawOverlay(Graphics g, int x, int y, int anchor, Object data){
  }
  public final void onAction(int command,Object param){
    switch(command){
    case 0:
      currentChat.send(SessionSender.getInstance());
      writing=false;
    break;
    case 1: 
      // With several chats, back opens a popup with close chat (2) and exit (3); with one chat it
      // closes the panel at once.
      if(chats.size()>1){
        ObjectList options=new ObjectList();
        MenuOption closeChatOption=new MenuOption(Texts.closeChatLabel,this,2);
        MenuOption exitOption=new MenuOption(Texts.exitLabel,this,3);
        options.add(closeChatOption);
        options.add(exitOption);
        Game.popupMenu.show(options);
        return;
      } 
      // Closing refreshes the parent and drops the link, so paint and update stop calling it.
      flashing=false;
      parent.refresh();
      parent=null;
    return;
    // Removes the selected chat and moves the selection one place left unless it was first. Once
    // one chat remains, the centre key shows the back label again.
    case 2: if(selectedIndex>=0 && selectedIndex<chats.size()){
      ChatEntry entry=(ChatEntry)chats.get(selectedIndex);
      if(entry!=null){
        chats.removeAt(selectedIndex);
        if(selectedIndex>0) selectedIndex--;
        if(chats.size()==0){
          currentChat=null;
          centerSoftKey=null;
          leftSoftKey=null;
          // Once the last chat is closed no chat is selected, and only the back button is left on
          // the right.
          rightSoftKey=backButton;
        } else selectChat();
      }       
      if(chats.size()==1) centerSoftKey.label=Texts.backLabel;
    } else break;
    break;
    case 3: flashing=false;
      parent.refresh();
      parent=null;
    break;
    case 4: if(currentChat!=null) currentChat.input.startInput();
      writing=true;
    break;
    }
  }
}
