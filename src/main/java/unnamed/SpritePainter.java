/*
 * Draws a level emblem: a square outline in a palette colour with trails of five one-pixel dots
 * running clockwise around it, driven by Game.ticks. The level picks one of five palettes by
 * (level-1)%5 and sets the number of trails: one up to level 5, two from 6 to 10 and three from
 * 11. outlineX and outlineY turn a tick count into a point on the square. Each dot of a trail is
 * step ticks behind the one before and takes the next palette colour. drawEmblemWide does the same
 * at a fixed 22 pixels with a box one pixel taller.
 */
package unnamed;

import code.main.Game;

public final class SpritePainter {
	private int step=1;
	/**
	 * Five palettes of seven colours: entries 0 to 4 colour the five dots of a trail, and entry 6
	 * colours the outline.
	 */
	private int[][] colors={
			{0xffffffff,0xffffffff,0xffefefef,0xffefefef,0xffc1c1c1,0xffc1c1c1,0xffa0a0a0},
			{0xff28e2ff,0xff28e2ff,0xff28c7f7,0xff28c7f7,0xff28a2e0,0xff28a2e0,0xff269399},
			{0xfffffb00,0xfffffb00,0xffece600,0xffece600,0xffc3bb03,0xffc3bb03,0xffaaa203},
			{0xfff987ff,0xfff987ff,0xffe984ff,0xffe984ff,0xffc67dff,0xffc67dff,0xffa571ce},
			{0xffffb142,0xffffb142,0xffff9937,0xffff9937,0xffff781d,0xffff781d,0xffcf7d2e},
		};
  private int[] sizes={1,1,1,1,1};
  public final void drawEmblem(int x,int y,int level,int size,Graphics g,int square){
    if(level<=0) return;
    // Levels 6 and 11 use palette 0, like level 1, and differ from it only in the number of
    // trails.
    int palette=(level-1)%5;
    g.setColor(colors[palette][6]);
    g.drawRect(x-size/2-1,y-size/2-1,size,size); 
    for(int k=0;k<sizes.length;++k){
      int x0=x-size/2+outlineX(Game.ticks-k*step,size);
      int y0=y-size/2+outlineY(Game.ticks-k*step,size);
      g.setColor(colors[palette][k]);
      g.fillRect(x0-sizes[k]/2-1,y0-sizes[k]/2-1,sizes[k],sizes[k]); 
    }
    // The second trail starts 2*size ticks back, half of the 4*size lap, so it runs on the
    // opposite side.
    if(level>=6 && level<11)
    for(int k=0;k<sizes.length;++k){
      int x0=x-size/2+outlineX(Game.ticks-2*size-k*step,size);
      int y0=y-size/2+outlineY(Game.ticks-2*size-k*step,size);
      g.setColor(colors[palette][k]);
      g.fillRect(x0-sizes[k]/2-1,y0-sizes[k]/2-1,sizes[k],sizes[k]); 
    }
    if(level>=11){
      for(int k=0;k<sizes.length;++k){
        // Three trails sit 0, 1.3*size and 2.6*size ticks apart, each roughly a third of the lap;
        // with size 20 that is 0, 26 and 52 ticks of an 80-tick lap.
        int x0=x-size/2+outlineX(Game.ticks-size*13/10-k*step,size);
        int y0=y-size/2+outlineY(Game.ticks-size*13/10-k*step,size);
        g.setColor(colors[palette][k]);
        g.fillRect(x0-sizes[k]/2-1,y0-sizes[k]/2-1,sizes[k],sizes[k]); 
      }
      for(int k=0;k<sizes.length;++k){
        int x0=x-size/2+outlineX(Game.ticks-size*13/5-k*step,size);
        int y0=y-size/2+outlineY(Game.ticks-size*13/5-k*step,size);
        g.setColor(colors[palette][k]);
        g.fillRect(x0-sizes[k]/2-1,y0-sizes[k]/2-1,sizes[k],sizes[k]); 
      }
    }
  }
  public final void drawEmblemWide(int x,int y,int level,int size,Graphics g,int square){    
    if(level<=0) return;
    final int length=22;
    int palette=(level-1)%5;
    g.setColor(colors[palette][6]);
    // The box is one pixel taller than it is wide, to match the bottom-edge dots that are shifted
    // down by one.
    g.drawRect(x-length/2-1,y-length/2-1,length,length+1);
    for(int k=0;k<sizes.length;++k){
      int x0=x-length/2+outlineX(Game.ticks-k*step,length);
      int y0=y-length/2+outlineY(Game.ticks-k*step,length);
      // This is only true on the bottom edge, where outlineY returns max.
      y0+=(outlineY(Game.ticks-k*step,length)==length)?1:0;
      g.setColor(colors[palette][k]);
      g.fillRect(x0-sizes[k]/2-1,y0-sizes[k]/2-1,sizes[k],sizes[k]); 
    }
    if(level>=6 && level<11)
    for(int k=0;k<sizes.length;++k){
      int x0=x-length/2+outlineX(Game.ticks-2*length-k*step,length);
      int y0=y-length/2+outlineY(Game.ticks-2*length-k*step,length);
      y0+=(outlineY(Game.ticks-2*length-k*step,length)==length)?1:0;
      g.setColor(colors[palette][k]);
      g.fillRect(x0-sizes[k]/2-1,y0-sizes[k]/2-1,sizes[k],sizes[k]); 
    }
    if(level>=11){
      for(int k=0;k<sizes.length;++k){
        int x0=x-length/2+outlineX(Game.ticks-length*13/10-k*step,length);
        int y0=y-length/2+outlineY(Game.ticks-length*13/10-k*step,length);
        y0+=(outlineY(Game.ticks-length*13/10-k*step,length)==length)?1:0;
        g.setColor(colors[palette][k]);
        g.fillRect(x0-sizes[k]/2-1,y0-sizes[k]/2-1,sizes[k],sizes[k]); 
      }
      for(int k=0;k<sizes.length;++k){
        int x0=x-length/2+outlineX(Game.ticks-length*13/5-k*step,length);
        int y0=y-length/2+outlineY(Game.ticks-length*13/5-k*step,length);
        y0+=(outlineY(Game.ticks-length*13/5-k*step,length)==length)?1:0;
        g.setColor(colors[palette][k]);
        g.fillRect(x0-sizes[k]/2-1,y0-sizes[k]/2-1,sizes[k],sizes[k]); 
      }
    }
  }
  /**
   * Together with outlineX this traces the square clockwise over 4*max ticks: top edge, right,
   * bottom, then left. A negative ticks value gives a negative index that matches no range and
   * falls through to the last return.
   */
  private static int outlineY(int ticks,int max){
    int index=ticks%(max*4);
    if(index>=0 && index<max)return 0;
    if(max<=index && index<max*2)return index%max;
    if(max*2<=index && index<max*3)return max;
    return max-index%max;
  }  
  private static int outlineX(int ticks,int max){
    int index=ticks%(max*4);
    // With max 10, ticks 25 gives index 25 on the bottom edge, so x is 10-5 = 5 while outlineY
    // returns 10.
    if(index>=0 && index<max)return index%max;
    if(max<=index && index<max*2)return max;
    if(max*2<=index && index<max*3)return max-index%max;
    return 0;
  }  
}
