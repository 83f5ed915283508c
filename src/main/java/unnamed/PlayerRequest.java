/*
 * Holds a request with an id and level. Action 0 sends packet -64 carrying the bytes 0, then id as
 * a short, then level, and closes the dialog; action 1 logs and closes.
 */
package unnamed;

import code.main.Game;

public final class PlayerRequest implements ActionHandler {

    public byte kind;

    public short id;

    public short minX, minY;

    public byte level;

    public ObjectList itemsA;

    public ObjectList itemsB;

    public String text;

    public String label;

    /**
     * The id is narrowed to a short. minX and minY start at 32000, and kind and level at 0.
     */
    public PlayerRequest(int id) {
        this.itemsA = new ObjectList();
        this.itemsB = new ObjectList();
        this.text = "";
        this.label = "";
        this.kind = 0;
        this.minX = 32000;
        this.minY = 32000;
        this.level = 0;
        this.id = (short) id;
    }

    public final void onAction(int action, Object data) {
        switch (action) {
            case 0: {
                SessionSender sender = SessionSender.getInstance();
                // Gửi id và level lên server
                Packet message = new Packet((byte) -64);
                // A write failure is only printed, and the packet is still sent afterwards.
                try {
                    message.output().writeByte(0);
                    message.output().writeShort(this.id);
                    message.output().writeByte(this.level);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sender.connection.send(message);
                Game.closeDialog();
                return;
            }
            case 1:
                Clock.log("2");
                Game.closeDialog();
                return;
            default:
                return;
        }
    }

    public final void drawOverlay(Graphics g, int x, int y, int anchor, Object data) {
    }
}
