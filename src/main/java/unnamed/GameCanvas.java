/*
 * Provides a full-screen canvas base class. It picks an integer pixel scale from the screen area
 * and divides pointer coordinates by that scale before handing them to the subclass handlers.
 * `start` launches a thread whose loop calls `update`, then `repaint` and `serviceRepaints`, so
 * each frame is drawn before the loop sleeps. The loop aims at 25 frames per second by sleeping
 * away whatever remains of each 40 ms frame. Subclasses supply `update` and the three pointer
 * handlers.
 */
package unnamed;

import code.main.GameMidlet;
import code.main.Game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public abstract class GameCanvas extends Canvas implements Runnable {

    public static byte state;
    private static boolean running;
    public static byte frameSkip = 0;
    
    public static void show(GameMidlet midlet) {
		Display.getDisplay(midlet).setCurrent(Game.canvas);
	}

    public GameCanvas() {
        this.state = 0;
		super.setFullScreenMode(true);
        int gameW = super.getWidth();
        int gameH = super.getHeight();
        int scale = 1;
		// The scale is chosen by area. For example, 480×800 gives 384000, which is above 153600
		// and below 691200, so the scale is 2. A 240×320 screen gives 76800, so the scale is 1.
		if(!Device.noScale){
			if (gameW * gameH >= 2073600) {
				scale = 4;
			} else {
				if (gameW * gameH >= 691200) {
					scale = 3;
				} else {
					if (gameW * gameH > 153600) {
						scale = 2;
					} else {
						scale = 1;
					}
				}
			}
	        // `Graphics.scale` is set only when scaling is allowed. Otherwise it keeps whatever
	        // value it already holds.
	        Graphics.scale = scale;
		} 
    }


    public void start() {
        new Thread(this).start();
    }

    public final int getScaledWidth() {
       // Rounds up so a partial logical pixel still counts. For example, a width of 481 at scale 2
       // gives 240 + 1 = 241.
       return super.getWidth() / Graphics.scale + ((super.getWidth() % Graphics.scale)==0? 0:1);
    }
    public final int getScaledHeight() {
       return super.getHeight() / Graphics.scale + ((super.getHeight() % Graphics.scale)==0? 0:1);
    }
    

    protected final void pointerDragged(int x, int y) {
        // Integer division truncates to the logical pixel, and the pointer index passed on is 0.
        this.onDrag(x/Graphics.scale, y/Graphics.scale, 0);
    }

    protected final void pointerPressed(int x, int y) {
        this.onPress(x/Graphics.scale, y/Graphics.scale, 0);
    }

    protected final void pointerReleased(int x, int y) {
        this.onRelease(x/Graphics.scale, y/Graphics.scale, 0);
    }
    protected abstract void onDrag(int x, int y, int pointer);
    protected abstract void onPress(int x, int y, int pointer);
    protected abstract void onRelease(int x, int y, int pointer);  
    protected abstract void update();


    public void run() {
        try  {
            // A short pause before the loop starts.
            Thread.sleep(100);
        } catch (Exception e) {
        }
        running = true;
        long frameTime;
        while (running) {
            frameTime = Clock.now();
            this.update();
            this.repaint();
    		this.serviceRepaints();
            frameTime = System.currentTimeMillis() - frameTime;
            try {
                // aim for 25 frames per second
                if (frameTime < 1000 / 25) {
                    long sleepEnd = 0; 
					long sleepStart  = 0;
                    do {
                        sleepStart = System.currentTimeMillis();
                        Thread.sleep(1000 / 25 - frameTime);
                        sleepEnd = System.currentTimeMillis();
                    } while (sleepEnd-sleepStart < 1000 / 25 - frameTime);
                } else {
                    // Even an overrunning frame yields 1 ms before the next one starts.
                    Thread.sleep(1);
                }
            } catch (InterruptedException e) {
               
            }
        }
    }
    
}
