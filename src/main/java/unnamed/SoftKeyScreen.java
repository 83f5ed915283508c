/*
 * Base for screens driven by up to three soft keys: left, centre and right. Key positions and the
 * highlighted key are static, so all screens share them, and each constructor call recomputes them
 * from the current screen size. paint draws shadowed text labels when keys are used and framed
 * buttons in touch mode. update runs handleKeys each frame, which activates at most one key per
 * call, checking centre before left and right. In touch mode the options are moved onto the shared
 * positions before their pressed state is read.
 */
package unnamed;

import code.main.Game;

public abstract class SoftKeyScreen {
   
   /**
    * Any of the three keys may be null; a null key is neither painted nor activated.
    */
   public MenuOption leftSoftKey;
   public MenuOption centerSoftKey;
   public MenuOption rightSoftKey;
   public static int softKeyAreaHeight = 35;
   public static int topBarHeight = 80;
   
   public static int labelBarHeight = 30;
   
   public static int leftKeyX;
   
   public static int centerKeyX;
   
   public static int rightKeyX;
   
   public static int leftKeyY;
   
   public static int centerKeyY;
   
   public static int rightKeyY;
   
   public static int focusIndex;
   
   /**
    * -1 means no key is highlighted, and every activation in handleKeys resets it to -1.
    */
   public static int selectedIndex = -1;

   /**
    * Chat UI pieces, /interface/chatN.png: 9 tab cap, 10 new-message glow, 13 four 13x8 arrows
    * stacked, 16 tab middle, 17 side tab. Colours: palette 7 tab text, 9 scroll bar.
    */
   public static javax.microedition.lcdui.Image[] images = new javax.microedition.lcdui.Image[18];
   public static int[] palette = new int[10];

   static {
      for (int i = 0; i < images.length; i++) {
         images[i] = Game.loadImage("/interface/chat" + i + ".png");
      }
      palette[7] = 0x5A3A1A;
      palette[9] = 0xA0522D;
   }

   /** The soft-key frames sit in the bottom bar: left edge, middle and right edge. */
   protected SoftKeyScreen() {
      // Example: on a 240x320 screen with centerX 120 and a 76-pixel button, all keys sit at y
      // 290, the centre key at x 82 and the right key at x 164.
      leftKeyY = centerKeyY = rightKeyY = Game.screenHeight - labelBarHeight;
      centerKeyX = Game.centerX - MenuOption.buttonWidth / 2;
      rightKeyX = Game.screenWidth - MenuOption.buttonWidth;
   }

   /** The screen drawn and updated underneath this one; refresh() goes back to it. */
   public SoftKeyScreen parent;

   /** Shows this screen over parent. */
   public void attach(SoftKeyScreen parent) {
      this.parent = parent;
      Game.currentScreen = this;
   }

   /** Makes this screen the current one again. */
   public void refresh() {
      Game.currentScreen = this;
   }

   /** Per-frame step: takes the soft-key input. */
   public void update() {
      handleKeys();
   }

   /** A key event; true when the screen used it. */
   public boolean handleKey(int key) {
      return false;
   }
   
   public void paint(Graphics g) {
      Game.clip(g);
      
      if (!Game.touchMode) {
         // Shadowed text labels along the bottom edge
         MenuOption key;
         // The shadow is drawn first so the main font lands over it, one pixel up and left. The
         // left label starts 5 pixels right of key.x, and the right label is placed 5 pixels in
         // from the screen edge.
         if ((key = this.leftSoftKey) != null) {
            Renderer.shadowFont.drawString(g, key.label, key.x + 5 + 1, Game.screenHeight - 15 + 1, 0, false);
            Renderer.main.drawString(g, key.label, key.x + 5, Game.screenHeight - 15, 0, false);
         }
         
         key = this.centerSoftKey;
         
         if (key != null) {
            Renderer.shadowFont.drawString(g, key.label, Game.centerX + 1, Game.screenHeight - 15 + 1, 2, false);
            Renderer.main.drawString(g, key.label, Game.centerX, Game.screenHeight - 15, 2, false);
         }
         
         key = this.rightSoftKey;
         
         if (key != null) {
            Renderer.shadowFont.drawString(g, key.label, Game.screenWidth - 5 + 1, Game.screenHeight - 15 + 1, 1, false);
            Renderer.main.drawString(g, key.label, Game.screenWidth - 5, Game.screenHeight - 15, 1, false);
         }
         
      } else {
         paintSoftKeys(g, leftSoftKey, centerSoftKey, rightSoftKey);
      }
   }
   
