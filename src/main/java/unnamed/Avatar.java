package unnamed;

/**
 * A figure on the map: the local player (BattleScreen.player), an NPC or a battle scene. Its
 * effect holds its action data and the skill it casts; tick() advances the animation, then the
 * counters, then the effect through applyTo.
 */
public class Avatar extends GameObject {
    /** Id of the owning character: kill credit and spawn owner. */
    public int owner;
    /** One-shot guard of the state spawns; cleared with each new state. */
    public boolean triggered;
    public boolean finished;
    public int rowIndex;
    public int colIndex;
    public int frameValue;
    /** 0 = released; cleared at the end of an animation pass. */
    public int locked;
    /** 1 reads the palette rows of the frame tables instead of the pixel rows. */
    public int variant;
    public Object spawnData;
    public SkillEffect effect;
    public ObjectList units = new ObjectList();
    public int[] values;
    public short state;
    /** Ticks in the current state. */
    public int counter;
    public boolean idle;
    /** Action row 0..3 into effect.rowData and effect.extents. */
    public short actionIndex;
    /** Ticks into the current action; the effect fires once they reach its extent. */
    public int actionTicks;
    public int direction;
    private boolean free = true;
    public String name;
    public int level;
    public int maxHp;
    public int mp;
    public int maxMp;
    public Character[] characters;
    /** One entry per equipment slot of the character panel. */
    public byte[] slots = new byte[14];
    public int playerId;
    public GameObject target;
    public boolean autoMoveA;
    public boolean autoMoveB;
    public int playerTier;
    public int playerStat;
    public int classIndex;
    public int markerShown;
    public ObjectList stats = new ObjectList();
    private SkillEffect preview;

    public Avatar() {
    }

    public Avatar(int stateId) {
        // Sets the id alone. The cursor and counters stay as they are, unlike setState.
        this.state = (short) stateId;
    }

    public short getStateId() {
        return this.state;
    }

    /** Starts state stateId from the first cell of its animation, its spawns armed again. */
    public void setState(int stateId) {
        this.state = (short) stateId;
        this.rowIndex = 0;
        this.colIndex = 0;
        this.frameValue = 0;
        // counter restarts and triggered is cleared, so the new state's one-shot spawns can fire
        // again.
        this.counter = 0;
        this.triggered = false;
        this.finished = false;
    }

    public void reset() {
        this.setState(0);
        this.resetAction();
    }

    /**
     * The order matters: the effect's applyTo sees counter and actionTicks already counted for
     * this tick.
     */
    public void tick() {
        this.animate();
        ++this.counter;
        ++this.actionTicks;
        if (this.effect != null) {
            this.effect.applyTo(this);
        }
    }

    /** Advances the animation cursor; Npc and BattleScene read their frame tables here. */
    public void animate() {
    }

    public void update() {
        this.tick();
    }

    /** Places e at x,y in the world, owned by this avatar, until it is stopped. */
    public void attachEffect(SkillEffect e, int x, int y) {
        // Offsets are cut to shorts, so they must lie within -32768..32767.
        e.offsetX = (short) x;
        e.offsetY = (short) y;
        e.setOwner(this);
        GameWorld.add(e);
    }

    /** The target is down and dying; the server credits the kill to killerId. */
    public static void kill(GameObject target, int killerId) {
        // killerId is not stored on the target.
        target.hp = 0;
        target.phase = 1;
        target.status = 5;
    }

    /** May start a dash skill: not carried by a skill and not locked. */
    public boolean isReady() {
        // Both must hold: free is false while a skill carries the avatar, and locked must be 0.
        return this.free && this.locked == 0;
    }

    /** false while a skill carries the avatar, true when it lets go. */
    public void setFree(boolean free) {
        this.free = free;
    }

    public void setLocked(boolean locked) {
        // Stored as 1 or 0, the form isReady and the animation pass test.
        this.locked = locked ? 1 : 0;
    }

    public void resetAction() {
        this.actionIndex = 0;
        this.actionTicks = 0;
    }

    /** Draws its effect at x,y raised by its lift: the alternate layer, the main one over it. */
    public void draw(Graphics g, int x, int y) {
        if (this.effect != null) {
            // The alternate layer goes first, so the main layer covers it.
            this.effect.drawSecondary(g, x, y - this.lift);
            this.effect.draw(g, x, y - this.lift);
        }
    }

    public String getName() {
        return this.name;
    }

    /** A streak of this avatar's from x,y to t: startSpeed growing by speedStep, maxLength px long (LineEffect). */
    public void showEffect(int x, int y, GameObject t, int startSpeed, int speedStep, int unused, int maxLength) {
        // Every number is cut to a byte, so each must lie within -128..127.
        WorldEffect line = new LineEffect(x, y, t, (byte) startSpeed, (byte) speedStep, (byte) unused, (byte) maxLength);
        line.bindOwner(this);
        GameWorld.add(line);
    }

    public int getWidth() {
        // 0 with no effect, and likewise for the height.
        return this.effect != null ? this.effect.getWidth() : 0;
    }

    public int getHeight() {
        return this.effect != null ? this.effect.getHeight() : 0;
    }

    /** The skill preview: this figure at x,y and the effect of skillId at the given frame over it. */
    public void drawAt(Graphics g, int x, int y, int skillId, int frame) {
        // A new preview is made only when the skill changes. Otherwise the same one is reused for
        // each frame.
        if (this.preview == null || this.preview.effectId != skillId) {
            this.preview = new SkillEffect(skillId, (char) 0);
        }
        this.draw(g, x, y);
        // The position is set to the cell before frame; advanceClamped then steps it on.
        this.preview.sequencePos = (byte) (frame - 1);
        this.preview.advanceClamped();
        this.preview.drawSecondaryRaw(g, x, y);
        this.preview.drawRaw(g, x, y);
    }

    public int getFrame() {
        return this.frameValue;
    }

    /** Waits, locked, for the server's answer to the register request. */
    public void onRequestSent() {
        // isReady stays false until setLocked(false) or setFree changes it.
        this.setLocked(true);
    }
}
