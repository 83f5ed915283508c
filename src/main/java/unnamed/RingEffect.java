package unnamed;

/** A ring (sheet 27) at x,y; the caster's ring shows its value there as it starts. */
public class RingEffect extends WorldEffect {
    public RingEffect(int x, int y, Avatar a) {
        this(x, y);
        source = a;
    }

    public RingEffect(int x, int y) {
        posX = x;
        posY = y;
        sheet = 27;
    }

    public void update() {
        if (age == 0 && source != null) {
            // This runs only on the first frame and only when a caster is set. The value goes -1
            // when the caster stands right of the ring, otherwise 1.
            spawn(hitValue, 0, posX, posY, source.x > posX ? -1 : 1);
        }
        play();
    }
}
