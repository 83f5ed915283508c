/*
 * Loads, caches, animates and draws sprite-sheet skill effects, and spawns the follow-up world
 * effects for each target once an avatar's action reaches a set point. Effect data is read from a
 * resource stream and parsed by loadData into a prototype kept in Registry.cache. Each instance
 * takes that prototype's frame data by reference through applyData. The image comes from
 * Registry.lookup at draw time. tick, advanceFrame, advanceClamped and applyTo move sequencePos
 * through sequence and set frameIndex, which every draw method reads. applyTo fires at most once
 * per instance and records what it spawns, so applyTargetValues can later hand out values and
 * hasActiveTarget can poll them.
 */
package unnamed;

import code.main.Game;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;

public final class SkillEffect extends WorldEffect
{
	/**
	 * Parsed frames, each holding a main and an alt list of cell placements, indexed by
	 * frameIndex.
	 */
	public ObjectList frames;
	/**
	 * Source rectangles in the effect image, indexed by each placement's regionIndex.
	 */
	public Region[] cells;
	/**
	 * Four slots indexed by action; loadData fills slots 0, 1 and 3 only, and applyTo maps action
	 * 2 onto slot 3.
	 */
	public byte[][] rowData;
	/**
	 * Frame indices played in order; sequencePos points into it and each step copies the entry
	 * into frameIndex.
	 */
	public byte[] sequence;
	private byte frameIndex;
	public byte sequencePos;
	/**
	 * Selects what applyTo spawns; 0 is a plain hit that needs no effect data, and the single-id
	 * constructors set -1.
	 */
	public byte kind;
	public ObjectList targets;
	/**
	 * Read only in mode 2: 0 holds the last frame once the sequence ends, any other value wraps to
	 * the start.
	 */
	private int loopMode;
	/**
	 * Per-target numbers handed to spawned effects, matched by target index; may be null.
	 */
	public int[] values;
	public short offsetX;
	public short offsetY;
	public boolean loaded;
	short skillId;
	private Avatar owner;
	public short effectId;
	public boolean reversed;
	public boolean hidden;
	public boolean fixed;
	/**
	 * Playback mode for tick. The lifetime constructors choose it: lifetime -1 gives 3, 0 gives 1,
	 * anything else gives 2. Otherwise it stays 0.
	 */
	private byte mode;
	/**
	 * Per-action tick thresholds; applyTo waits until avatar.actionTicks reaches extents[action]
	 * before firing.
	 */
	public byte[] extents;
	public int delay;
	/** Last use in seconds; purgeStaleCache drops entries unused for a minute. */
	public int time;
	/**
	 * Set once applyTo has fired, so later calls only advance the animation.
	 */
	private boolean triggered;
	/**
	 * Transform passed to drawRegion by drawBlended; a nonzero value makes draw(Graphics) use
	 * drawBlended.
	 */
	private byte blend;
	/**
	 * -1 means no repeating interval; only skill ids 164 and 210 with lifetime -1 set a positive
	 * value.
	 */
	private int repeatTicks;
	private int intervalSeconds;
	/**
	 * Absolute Clock.now time at which the mode 3 interval restarts.
	 */
	private long deadline;
	/**
	 * Effects created by applyTo, kept in spawn order so applyTargetValues can pair them with
	 * values by index.
	 */
	private ObjectList spawned;
	public static byte defaultKind;
	/**
	 * Absolute Clock.now deadline in mode 2; -1 and 0 instead select modes 3 and 1.
	 */
	public long lifetime;
	public int width;
	public int height;
	static {
		new Table();
		defaultKind = 12;
	}
	{
		frames = new ObjectList();
		new ObjectList();
		rowData = new byte[4][];
		targets = new ObjectList();
		skillId = 0;
		effectId = 0;
		mode = 0;
		extents = new byte[4];
		finished = false;
		spawned = new ObjectList();
	}
	public SkillEffect() {
	}
	/**
	 * Sets effectId from skillId and then takes one of three paths. It reuses the cached
	 * prototype, parses the resource file and caches it, or asks Registry for the data. Only the
	 * first two call applyData, so after a request the instance stays unloaded and ensureLoaded
	 * retries on each draw.
	 */
	private void loadEffect(){
		try {
			effectId = skillId;
			SkillEffect cachedData;
			// The cache key is the decimal text of effectId plus Range.EFFECT_ID_BASE, added as numbers
			// first. For example, id 126 with a suffix of 1000 gives the key "1126". The same sum,
			// cast to short, is what Registry.request and Registry.lookup use below, so all three
			// must stay in step.
			if((cachedData = (SkillEffect)Registry.cache.get(effectId + Range.EFFECT_ID_BASE + "")) == null){
				InputStream stream;
				if ((stream = Clock.openStream("/datahd/effskill/" + effectId)) != null) {
					DataInputStream input = new DataInputStream(stream);
					try {
						// available() is cast to short before sizing the buffer. A stream reporting
						// more than 32767 bytes wraps to a negative or too-small size, and the
						// resulting exception is caught by the outer handler once the stream is closed.
						byte[] buffer = new byte[(short)input.available()];
						input.read(buffer, 0, buffer.length);
						SkillEffect data;
						(data = new SkillEffect()).loadData(buffer);
						// Stamped in seconds so purgeStaleCache can age the entry.
						data.time = (int)(Clock.now() / 1000L);
						Registry.cache.put(effectId + Range.EFFECT_ID_BASE + "", data);
						this.applyData(data);
					} finally {
						try {
							stream.close();
							input.close();
						} catch (Exception e) {
						
						}
					}
				}
				else {
					// Nothing is applied here; loaded stays false until a later retry finds the
					// data cached.
					Registry.request((short)(effectId + Range.EFFECT_ID_BASE));
				}
			}
			else {
				cachedData.time = (int)(Clock.now() / 1000L);
				this.applyData(cachedData);
			}
		}
		catch (Exception ex) {
			// Any failure is printed and swallowed, leaving the instance unloaded.
			ex.printStackTrace();
		}
	}
	// Drops cached effect data that has not been used for more than a minute
	public static void purgeStaleCache() {
		// Each key's age is checked on its own, and removal goes through Registry.cache.remove.
		for (final Enumeration keys = Registry.cache.map.keys(); keys.hasMoreElements();) {
			final String identifier = (String)keys.nextElement();
			final SkillEffect effectData = (SkillEffect)Registry.cache.get(identifier);
			// Ages are compared in whole seconds. For example, time 100 at now 161 gives 61 and
			// the entry is removed, while exactly 60 keeps it.
			if (Clock.now() / 1000L - effectData.time > 60L) {
				Registry.cache.remove(identifier);
			}
		}
	}
	/**
	 * Kind 0 returns before loading, so skillId and the loaded data stay as they were, and draw(g,
	 * x, y) then draws nothing.
	 */
	public final void configureWithId(int kind, ObjectList targets, int skillId){
		this.kind = (byte)kind;
		this.targets = targets;
		if(kind == 0){
			return;
		}
		this.skillId = (short)skillId;
		this.loadEffect();
	}
	/**
	 * The delay is stored even when kind 0 skips loading.
	 */
	public final void configureWithIdAndDelay(int kind, ObjectList targets, int skillId, int delay){
		this.kind = (byte)kind;
		this.targets = targets;
		if(kind != 0){
			this.skillId = (short)skillId;
			this.loadEffect();
		}
		this.delay = delay;
	}
	/**
	 * Maps kind to a fixed skill id before loading. Kind 3 gives 73, so the cache key is the
	 * string of 73 plus Range.EFFECT_ID_BASE. Kinds 5, 11 through 16 and any unlisted kind all
	 * load 126.
	 */
	public final void configure(int kind, ObjectList targets){
		this.kind = (byte)kind;
		this.targets = targets;
		if(kind == 0){
			return;
		}
		switch (this.kind) {
		case 1:
		{
			this.skillId = 117;
			break;
		}
		case 2:
		{
			this.skillId = 128;
			break;
		}
		case 3:
		{
			this.skillId = 73;
			break;
		}
		case 4:
		{
			this.skillId = 68;
			break;
		}
		case 5:
		{
			this.skillId = 126;
			break;
		}
		case 6:
		{
			this.skillId = 48;
			break;
		}
		case 7:
		{
			this.skillId = 34;
			break;
		}
		case 8:
		{
			this.skillId = 43;
			break;
		}
		case 9:
		{
			this.skillId = 52;
			break;
		}
		case 10:
		{
			this.skillId = 65;
			break;
		}
		case 11:
		{
			this.skillId = 126;
			break;
		}
		case 12:
		{
			this.skillId = 126;
			break;
		}
		case 13:
		{
			this.skillId = 126;
			break;
		}
		case 14:
		{
			this.skillId = 126;
			break;
		}
		case 15:
		{
			this.skillId = 126;
			break;
		}
		case 16:
		{
			this.skillId = 126;
			break;
		}
		default:
		{
			this.skillId = 126;
			break;
		}
		}
		this.loadEffect();
	}
	/**
	 * The char argument only selects this overload. kind is set to -1 after loading, so applyTo
	 * treats this effect as outside the 0..16 range.
	 */
	public SkillEffect(final int skillId, final char ignored) {
		this.skillId = 0;
		this.effectId = 0;
		this.mode = 0;
		this.extents = new byte[4];
		this.finished = false;
		this.spawned = new ObjectList();
		this.skillId = (short)skillId;
		this.loadEffect();
		this.kind = -1;
	}
	/**
	 * Same as the single-id constructor, but also stores the transform that makes draw(Graphics)
	 * go through drawBlended.
	 */
	public SkillEffect(final int skillId, final byte blend) {
		this.skillId = 0;
		this.effectId = 0;
		this.mode = 0;
		this.extents = new byte[4];
		this.finished = false;
		this.spawned = new ObjectList();
		this.skillId = (short)skillId;
		this.loadEffect();
		this.kind = -1;
		this.blend = blend;
	}
	public SkillEffect(final int skillId)
	{
		this.skillId = 0;
		this.effectId = 0;
		this.mode = 0;
		this.extents = new byte[4];
		this.finished = false;
		this.spawned = new ObjectList();
		this.skillId = (short)skillId;
		this.loadEffect();
		this.kind = -1;
	}
	/**
	 * The lifetime picks the mode. -1 loops forever (mode 3). 0 plays through once and marks
	 * finished (mode 1). Any other value is a Clock.now deadline (mode 2) under loopMode.
	 */
	public SkillEffect(final int skillId, long lifetime, final boolean reversed, final boolean hidden, final boolean fixed, final int loopMode)
	{
		this.repeatTicks = -1;
		this.skillId = 0;
		this.effectId = 0;
		this.mode = 0;
		this.extents = new byte[4];
		this.finished = false;
		this.spawned = new ObjectList();
		this.lifetime = lifetime;
		this.skillId = (short)skillId;
		this.loadEffect();
		this.kind = -1;
		if(lifetime == -1L){
			mode = 3;
		}
		else if (lifetime == 0L)
		{
			this.mode = 1;
		}
		else {
			this.mode = 2;
		}
		this.reversed = reversed;
		this.hidden = hidden;
		this.fixed = fixed;
		this.loopMode = loopMode;
	}
	/**
	 * As with the lifetime constructor, -1, 0 and other values select modes 3, 1 and 2. With
	 * lifetime -1, skill 164 gets a 5-second interval and 210 gets a 3-second one. For example, at
	 * now 10000, skill 164 gets deadline 15000.
	 */
	public SkillEffect(int skillId, int offsetX, int offsetY, long lifetime){
		this.repeatTicks = -1;
		this.skillId = 0;
		this.effectId = 0;
		this.mode = 0;
		this.extents = new byte[4];
		this.finished = false;
		this.spawned = new ObjectList();
		this.lifetime = lifetime;
		this.skillId = (short)skillId;
		this.loadEffect();
		this.kind = -1;
		this.offsetX = (short)offsetX;
		this.offsetY = (short)offsetY;
		if(lifetime == -1L){
			mode = 3;
			if(skillId == 164){
				intervalSeconds = 5;
				repeatTicks = 18;
				deadline = Clock.now() + intervalSeconds * 1000;
			}
			if(skillId == 210){
				intervalSeconds = 3;
				repeatTicks = 20;
				deadline = Clock.now() + intervalSeconds * 1000;
			}
		}
		else if (lifetime == 0L){
			mode = 1;
		}
		else{
			mode = 2;
		}
	}
	/**
	 * Identical to the offset-and-lifetime constructor, except that it also stores loopMode for
	 * mode 2.
	 */
	public SkillEffect(int skillId, int offsetX, int offsetY, long lifetime, byte loopMode){
		this.repeatTicks = -1;
		this.skillId = 0;
		this.effectId = 0;
		this.mode = 0;
		this.extents = new byte[4];
		this.finished = false;
		this.spawned = new ObjectList();
		this.lifetime = lifetime;
		this.skillId = (short)skillId;
		this.loadEffect();
		this.kind = -1;
		this.offsetX = (short)offsetX;
		this.offsetY = (short)offsetY;
		if(lifetime == -1L){
			mode = 3;
			if(skillId == 164){
				intervalSeconds = 5;
				repeatTicks = 18;
				deadline = Clock.now() + intervalSeconds * 1000;
			}
			if(skillId == 210){
				intervalSeconds = 3;
				repeatTicks = 20;
				deadline = Clock.now() + intervalSeconds * 1000;
			}
		}
		else if (lifetime == 0L){
			mode = 1;
		}
		else{
			mode = 2;
		}
		this.loopMode = loopMode;
	}
	/**
	 * The fourth argument only selects this overload. kind is never assigned here, so it keeps its
	 * default 0. draw(g, x, y) then returns at once, applyTo treats the effect as a plain hit, and
	 * tick plays it once in mode 0.
	 */
	public SkillEffect(final int skillId, final int offsetX, final int offsetY, final int ignored)
	{
		this.skillId = 0;
		this.effectId = 0;
		this.mode = 0;
		this.extents = new byte[4];
		this.finished = false;
		this.spawned = new ObjectList();
		this.skillId = (short)skillId;
		this.offsetX = (short)offsetX;
		this.offsetY = (short)offsetY;
		this.loadEffect();
	}
	/**
	 * Copies only references, so this effect shares its frames, cells, sequence, extents and rows
	 * with the cached data and with every other effect using the same id. Data not marked
	 * loaded is ignored and leaves the current state untouched.
	 */
	private void applyData(final SkillEffect data){
		if (data == null || !data.loaded) return;
		this.frames = data.frames;
		this.cells = data.cells;
		this.width = data.width;
		this.height = data.height;
		this.sequence = data.sequence;
		this.extents = data.extents;
		this.rowData = data.rowData;
		this.loaded = data.loaded;
	}
	/**
	 * Parses the effect layout in this order. A signed byte gives the cell count, followed by five
	 * unsigned bytes per Region. A short gives the frame count. Each frame has a byte placement
	 * count, and each placement holds two shorts and a byte for Cell's constructor, then a flip
	 * byte and a group byte. After that come the sequence, one skipped byte, three length-prefixed
	 * rows and the extent bytes. Any exception ends parsing.
	 */
	public final void loadData(final byte[] array) {
		if (array == null) return;
		DataInputStream dis = null;
		try {
			// Cleared first so that reparsing into the same object does not append to old frames.
			this.frames.clear();
			this.cells = null;
			dis = new DataInputStream(new ByteArrayInputStream(array));
			final byte cellCount;
			this.cells = new Region[cellCount = dis.readByte()];
			for (int i = 0; i < cellCount; ++i) {
				this.cells[i] = new Region(dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte(), dis.readUnsignedByte());
			}
			int maxSpan = 0;
			// Each frame lists its cell placements; group 0 goes to the main layer, the rest to the alternate layer
			for (int frameCount = dis.readShort(), f = 0; f < frameCount; ++f) {
				final byte placementCount = dis.readByte();
				final ObjectList main = new ObjectList();
				final ObjectList alt = new ObjectList();
				for (int j = 0; j < placementCount; ++j) {
					final Cell cell = new Cell(dis.readShort(), dis.readShort(), dis.readByte());
					cell.flip = dis.readByte();
					if ((cell.group = dis.readByte()) == 0) {
						main.add(cell);
					}
					else {
						alt.add(cell);
					}
					if (maxSpan < Game.abs(cell.offsetY)) {
						maxSpan = Game.abs(cell.offsetY);
					}
				}
				this.frames.add(new Frame(main,alt));
			}
			// Width comes from the first region's endX, so data with no cells throws here and is
			// never marked loaded.
			this.width = this.cells[0].endX;
			// Height is the largest Game.abs over every placement's offsetY across all frames,
			// not the height of any single frame.
			this.height = (short)maxSpan;
			final short sequenceLength;
			// The length is an unsigned byte (up to 255), and each entry is read as a short but
			// kept only as a byte.
			this.sequence = new byte[sequenceLength = (short)dis.readUnsignedByte()];
			for (int l = 0; l < sequenceLength; ++l) {
				this.sequence[l] = (byte)dis.readShort();
			}
			dis.readByte();
			final byte rowLength0;
			this.rowData[0] = new byte[rowLength0 = dis.readByte()];
			for (int k = 0; k < rowLength0; ++k) {
				this.rowData[0][k] = dis.readByte();
			}
			final byte rowLength1;
			this.rowData[1] = new byte[rowLength1 = dis.readByte()];
			for (int k = 0; k < rowLength1; ++k) {
				this.rowData[1][k] = dis.readByte();
			}
			final byte rowLength3;
			this.rowData[3] = new byte[rowLength3 = dis.readByte()];
			for (int k = 0; k < rowLength3; ++k) {
				this.rowData[3][k] = dis.readByte();
			}
			// Marked loaded before the extents are read, so data that ends early still counts as
			// loaded with whatever extents were set by then.
			this.loaded = true;
			try {
				// Row lengths minus 7 fill the extents first; for example, a 12-byte row 0 gives
				// 5. The bytes read next replace these when the stream supplies them.
				extents[0] = (byte) (rowData[0].length - 7);
				extents[1] = (byte) (rowData[1].length - 7);
				extents[2] = (byte) (rowData[3].length - 7);
				extents[3] = (byte) (rowData[3].length - 7);
			}
			catch(Exception e) {
			}
			this.extents[0] = dis.readByte();
			this.extents[1] = dis.readByte();
			this.extents[2] = dis.readByte();
			// The third extent byte also covers slot 3, the slot applyTo uses for actions 2 and 3.
			this.extents[3] = this.extents[2];
		}
		catch (Exception ex) {
			try {
				if(dis != null) {
					dis.close();
				}
			}
			catch (Exception e) {
			}
		} finally {
			try {
				if(dis != null) {
					dis.close();
				}
			}
			catch (Exception e) {
			}
		}
	}
	/**
	 * Returns false while the data is absent and retries loadEffect, so callers skip this call. A
	 * cache hit applied during the retry shows up on the next call.
	 */
	private boolean ensureLoaded() {
		if (this.loaded) {
			return true;
		}
		this.loadEffect();
		return false;
	}
	/**
	 * Draws the current frame's main-layer cells at the given origin, and nothing for kind 0. The
	 * image is looked up per cell, so every cell is skipped until Registry has it.
	 */
	public final void draw(final Graphics g, final int totalOffsetX, final int totalOffsetY) {
		if(this.kind == 0){
			return;
		}
		if(!this.ensureLoaded()){
			return;
		}
		if (this.frameIndex >= this.frames.size()) {
			return;
		}
		final Frame frame = (Frame)this.frames.get(this.frameIndex);
		try {
			final ObjectList main;
			for (int i = 0, size = (main = frame.main).size(); i < size; ++i) {
				final Cell cell = (Cell)main.get(i);
				final Region region = this.cells[cell.regionIndex];
				final CacheEntry cache;
				if ((cache = Registry.lookup((short)(this.effectId + Range.EFFECT_ID_BASE))) == null || cache.image == null) {
					continue;
				}
				final short offX = cell.offsetX;
				int regionWidth = region.endX;
				int regionHeight = region.endY;
				short startX = region.startX;
				short startY = region.startY;
				// The source rectangle is clipped to the image. A start beyond an edge resets to
				// 0, and width and height shrink to fit. For example, an image 100 wide with
				// startX 90 and endX 20 draws 10 columns.
				if (startX > cache.image.getWidth()) {
					startX = 0;
				}
				if (startY > cache.image.getHeight()) {
					startY = 0;
				}
				if (startX + regionWidth > cache.image.getWidth()) {
					regionWidth = cache.image.getWidth() - startX;
				}
				if (startY + regionHeight > cache.image.getHeight()) {
					regionHeight = cache.image.getHeight() - startY;
				}
				// Transform 2 is used when the cell's flip byte is 1, otherwise 0; the cell
				// offsets are added to the given origin.
				g.drawRegion(cache.image, startX, startY, regionWidth, regionHeight, (cell.flip == 1) ? 2 : 0, totalOffsetX + offX, totalOffsetY + cell.offsetY, 0);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Same as draw(g, x, y) but without the kind 0 check, and it also logs effectId on failure.
	 */
	public final void drawRaw(Graphics g, final int totalOffsetX, final int totalOffsetY) {
		if(!this.ensureLoaded()){
			return;
		}
		if (this.frameIndex >= this.frames.size()) {
			return;
		}
		final Frame frame = (Frame)this.frames.get(this.frameIndex);
		try {
			final ObjectList main;
			for (int i = 0, size = (main = frame.main).size(); i < size; ++i) {
				final Cell cell = (Cell)main.get(i);
				final Region region = this.cells[cell.regionIndex];
				final CacheEntry cache;
				if ((cache = Registry.lookup((short)(this.effectId + Range.EFFECT_ID_BASE))) == null || cache.image == null) {
					continue;
				}
				final short offX = cell.offsetX;
				int regionWidth = region.endX;
				int regionHeight = region.endY;
				short startX = region.startX;
				short startY = region.startY;
				if (startX > cache.image.getWidth()) {
					startX = 0;
				}
				if (startY > cache.image.getHeight()) {
					startY = 0;
				}
				if (startX + regionWidth > cache.image.getWidth()) {
					regionWidth = cache.image.getWidth() - startX;
				}
				if (startY + regionHeight > cache.image.getHeight()) {
					regionHeight = cache.image.getHeight() - startY;
				}
				g.drawRegion(cache.image, startX, startY, regionWidth, regionHeight, (cell.flip == 1) ? 2 : 0, totalOffsetX + offX, totalOffsetY + cell.offsetY, 0);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Clock.log(" loi tai e  " + effectId);
		}
	}
	/**
	 * Draws exactly like drawRaw; any flipping still comes only from each cell's flip byte.
	 */
	public final void drawMirrored(final Graphics g, final int totalOffsetX, final int totalOffsetY) {
		if(!this.ensureLoaded()){
			return;
		}
		if (this.frameIndex >= this.frames.size()) {
			return;
		}
		final Frame frame = (Frame)this.frames.get(this.frameIndex);
		try {
			final ObjectList main;
			for (int i = 0, size = (main = frame.main).size(); i < size; ++i) {
				final Cell cell = (Cell)main.get(i);
				final Region region = this.cells[cell.regionIndex];
				final CacheEntry cache;
				if ((cache = Registry.lookup((short)(this.effectId + Range.EFFECT_ID_BASE))) == null || cache.image == null) {
					continue;
				}
				final short offX = cell.offsetX;
				int regionWidth = region.endX;
				int regionHeight = region.endY;
				short startX = region.startX;
				short startY = region.startY;
				if (startX > cache.image.getWidth()) {
					startX = 0;
				}
				if (startY > cache.image.getHeight()) {
					startY = 0;
				}
				if (startX + regionWidth > cache.image.getWidth()) {
					regionWidth = cache.image.getWidth() - startX;
				}
				if (startY + regionHeight > cache.image.getHeight()) {
					regionHeight = cache.image.getHeight() - startY;
				}
				g.drawRegion(cache.image, startX, startY, regionWidth, regionHeight, (cell.flip == 1) ? 2 : 0, totalOffsetX + offX, totalOffsetY + cell.offsetY, 0);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Clock.log(" loi tai e  " + effectId);
		}
	}
	/**
	 * Main-layer cells drawn with the stored blend transform for every cell, ignoring each cell's
	 * flip byte.
	 */
	public final void drawBlended(final Graphics g, final int totalOffsetX, final int totalOffsetY) {
		if(!this.ensureLoaded()){
			return;
		}
		if (this.frameIndex >= this.frames.size()) {
			return;
		}
		final Frame frame = (Frame)this.frames.get(this.frameIndex);
		try {
			final ObjectList main;
			for (int i = 0, size = (main = frame.main).size(); i < size; ++i) {
				final Cell cell = (Cell)main.get(i);
				final Region region = this.cells[cell.regionIndex];
				final CacheEntry cache;
				if ((cache = Registry.lookup((short)(this.effectId + Range.EFFECT_ID_BASE))) == null || cache.image == null) {
					continue;
				}
				final short offX = cell.offsetX;
				int regionWidth = region.endX;
				int regionHeight = region.endY;
				short startX = region.startX;
				short startY = region.startY;
				if (startX > cache.image.getWidth()) {
					startX = 0;
				}
				if (startY > cache.image.getHeight()) {
					startY = 0;
				}
				if (startX + regionWidth > cache.image.getWidth()) {
					regionWidth = cache.image.getWidth() - startX;
				}
				if (startY + regionHeight > cache.image.getHeight()) {
					regionHeight = cache.image.getHeight() - startY;
				}
				g.drawRegion(cache.image, startX, startY, regionWidth, regionHeight, this.blend, totalOffsetX + offX, totalOffsetY + cell.offsetY, 0);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Clock.log(" loi tai e  " + effectId);
		}
	}
	/**
	 * Main-layer cells drawn at this effect's own offsetX and offsetY instead of a passed origin.
	 */
	public final void drawWithOffset(Graphics g) {
		if(!this.ensureLoaded()){
			return;
		}
		if (this.frameIndex >= this.frames.size()) {
			return;
		}
		final Frame frame = (Frame)this.frames.get(this.frameIndex);
		try {
			final ObjectList main;
			for (int i = 0, size = (main = frame.main).size(); i < size; ++i) {
				final Cell cell = (Cell)main.get(i);
				final Region region = this.cells[cell.regionIndex];
				final CacheEntry cache;
				if ((cache = Registry.lookup((short)(this.effectId + Range.EFFECT_ID_BASE))) == null || cache.image == null) {
					continue;
				}
				final short offX = cell.offsetX;
				int regionWidth = region.endX;
				int regionHeight = region.endY;
				short startX = region.startX;
				short startY = region.startY;
				if (startX > cache.image.getWidth()) {
					startX = 0;
				}
				if (startY > cache.image.getHeight()) {
					startY = 0;
				}
				if (startX + regionWidth > cache.image.getWidth()) {
					regionWidth = cache.image.getWidth() - startX;
				}
				if (startY + regionHeight > cache.image.getHeight()) {
					regionHeight = cache.image.getHeight() - startY;
				}
				g.drawRegion(cache.image, startX, startY, regionWidth, regionHeight, (cell.flip == 1) ? 2 : 0, this.offsetX + offX, this.offsetY + cell.offsetY, 0);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Clock.log(" loi tai e  " + effectId);
		}
	}
	/**
	 * Draws the alt-layer cells (group not 0) at the effect's own offsets, shifted down by extraY.
	 * Failures log skillId without a stack trace.
	 */
	public final void drawTargets(final Graphics g, final int extraY) {
		if(!this.ensureLoaded()){
			return;
		}
		if (this.frameIndex >= this.frames.size()) {
			return;
		}
		final Frame frame = (Frame)this.frames.get(this.frameIndex);
		try {
			final ObjectList alt;
			for (int i = 0, size = (alt = frame.alt).size(); i < size; ++i) {
				final Cell cell = (Cell)alt.get(i);
				final Region region = this.cells[cell.regionIndex];
				final CacheEntry cache;
				if ((cache = Registry.lookup((short)(this.effectId + Range.EFFECT_ID_BASE))) == null || cache.image == null) {
					continue;
				}
				final short offX = cell.offsetX;
				int regionWidth = region.endX;
				int regionHeight = region.endY;
				short startX = region.startX;
				short startY = region.startY;
				if (startX > cache.image.getWidth()) {
					startX = 0;
				}
				if (startY > cache.image.getHeight()) {
					startY = 0;
				}
				if (startX + regionWidth > cache.image.getWidth()) {
					regionWidth = cache.image.getWidth() - startX;
				}
				if (startY + regionHeight > cache.image.getHeight()) {
					regionHeight = cache.image.getHeight() - startY;
				}
				g.drawRegion(cache.image, startX, startY, regionWidth, regionHeight, (cell.flip == 1) ? 2 : 0, this.offsetX + offX, this.offsetY + cell.offsetY + extraY, 0);
			}
		}
		catch (Exception ex) {
			Clock.log("loi ne "+this.skillId);
		}
	}
	/**
	 * Alt layer at a passed origin. The load check runs before the kind check, so a kind-0 effect
	 * still retries loading here.
	 */
	public final void drawSecondary(Graphics g, final int totalOffsetX, final int totalOffsetY) {
		if(!this.ensureLoaded()){
			return;
		}
		if(this.kind == 0){
			return;
		}
		if (this.frameIndex >= this.frames.size()) {
			return;
		}
		final Frame frame = (Frame)this.frames.get(this.frameIndex);
		try {
			final ObjectList alt;
			for (int i = 0, size = (alt = frame.alt).size(); i < size; ++i) {
				final Cell cell = (Cell)alt.get(i);
				final Region region = this.cells[cell.regionIndex];
				final CacheEntry cache;
				if ((cache = Registry.lookup((short)(this.effectId + Range.EFFECT_ID_BASE))) == null || cache.image == null) {
					continue;
				}
				final short offX = cell.offsetX;
				int regionWidth = region.endX;
				int regionHeight = region.endY;
				short startX = region.startX;
				short startY = region.startY;
				if (startX > cache.image.getWidth()) {
					startX = 0;
				}
				if (startY > cache.image.getHeight()) {
					startY = 0;
				}
				if (startX + regionWidth > cache.image.getWidth()) {
					regionWidth = cache.image.getWidth() - startX;
				}
				if (startY + regionHeight > cache.image.getHeight()) {
					regionHeight = cache.image.getHeight() - startY;
				}
				g.drawRegion(cache.image, startX, startY, regionWidth, regionHeight, (cell.flip == 1) ? 2 : 0, totalOffsetX + offX, totalOffsetY + cell.offsetY, 0);
			}
		}
		catch (Exception ex) {
			Clock.log("loi ne "+this.skillId);
		}
	}
	/**
	 * Alt layer at a passed origin with no kind check.
	 */
	public final void drawSecondaryRaw(Graphics g, final int totalOffsetX, final int totalOffsetY) {
		if(!this.ensureLoaded()){
			return;
		}
		if (this.frameIndex >= this.frames.size()) {
			return;
		}
		final Frame frame = (Frame)this.frames.get(this.frameIndex);
		try {
			final ObjectList alt;
			for (int i = 0, size = (alt = frame.alt).size(); i < size; ++i) {
				final Cell cell = (Cell)alt.get(i);
				final Region region = this.cells[cell.regionIndex];
				final CacheEntry cache;
				if ((cache = Registry.lookup((short)(this.effectId + Range.EFFECT_ID_BASE))) == null || cache.image == null) {
					continue;
				}
				final short offX = cell.offsetX;
				int regionWidth = region.endX;
				int regionHeight = region.endY;
				short startX = region.startX;
				short startY = region.startY;
				if (startX > cache.image.getWidth()) {
					startX = 0;
				}
				if (startY > cache.image.getHeight()) {
					startY = 0;
				}
				if (startX + regionWidth > cache.image.getWidth()) {
					regionWidth = cache.image.getWidth() - startX;
				}
				if (startY + regionHeight > cache.image.getHeight()) {
					regionHeight = cache.image.getHeight() - startY;
				}
				g.drawRegion(cache.image, startX, startY, regionWidth, regionHeight, (cell.flip == 1) ? 2 : 0, totalOffsetX + offX, totalOffsetY + cell.offsetY, 0);
			}
		}
		catch (Exception ex) {
			Clock.log("loi ne "+this.skillId);
		}
	}
	/**
	 * Copies alt cells first and main cells after into a fresh list each call, so main cells are
	 * painted over alt cells, all at the effect's own offsets.
	 */
	public final void drawAll(final Graphics g) {
		if(!this.ensureLoaded()){
			return;
		}
		if (this.frameIndex >= this.frames.size()) {
			return;
		}
		final Frame frame = (Frame)this.frames.get(this.frameIndex);
		try {
			final ObjectList list = new ObjectList();
			for (int i = 0; i < frame.alt.size(); ++i) {
				list.add(frame.alt.get(i));
			}
			for (int i = 0; i < frame.main.size(); ++i) {
				list.add(frame.main.get(i));
			}
			for (int j = 0, size = list.size(); j < size; ++j) {
				final Cell cell = (Cell)list.get(j);
				final Region region = this.cells[cell.regionIndex];
				final CacheEntry cache;
				if ((cache = Registry.lookup((short)(this.effectId + Range.EFFECT_ID_BASE))) == null || cache.image == null) {
					continue;
				}
				final short offX = cell.offsetX;
				int regionWidth = region.endX;
				int regionHeight = region.endY;
				short startX = region.startX;
				short startY = region.startY;
				if (startX > cache.image.getWidth()) {
					startX = 0;
				}
				if (startY > cache.image.getHeight()) {
					startY = 0;
				}
				if (startX + regionWidth > cache.image.getWidth()) {
					regionWidth = cache.image.getWidth() - startX;
				}
				if (startY + regionHeight > cache.image.getHeight()) {
					regionHeight = cache.image.getHeight() - startY;
				}
				g.drawRegion(cache.image, startX, startY, regionWidth, regionHeight, (cell.flip == 1) ? 2 : 0, this.offsetX + offX, this.offsetY + cell.offsetY, 0);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Values are matched to spawned effects by position, kinds 7 and 13 sharing each value among
	 * the 3 or 5 effects of its target. Only effects whose timer has run out get a value, and
	 * missiles keep any damage already above 0. Kinds 2 and 8 instead pass the whole array to the
	 * first spawned effect.
	 */
	public final void applyTargetValues() {
		if (this.kind != 2 && this.kind != 8 && this.kind != 9) {
			// Example for kind 7 with values {90, 30}: spawned entries 0 to 2 each get 90/3 = 30,
			// and entries 3 to 5 each get 30/3 = 10.
			final int share = this.kind == 7 ? 3 : this.kind == 13 ? 5 : 1;
			for (int i = 0; i < this.spawned.size(); ++i) {
				final WorldEffect effect;
				if((effect = (WorldEffect)this.spawned.get(i)) != null && effect.getTimer() <= 0){
					effect.setValue(this.values[i / share] / share);
				}
			}
		}
		if(this.kind == 2 || this.kind == 8){
			((WorldEffect)this.spawned.get(0)).hitValues = this.values;
		}
		if(this.kind == 9){
			for (int i = 0; i < this.spawned.size(); ++i) {
				final Missile missile;
				if ((missile = (Missile)this.spawned.get(i)) == null || missile.damage > 0) {
					continue;
				}
				// Missiles are indexed one per target, and a damage already above 0 is left as set
				// at spawn.
				missile.damage = this.values[i];
			}
		}
	}
	/**
	 * The sequence is advanced before the triggered check so the animation keeps stepping on every
	 * call after firing.
	 */
	public final void applyTo(final Avatar avatar) {
		try {
			// Kind 30 unlocks the avatar on every call; case 30 below locks it again when the
			// effect fires.
			if (this.kind == 30){
				avatar.setLocked(false);
			}
			// Wraps at the end: with a sequence of length 4, position 3 steps to 4, which is past
			// the last index 3, so it resets to 0.
			if (this.kind != 0 && this.sequence != null) {
				++this.sequencePos;
				if (this.sequencePos > this.sequence.length - 1) {
					this.sequencePos = 0;
				}
				if (this.sequencePos < this.sequence.length) {
					this.frameIndex = this.sequence[this.sequencePos];
				}
			}
			if(this.triggered){
				return;
			}

			// Kind 0 fires immediately against the first target, before any loaded or threshold
			// check, since it needs no effect data.
			if(this.kind == 0) {
				final GameObject target;
				if ((target = (GameObject)this.targets.get(0)) == null) return;
				avatar.counter = 0;
				final WorldEffect hit = new HitEffect(avatar, target);
				if (this.values != null) {
					hit.setValue(this.values[0]);
				}
				if (avatar.equals(BattleScreen.player)) {
					// Spawned effects are tracked only when the avatar is BattleScreen.player.
					// For other avatars, applyTargetValues and hasActiveTarget see nothing.
					this.spawned.add(hit);
				}
				GameWorld.add(hit);
				this.triggered = true;
				return;
			}

			if(!this.loaded) {
				return;
			}

			if(this.loaded){
				short action;
				// Action 2 shares row and threshold slot 3 with action 3.
				if ((action = avatar.actionIndex) == 2) {
					action = 3;
				}
				if (avatar.effect != null && !avatar.effect.finished) {
					// Kinds above 16 or below 0 reset the avatar's action and lock count while its
					// current effect is still running.
					if(this.kind > 16 || this.kind < 0){
						avatar.resetAction();
						avatar.locked = 0;
					}
				}
				if (this.rowData[action] == null) {
					return;
				}
				// Waits for the action to reach its threshold. With extents[3] = 5, actionTicks 4
				// returns and retries on the next call, and 5 fires.
				if (avatar.actionTicks < this.extents[action]) {
					return;
				}
				this.triggered = true;
				// Kind 2 and an already finished effect skip the BattleScreen start notification.
				if (this.kind != 2 && !this.finished) {
					BattleScreen.onEffectStart(avatar.actionIndex, avatar.direction, avatar);
				}
			}
			// triggered is already set, so a null or empty target list means this effect never
			// spawns anything.
			if (this.targets == null) {
				return;
			}
			if (this.targets.size() <= 0) {
				return;
			}
			// The kinds listed first return without spawning; kinds with no case fall out of the
			// switch and spawn nothing too.
			switch (this.kind) {
			case 17:
			{
				return;
			}
			case 18:
			{
				return;
			}
			case 40:
			{
				return;
			}
			case 39:
			{
				return;
			}
			case 28:
			{
				return;
			}
			case 41:
			{
				return;
			}
			case 36:
			{
				return;
			}
			case 43:
			{
				return;
			}
			case 42:
			{
				return;
			}
			case 45:
			{
				return;
			}
			case 38:
			{
				return;
			}
			case 37:
			{
				return;
			}
			case 44:
			{
				return;
			}
			case 35:
			{
				return;
			}
			case 22:
			{
				return;
			}
			case 23:
			{
				return;
			}
			case 1:
			{
				// One arc per non-null target. A values array shorter than the target list leaves
				// the later arcs without a value.
				for (int i = 0; i < this.targets.size(); ++i) {
					final GameObject target;
					if ((target = (GameObject)this.targets.get(i)) != null) {
						final WorldEffect arc;
						(arc = new ArcEffect(avatar.x, avatar.y, target.x, target.y, 65)).setTarget(target);
						arc.bindOwner(avatar);
						if (this.values != null && i < this.values.length) {
							arc.setValue(this.values[i]);
						}
						if (avatar.equals(BattleScreen.player)) {
							this.spawned.add(arc);
						}
						GameWorld.add(arc);
					}
				}
				return;
			}
			case 2:
			{
				if (this.values != null) {
					// When values are known they go to the SkillMove directly and it is not
					// tracked. Without values it is tracked so applyTargetValues can fill
					// its frames later.
					GameWorld.add(new SkillMove(avatar, this.targets, (byte)0, this.values));
					return;
				}
				final SkillMove skill;
				GameWorld.add(skill = new SkillMove(avatar, this.targets, (byte)0));
				this.spawned.add(skill);
				return;
			}
			case 3:
			{
				for (int i = 0; i < this.targets.size(); ++i) {
					final GameObject target;
					if ((target = (GameObject)this.targets.get(i)) != null) {
						final WorldEffect line = new LineEffect(avatar.x, (short)(avatar.y - 30), target, (byte)2, (byte)(-2), (byte)0, (byte)30);
						if (this.values != null && i < this.values.length) {
							line.setValue(this.values[i]);
						}
						if (avatar.equals(BattleScreen.player)) {
							this.spawned.add(line);
						}
						line.bindOwner(avatar);
						GameWorld.add(line);
					}
				}
				return;
			}
			case 4:
			{
				for (int i = 0; i < this.targets.size(); ++i) {
					final GameObject target;
					if ((target = (GameObject)this.targets.get(i)) != null) {
						if (this.values != null && i < this.values.length) {
							// A shot built with its value is never tracked; only value-less shots
							// are kept for applyTargetValues.
							GameWorld.add(new ShotEffect(avatar.x, (short)(avatar.y - 30), target, avatar, this.values[i]));
						}
						else {
							final ShotEffect shot;
							GameWorld.add(shot = new ShotEffect(avatar.x, (short)(avatar.y - 30), target, avatar));
							if (avatar.equals(BattleScreen.player)) {
								// Tracked so that applyTargetValues can give it its value later.
								this.spawned.add(shot);
							}
						}
					}
				}
				return;
			}
			case 5:
			{
				for (int i = 0; i < this.targets.size(); ++i) {
					final GameObject target;
					if ((target = (GameObject)this.targets.get(i)) != null) {
						final WorldEffect line;
						(line = new LineEffect(avatar.x, (short)(avatar.y - 30), target.x, target.y, (byte)6, (byte)(-3), (byte)0, (byte)30)).bindOwner(avatar);
						if (avatar.equals(BattleScreen.player)) {
							this.spawned.add(line);
						}
						if (this.values != null && i < this.values.length) {
							line.setValue(this.values[i]);
						}
						line.setTarget(target);
						GameWorld.add(line);
					}
				}
				return;
			}
			case 6:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target;
					if((target = (GameObject)this.targets.get(i)) != null){
						final WorldEffect blast = new BlastEffect(avatar.x, avatar.y, target);
						if (avatar.equals(BattleScreen.player)) {
							this.spawned.add(blast);
						}
						if (this.values != null && i < this.values.length) {
							blast.setValue(this.values[i]);
						}
						blast.bindOwner(avatar);
						GameWorld.addFront(blast);
					}
				}
				return;
			}
			case 7:
			{
				// Three projectiles per target, each carrying a third of the value
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target;
					if((target = (GameObject)this.targets.get(i)) != null){
						final WorldEffect first = new Projectile(avatar.x, avatar.y, target, 0);
						if (avatar.equals(BattleScreen.player)) {
							this.spawned.add(first);
						}
						if (this.values != null && i < this.values.length) {
							first.setValue(this.values[i]/3);
						}
						first.bindOwner(avatar);
						GameWorld.addFront(first);
						final WorldEffect second;
						(second = new Projectile(avatar.x, avatar.y, target, 3)).bindOwner(avatar);
						if (avatar.equals(BattleScreen.player)) {
							this.spawned.add(second);
						}
						if (this.values != null && i < this.values.length) {
							second.setValue(this.values[i]/3);
						}
						GameWorld.addFront(second);
						final WorldEffect third;
						(third = new Projectile(avatar.x, avatar.y, target, 6)).bindOwner(avatar);
						if (avatar.equals(BattleScreen.player)) {
							this.spawned.add(third);
						}
						if (this.values != null && i < this.values.length) {
							third.setValue(this.values[i]/3);
						}
						GameWorld.addFront(third);
					}
				}
				return;
			}
			case 8:
			{
				if (this.values != null) {
					final CloudEffect cloud;
					(cloud = new CloudEffect(avatar.x, avatar.y, this.targets, this.values)).bindOwner(avatar);
					GameWorld.addFront(cloud);
					return;
				}
				final CloudEffect cloud;
				(cloud = new CloudEffect(avatar.x, avatar.y, this.targets)).bindOwner(avatar);
				GameWorld.addFront(cloud);
				this.spawned.add(cloud);
				return;
			}
			case 9:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target;
					if((target = (GameObject)this.targets.get(i)) != null) {
						// Missiles go into BattleScreen.missiles rather than GameWorld. A missile
						// without values starts at damage 0 and is tracked whoever the avatar is,
						// so applyTargetValues can fill it in.
						if (this.values != null) {
							final Missile missile = new Missile();
							int damage = 0;
							if (i < this.values.length) {
								damage = this.values[i];
							}
							missile.init(avatar.x, avatar.y, avatar, target, damage, 122, 123, 124, 135, (byte)1, (byte)20);
							BattleScreen.missiles.add(missile);
						}
						else{
							final Missile missile;
							(missile = new Missile()).init(avatar.x, avatar.y, avatar, target, 0, 122, 123, 124, 135, (byte)1, (byte)20);
							BattleScreen.missiles.add(missile);
							this.spawned.add(missile);
						}
					}
				}
				return;
			}
			case 10:
			{
				// Sets BattleScreen.effectTimer before flashing each target.
				BattleScreen.effectTimer = 103;
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target;
					if((target = (GameObject)this.targets.get(i)) != null){
						final WorldEffect flash;
						(flash = new FlashEffect(target)).bindOwner(avatar);
						if (avatar.equals(BattleScreen.player)) {
							this.spawned.add(flash);
						}
						if (this.values != null && i < this.values.length) {
							flash.setValue(this.values[i]);
						}
						GameWorld.add(flash);
					}
				}
				return;
			}
				
			case 11:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target;
					if((target = (GameObject)this.targets.get(i)) != null){
						// Each burst starts 80 left of and 40 above its target.
						final WorldEffect burst = new BurstEffect((short)(target.x - 80), (short)(target.y - 40), target);
						if (this.values != null && i < this.values.length) {
							burst.setValue(this.values[i]);
						}
						if (avatar.equals(BattleScreen.player)) {
							this.spawned.add(burst);
						}
						GameWorld.add(burst);
					}
				}
				return;
			}
				
			case 12:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target;
					if((target = (GameObject)this.targets.get(i)) != null){
						// Nothing is tracked here. The value goes straight to WorldEffect.spawn
						// with direction -1 when the avatar stands right of the target, otherwise
						// 1.
						GameWorld.spawnFx(63, target.x, target.y);
						if (this.values != null && i < this.values.length) {
							WorldEffect.spawn(this.values[i], 0, target.x, target.y, (avatar.x>target.x)?-1:1);
						}
					}
				}
				return;
			}
			case 13:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target;
					if((target = (GameObject)this.targets.get(i)) != null){
						target.applyMark(mark);
					}
					// Five swarm effects per non-null target start 25 above the avatar, staggered
					// by j*3, each carrying a fifth of the value.
					for(int j = 0; target != null && j < 5; j++){
						final SwarmEffect swarm = new SwarmEffect(avatar.x, avatar.y - 25, target.x, target.y, j*3, 13, avatar, target);
						if (this.values != null && i < this.values.length) {
							swarm.setValue(this.values[i]/5);
						}
						if (avatar.equals(BattleScreen.player)) {
							this.spawned.add(swarm);
						}
						GameWorld.add(swarm);
					}
				}
				return;
			}
			case 14:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target = (GameObject)this.targets.get(i);
					final WorldEffect e = new BeamEffect(avatar.x, avatar.y, target.x, target.y, avatar, target);
					if (this.values != null && i < this.values.length) {
						e.setValue(this.values[i]);
					}
					if (avatar.equals(BattleScreen.player)) {
						this.spawned.add(e);
					}
					GameWorld.add(e);
				}
				return;
			}
			case 15:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target = (GameObject)this.targets.get(i);
					final WorldEffect e = new PulseEffect(avatar.x, avatar.y, avatar, target);
					if (this.values != null && i < this.values.length) {
						e.setValue(this.values[i]);
					}
					if (avatar.equals(BattleScreen.player)) {
						this.spawned.add(e);
					}
					GameWorld.addFront(e);
				}
				return;
			}
			case 16:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target = (GameObject)this.targets.get(i);
					final WorldEffect e = new RingEffect(target.x, target.y, avatar);
					if (this.values != null && i < this.values.length) {
						// Ring effects get a quarter of the value and are not tracked.
						e.setValue(this.values[i]/4);
					}
					GameWorld.add(e);
				}
				return;
			}
			case 19:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target = (GameObject)this.targets.get(i);
					GameWorld.add(new BeamEffect(avatar.x, avatar.y, target.x, target.y));
				}
				return;
			}
			case 20:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target = (GameObject)this.targets.get(i);
					GameWorld.addFront(new SparkEffect(target.x, target.y));
				}
				return;
			}
			case 21:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target = (GameObject)this.targets.get(i);
					GameWorld.addFront(new RingEffect(target.x, target.y));
				}
				return;
			}
			case 24:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target = (GameObject)this.targets.get(i);
					GameWorld.add(new TrailEffect(avatar.x, avatar.y, target));
				}
				// Clears the very list handed to configure, so the caller's list is emptied too.
				targets.clear();
				return;
			}
			case 25:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target = (GameObject)this.targets.get(i);
					GameWorld.add(new ChargeEffect(avatar, target));
				}
				return;
			}
			case 26:
			{
				for(int i = 0; i < this.targets.size(); ++i){
					final GameObject target = (GameObject)this.targets.get(i);
					final WorldEffect e;
					GameWorld.addFront(e = new Projectile(avatar.x, avatar.y, target, 0));
					e.bindOwner(avatar);
				}
				return;
			}
			case 27:
			{
				GameWorld.add(new SkillMove(avatar, this.targets, (byte)11));
				return;
			}
			case 30:
			{
				// Locks the avatar until the next applyTo call unlocks it at the top.
				avatar.setLocked(true);
				GameWorld.add(new SkillMove(avatar, this.targets, (byte)14));
				return;
			}
			case 29:
			{
				GameWorld.add(new SkillMove(avatar, this.targets, (byte)13));
				return;
			}
			case 31:
			{
				GameWorld.add(new SkillMove(avatar, this.targets, (byte)15));
				return;
			}
			case 32:
			{
				GameWorld.add(new SkillMove(avatar, this.targets, (byte)10));
				return;
			}
			case 33:
			{
				GameWorld.add(new SkillMove(avatar, this.targets, (byte)17));
				return;
			}
			case 34:
			{
				GameWorld.add(new SkillMove(avatar, this.targets, (byte)18));
				return;
			}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public final void setOwner(final Avatar owner) {
		this.owner = owner;
	}
	/**
	 * Steps and wraps like applyTo does, skipping unloaded data; failures such as an empty
	 * sequence are swallowed.
	 */
	public final void advanceFrame() {
		if(!this.loaded){
			return;
		}
		try{
			++this.sequencePos;
			if (this.sequencePos > this.sequence.length - 1) {
				this.sequencePos = 0;
			}
			this.frameIndex = this.sequence[this.sequencePos];
		}
		catch(Exception e){
		}
	}
	/**
	 * Stops on the last frame. With length 3, position 2 steps to 3 and is pulled back to 2, so
	 * frameIndex stays on the last entry.
	 */
	public final void advanceClamped() {
		if(!this.loaded){
			return;
		}
		if (this.sequencePos < this.sequence.length) {
			++this.sequencePos;
		}
		if (this.sequencePos > this.sequence.length - 1) {
			this.sequencePos = (byte)(this.sequence.length - 1);
		}
		this.frameIndex = this.sequence[this.sequencePos];
	}
	/**
	 * sequencePos is a byte, so sequences longer than 127 entries overflow it.
	 */
	public final void tick(){
		// With no frames there is nothing to show, so unloaded effects stay at their initial
		// position.
		if (this.frames.size() <= 0) return;
		try {
			switch (this.mode) {
			// Plays once, then marks finished and locks an owner that is not idle. The position
			// wraps to 0, so the animation keeps cycling after that.
			case 0:
				++this.sequencePos;
				if (this.sequencePos > this.sequence.length - 1) {
					this.finished = true;
					this.sequencePos = 0;
					if(this.owner != null && !this.owner.idle){
						this.owner.setLocked(true);
					}
				}
				this.frameIndex = this.sequence[this.sequencePos];
				return;
			case 1:
				++this.sequencePos;
				if (this.sequencePos > this.sequence.length - 1) {
					this.sequencePos = 0;
					this.finished = true;
				}
				this.frameIndex = this.sequence[this.sequencePos];
				return;
			case 2:
				++this.sequencePos;
				if (this.sequencePos > this.sequence.length - 1) {
					//Looptype animation: 0 - One-time. 1 - Repeated.
					if(this.loopMode == 0){
						this.sequencePos = (byte)(this.sequence.length - 1);
					}
					else{
						this.sequencePos = 0;
					}
				}
				//Lifetime deadline of the animation.
				if (this.lifetime - Clock.now() < 0L) {
					this.finished = true;
				}
				this.frameIndex = this.sequence[this.sequencePos];
				return;
			case 3:
				// restart the interval deadline once it has passed
				if (repeatTicks != -1 && repeatTicks > 0) {
					// Restarts the interval from the current time. With deadline 15000 and now
					// 15020, the new deadline for skill 164 is 20020. repeatTicks only gates this
					// and is not counted down.
					if (deadline - Clock.now() <= 0L) {
						deadline = Clock.now() + intervalSeconds * 1000;
					}
				}
				++this.sequencePos;
				if (this.sequencePos > this.sequence.length - 1) {
					this.sequencePos = 0;
				}
				this.frameIndex = this.sequence[this.sequencePos];
				return;
			}
		}
		catch (Exception ex) {
		}
	}
	/**
	 * The world steps spawned and attached effects through tick().
	 */
	public final void update() {
		this.tick();
	}
	/**
	 * The world draws it at its offsets, through its blend transform when it was given one.
	 */
	public final void draw(Graphics g) {
		if (this.blend != 0) {
			this.drawBlended(g, this.offsetX, this.offsetY);
		} else {
			this.drawAll(g);
		}
	}
	/**
	 * True while any tracked spawned effect is still active; an empty list gives false.
	 */
	public final boolean hasActiveTarget() {
		for (int i = 0; i < this.spawned.size(); ++i) {
			final WorldEffect effect;
			if ((effect = (WorldEffect)this.spawned.get(i)).active) {
				return true;
			}
		}
		return false;
	}
	public final int getWidth() {
		return this.width;
	}
	/**
	 * Height is the largest absolute placement offsetY found by loadData, not the height of the
	 * drawn area.
	 */
	public final int getHeight() {
		return this.height;
	}
	public final int getOffsetX() {
		return this.offsetX;
	}
	public final int getOffsetY() {
		return this.offsetY;
	}
}