   /**
    * A null option, or one with an empty label, is skipped. The frame image holds two stacked
    * halves, and the source y is 0 for the plain half or frameHeight for the highlighted one; a
    * 60-pixel-tall image gives 30-pixel halves, with the highlight starting at y 30.
    */
   public static void paintSoftKeys(Graphics g, MenuOption leftOption, MenuOption centerOption, MenuOption rightOption) 
   {
      Renderer mainFont = Renderer.main;
      
      // Options with a position paint themselves; otherwise a button frame and label are drawn
      MenuOption key;
      if ((key = leftOption) != null 
    		&& !leftOption.label.equals("")) 
      {
    	 if(key.x > 0 && key.y > 0)
    	 {
    		 leftOption.draw(g);
    	 }
    	 else
    	 {
		      int frameWidth = Graphics.getImageWidth(BattleScreen.imgNumbers[0]);
		      int frameHeight = Graphics.getImageHeight(BattleScreen.imgNumbers[0]) / 2;
		      // selectedIndex picks the lower, highlighted half of the frame: 0 left, 1 centre, 2 right.
		      g.drawRegion(BattleScreen.imgNumbers[0], 0, frameHeight * (selectedIndex == 0 ? 1 : 0), frameWidth, frameHeight, 0, leftKeyX, leftKeyY, 0);
		      // Left and right labels use the fixed x positions 39 and screenWidth - 39, which do
		      // not follow leftKeyX or rightKeyX.
		      mainFont.drawString(g, key.label, 39, Game.screenHeight - labelBarHeight + 5, 2, false);
		}
      }
      
      if ((key = centerOption) != null 
      	  	&& !centerOption.label.equals("")) 
      {
    	  if(key.x > 0 && key.y > 0)
     	 {
     		 centerOption.draw(g);
     	 }
     	 else
     	 {
		      int frameHeight;
		      int frameWidth = Graphics.getImageWidth(BattleScreen.imgNumbers[0]);
		      frameHeight = Graphics.getImageHeight(BattleScreen.imgNumbers[0]) / 2;
		      g.drawRegion(BattleScreen.imgNumbers[0], 0, frameHeight * (selectedIndex == 1 ? 1 : 0), frameWidth, frameHeight, 0, centerKeyX, centerKeyY, 0);
		      mainFont.drawString(g, key.label, Game.centerX, Game.screenHeight - labelBarHeight + 5, 2, false);
		  }
      }
      
      if ((key = rightOption) != null 
      	  	&& !rightOption.label.equals("")) 
      {
    	 if(key.x > 0 && key.y > 0)
     	 {
     		 key.draw(g);
     		 return;
     	 }
     	 else
     	 {
		      int frameHeight;
		      int frameWidth = Graphics.getImageWidth(BattleScreen.imgNumbers[0]);
		      frameHeight = Graphics.getImageHeight(BattleScreen.imgNumbers[0]) / 2;
		      g.drawRegion(BattleScreen.imgNumbers[0], 0, frameHeight * (selectedIndex == 2 ? 1 : 0), frameWidth, frameHeight, 0, rightKeyX, rightKeyY, 0);
		      mainFont.drawString(g, key.label, Game.screenWidth - 39, Game.screenHeight - labelBarHeight + 5, 2, false);
		  }
      }
      
   }

   /**
    * Returns false for null. In touch mode the option is matched by identity against the three key
    * fields and moved onto that key's shared position before isPressed is read. The centre key
    * shifts 38 pixels right when a left key exists, so a centerKeyX of 82 becomes 120.
    */
   public final boolean updateSoftKey(MenuOption option) {
      if (option == null) {
         return false;
      } 
      
      if(Game.touchMode) 
      {
    	  if (option == leftSoftKey) {
    	         option.x = leftKeyX;
    	         option.y = leftKeyY;
    	      }
 
    	      if (option == rightSoftKey) {
    	         option.x = rightKeyX;
    	         option.y = rightKeyY;
    	      }
 
    	      if (option == centerSoftKey) {
    	         option.x = centerKeyX + (leftSoftKey != null && Game.touchMode ? 38 : 0); 
    	         option.y = centerKeyY;
    	      }
      }

      return option.isPressed();
   }
   
   /**
    * Places all three keys at once, using the same rules as updateSoftKey. Outside touch mode it
    * does nothing, and the options keep their current x and y.
    */
   public final void layoutSoftKeys() {
	      if(Game.touchMode)
	      {
		      MenuOption key;
		      if ((key = this.leftSoftKey) != null) {
		         key.x = leftKeyX;
		         key.y = leftKeyY;
		      }
		      
		      if ((key = this.rightSoftKey) != null) {
		         key.x = rightKeyX;
		         key.y = rightKeyY;
		      }
		      
		      if ((key = this.centerSoftKey) != null) {
		         key.x = centerKeyX + (this.leftSoftKey != null && Game.touchMode ? 38 : 0); 
		         key.y = centerKeyY;
		      }
	      }
	   }

   public void handleKeys() {
	   // Checks run centre, then left, then right, and the else-if chain stops at the first key
	   // whose flag is set or whose option reports a press, so one call activates at most one key.
	   // Because || short-circuits, updateSoftKey is skipped for a key whose flag is already set.
	   if ( Game.keyPressed[ 5 ] || updateSoftKey( centerSoftKey ) ) {
		   if ( centerSoftKey != null ) {
			   // The key flag, the pointer flag and the highlight are cleared before activate so
			   // the same press does not fire again on the next frame.
			   Game.keyPressed[ 5 ] = false;
			   
			   selectedIndex = -1;
			   Game.pointerPressed[ 0 ] = false;
			   
			   if ( centerSoftKey != null ) {
				   centerSoftKey.activate();
			   }
		   }
	   } else if ( Game.keyPressed[ 12 ] || updateSoftKey( leftSoftKey ) ) {
		   if ( leftSoftKey != null ) {
			   Game.keyPressed[ 12 ] = false;
			   
			   selectedIndex = -1;
			   Game.pointerPressed[ 0 ] = false;
			   
			   if ( leftSoftKey != null ) {
				   leftSoftKey.activate();
			   }
		   }
	   } else if ( Game.keyPressed[ 13 ] || updateSoftKey( rightSoftKey ) ) {
		   if ( rightSoftKey != null ) {
			   Game.keyPressed[ 13 ] = false;
			   
			   selectedIndex = -1;
			   Game.pointerPressed[ 0 ] = false;
			   
			   if ( rightSoftKey != null ) {
				   rightSoftKey.activate();
			   }
		   }
	   }
   }
}
