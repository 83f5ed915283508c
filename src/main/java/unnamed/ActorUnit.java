/*
 * Moves a one-shot battle effect from its source toward a target through a Mover. `startMove` or
 * `startEffect` must run first, because `update` reads `mover.target` on arrival. Each `update`
 * first advances the optional SkillEffect and then moves the Mover. It copies the Mover's position
 * and spawns a trail effect chosen by `actionType`. On the update where the Mover reports arrival,
 * it also spawns that type's impact effects, shows the damage text and sets `finished`. `draw`
 * renders either the SkillEffect or one frame of the sprite strip that `actionFrames` maps to the
 * action type.
 */
package unnamed;

import code.main.Game;

public final class ActorUnit extends WorldEffect {

	private int actionType;
	private int hitDamage;
	private int stepCount;
	private int posX;
	private int posY;
	Mover mover = new Mover();
	private SkillEffect effect;
	/**
	 * Indexed by `actionType`, with -1 meaning no sprite is drawn. For example, type 3 draws image
	 * 4 and type 15 draws image 16.
	 */
	private static int[] actionFrames = { -1, -1, -1, 4, 3, 4, 6, -1, 7, -1, -1, -1, -1, -1, 14, 16 };
	/**
	 * One row per `mover.row`, holding the frame numbers that type 15 steps through. Row 0 is {0,
	 * 0, 1, 1}.
	 */
	private byte[][] frameTable;
	private byte frameIndex;
	/**
	 * When set, `draw` shows the SkillEffect instead of a sprite, and each update also spawns fx
	 * 157 at the current position.
	 */
	private boolean effectActive;

	public ActorUnit() {
		byte[][] table = new byte[3][];
		byte[] firstRow = new byte[4];
		firstRow[2] = 1;
		firstRow[3] = 1;
		table[0] = firstRow;
		table[1] = new byte[] { 2, 2, 3, 3 };
		table[2] = new byte[] { 4, 4, 5, 5 };
		this.frameTable = table;
	}

	public final void setSpeed(int speed) {
		this.mover.setSpeed(speed);
	}

	/**
	 * Clears `finished` so a reused instance runs again. `effectActive` is set false here, so
	 * `draw` goes through the `actionFrames` path.
	 */
	public final void startMove(int moveType, int speed, int arc, int hitDamage, byte flag, GameObject source, GameObject target) {
		this.mover.start(moveType, speed, arc, source.getFacing(), target);
		this.actionType = moveType;
		this.hitDamage = hitDamage;
		this.finished = false;
		this.effectActive = false;
	}

	public final void startEffect(int moveType, int speed, int arc, int hitDamage, GameObject source, GameObject target,
			int effectId) {
		this.mover.start(moveType, speed, arc, source.getFacing(), target);
		this.actionType = moveType;
		this.hitDamage = hitDamage;
		this.finished = false;
		this.effectActive = true;
		// A fresh SkillEffect is built on each call, replacing any earlier one.
		this.effect = new SkillEffect(effectId, (char) 0);
	}

