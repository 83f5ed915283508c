package unnamed;

/** A piece of an explosion: sheet id played once while it flies off x,y in a random direction. */
public class Explosion extends WorldEffect {
    private int velX = RandomSource.offset(4), velY = -RandomSource.range(1, 5);

    public Explosion(int x, int y, int id) {
        posX = x;
        posY = y;
        sheet = id;
    }

    public void update() {
        posX += velX;
        // velY is used and then raised by one, so the piece slows its climb and then falls back.
        posY += velY++;
        play();
    }
}
