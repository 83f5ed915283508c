package unnamed;

/** A spark (sheet 4) played once at x,y. */
public class SparkEffect extends WorldEffect {
    public SparkEffect(int x, int y) {
        posX = x;
        posY = y;
        sheet = 4;
    }

    /**
     * Plays sheet 4 once; play() sets finished after the last frame.
     */
    public void update() {
        play();
    }
}
