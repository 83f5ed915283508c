package unnamed;

/** The spawn of an NPC's state: sheet stateId played once where the NPC stands. */
public class Spawn extends WorldEffect {
    /**
     * Only the NPC's position is read here, so later moves do not move the effect.
     */
    public Spawn(int stateId, Avatar npc, int owner, Object data) {
        posX = npc.x;
        posY = npc.y;
        sheet = stateId;
    }

    public void update() {
        play();
    }
}
