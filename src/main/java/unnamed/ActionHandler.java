/*
 * Takes an action id with its data, and draws an overlay at x,y.
 */
package unnamed;

public interface ActionHandler {
    void onAction(int actionId,Object data);
    void drawOverlay(Graphics g,int x,int y,int anchor,Object data);
}
