/*
 * Base drawable with a position, depth and layer. By default it draws nothing, does nothing on
 * tick and refuses every move.
 */
package unnamed;

public class Sprite {

    public int x;
    public int y;
    public int z;
    public int layer;


    public boolean canPass(int moveId)
    {
        return false;
    }

    public void render(Graphics gfx) {
    } 

    public void tick() {
    }

}