	public final void update() {
		if (this.effect != null) {
			this.effect.advanceFrame();
		}

		if (effectActive) {
			GameWorld.spawnFx(157, this.posX, this.posY);
		}
		
		// The position is copied after the Mover steps, so the arrival effects below use the final
		// position.
		this.mover.update();
		this.posX = this.mover.x;
		this.posY = this.mover.y;
		// On arrival the per-type impact fires once and damage text shows hitDamage, then finished
		// is set.
		if (this.mover.arrived) {
			// Impact effects are placed relative to the target's position, mostly 10 to 25 pixels
			// above it.
			short targetX = this.mover.target.x;
			short targetY = this.mover.target.y;
			switch (this.actionType) {
			case 1:
				Effects.spawn(this.posX, this.posY, 4);
				this.mover.target.refresh();
				break;
			case 2:
				GameWorld.spawn(targetX, targetY - 10, 5);
				break;
			case 3:
				GameWorld.add(new Popup(this.posX, this.posY, 53, 30));
				Effects.spawn(this.posX, this.posY, 54);
				break;
			case 4:
				GameWorld.spawnBurst(targetX, targetY - 25, 15);
				GameWorld.spawn(targetX, targetY - 15, 15);
				GameWorld.spawn(targetX - 10, targetY - 20, 15);
				GameWorld.spawn(targetX + 10, targetY - 20, 15);
				break;
			case 5:
			case 7:
				GameWorld.spawn(targetX, targetY - 10, 30);
				break;
			case 8:
				GameWorld.spawn(targetX, targetY - 10, 3);
				GameWorld.spawnBurst(targetX, targetY - 25, 11);
				GameWorld.spawn(targetX, targetY - 15, 9);
				GameWorld.spawn(targetX - 10, targetY - 20, 11);
				GameWorld.spawn(targetX + 10, targetY - 20, 9);
				break;
			case 14:
				for (int i = 0; i < 5; ++i) {
					GameWorld.add(new Explosion(this.posX, this.posY, 40));
				}

				Effects.spawn(this.posX, this.posY, 13);
				Effects.spawn(this.posX, this.posY, 56);
				break;
			case 15:
				GameWorld.spawnFx(60, this.posX, this.posY);
				break;
			case 17:
				Effects.spawn(this.posX, this.posY, 30);
			}

			// Shown for every action type on arrival, including types that have no case in the
			// switch above.
			Game.damageText.show("-" + this.hitDamage, 2, this.posX, this.posY - 15, -1, -2);
			this.finished = true;
		}
		

		// The trail switch runs on every update, including the arrival update after `finished` has
		// been set.
		switch (this.actionType) {
		case 0:
			GameWorld.spawn(this.posX, this.posY, 1);
			break;
		case 1:
			Effects.spawn(this.posX, this.posY, 60);
			break;
		case 2:
			GameWorld.spawn(this.posX, this.posY, 4);
			break;
		case 3:
			Effects.spawn(this.posX, this.posY, 63);
			break;
		case 4:
			GameWorld.spawn(this.posX, this.posY, 8);
			break;
		case 5:
		case 7:
			GameWorld.spawn(this.posX, this.posY, 29);
			break;
		case 8:
		   break;
		case 9:
		   break;
		case 14:
			GameWorld.add(new Explosion(this.posX, this.posY, 39));
			break;
		case 15:
			// With a row length of 4, `stepCount` runs 1, 2, 3, 0, 1 and so on. Row 1, {2, 2, 3,
			// 3}, therefore yields frames 2, 3, 3, 2 and repeats.
			++this.stepCount;
			if (this.stepCount > this.frameTable[this.mover.row].length - 1) {
				this.stepCount = 0;
			}
			this.frameIndex = this.frameTable[this.mover.row][this.stepCount];
		}

	}

	public final void draw(Graphics graphics) {
		if (this.effectActive) {
			if (this.effect != null) {
				this.effect.drawMirrored(graphics, this.posX, this.posY);
			}
		} else if (this.actionType < ActorUnit.actionFrames.length && ActorUnit.actionFrames[this.actionType] != -1) {
			int imgId = ActorUnit.actionFrames[this.actionType];
			// Type 15 takes its strip from Effects image 79 and selects the frame by `frameIndex`.
			// The other types select the row by `mover.row`.
			if (this.actionType == 15) {
				if (Effects.getImage(79) != null) {
					graphics.drawRegion(Effects.getImage(79), 0,
							this.frameIndex * SpriteTable.sizes[1][imgId], SpriteTable.sizes[0][imgId],
							SpriteTable.sizes[1][imgId], this.mover.flip, this.posX, this.posY, 3);
				}
			} else if (RandomSource.imageAt(imgId) != null) {
				graphics.drawRegion(RandomSource.images[imgId], 0, this.mover.row * SpriteTable.sizes[1][imgId],
						SpriteTable.sizes[0][imgId], SpriteTable.sizes[1][imgId], this.mover.flip, this.posX, this.posY,
						3);
			}

		}
	}
}
