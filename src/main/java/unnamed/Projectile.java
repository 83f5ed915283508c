/*
 * Implements a homing shot that waits `delay` updates, then chases a target unit. Each update
 * re-reads the target's position and steps `speed` pixels along the angle toward it. When it
 * arrives, it spawns a hit-value effect, either kills the target or applies the hit, and spawns an
 * impact fx. `draw` stacks an animated head over a tail drawn half a head-height lower.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Projectile extends WorldEffect {

	private int headSprite;
	private int tailSprite;
	private short targetX;
	private short targetY;
	private short deltaX;
	private short deltaY;
	private int angle;
	private short stepX;
	private short stepY;
	private short speed;
	private int animFrame = 0;
	private int frameRow;
	private boolean reachedX;
	private boolean reachedY;
	private int distX;
	private int distY;
	private byte delay;

	public Projectile(short x, short y, GameObject target, int delayValue) {
		// The delay counts down in `update`, and both drawing and moving wait until it drops below
		// 0. For example, 2 becomes 1, then 0, then -1, so movement starts on the third update.
		this.delay = (byte) delayValue;
		this.posX = x;
		this.posY = y;
		this.targetUnit = target;
		this.speed = 15;
		this.headSprite = 25;
		this.tailSprite = 26;
		// The launch effect is spawned at construction, whatever the delay.
		Effects.spawn(x, y, 67);
	}

	public final void draw(Graphics graphics) {
		if (delay >= 0) {
			return;
		}
		Image image;
		if ((image = Effects.getImage(headSprite)) != null) {
			graphics.drawRegion(image, 0, animFrame * Effects.getFrameHeight(headSprite), Effects.getFrameWidth(headSprite),
					Effects.getFrameHeight(headSprite), 0, this.posX, this.posY, 3);
		}
		if ((image = Effects.getImage(tailSprite)) != null) {
			graphics.drawRegion(image, 0, frameRow * Effects.getFrameHeight(tailSprite), Effects.getFrameWidth(tailSprite),
					Effects.getFrameHeight(tailSprite), 0, this.posX, this.posY + (Effects.getFrameHeight(headSprite) / 2), 3);
		}
	}

	public final void update() {
		if (delay >= 0) {
			delay--;
		}
		if (delay >= 0) {
			return;
		}
		// The tail cycles through 3 rows and the head through 4 frames.
		frameRow = (frameRow + 1) % 3;
		animFrame = (animFrame + 1) % 4;
		if (targetUnit != null) {
			targetX = targetUnit.x;
			targetY = targetUnit.y;
		} else {
			// With no target the projectile is finished.
			finished = true;
			return;
		}
		deltaX = (short) (targetX - this.posX);
		deltaY = (short) (targetY - this.posY);
		angle = Geometry.angle(deltaX, deltaY);
		// Shifting by 10 divides by 1024, so trig values are fixed point. A cosine of 1024 gives a
		// step of 15 × 1024 >> 10 = 15.
		stepX = (short) ((speed * Geometry.cos(angle)) >> 10);
		stepY = (short) ((speed * Geometry.sin(angle)) >> 10);
		this.posX += stepX;
		this.posY += stepY;
		distX = Math.abs(this.posX - targetX);
		distY = Math.abs(this.posY - targetY);
		// Snaps each axis to the target once it is within one step, so the shot does not overshoot
		// and oscillate. The flag for that axis stays set.
		if (distX <= Math.abs(stepX)) {
			this.posX = targetX;
			reachedX = true;
		}
		if (distY <= Math.abs(stepY)) {
			this.posY = targetY;
			reachedY = true;
		}
		// A target in phase 1 with status 1 or 5 counts as reached at once.
		if (targetUnit.phase == 1) {
			if (targetUnit.getStatus() == 1 || targetUnit.getStatus() == 5) {
				reachedX = true;
				reachedY = true;
			}
		}
		if (reachedX && reachedY) {
			this.posX = targetX;
			this.posY = targetY;
			finished = true;
			// A hit value of 0 also sets `ended`, in addition to `finished`.
			if (hitValue == 0) {
				ended = true;
			}
			// The last argument is -1 when the source is to the right of the target and 1
			// otherwise.
			WorldEffect.spawn(hitValue, 0, targetX, targetY, (this.source.x > targetX ? -1 : 1));
			// If the target's health is already 0 or below, the target is killed and credited to
			// the source's owner. Otherwise it takes the hit from the source.
			if (targetUnit.getHealth() <= 0) {
				Avatar.kill(targetUnit, source.owner);
			} else {
				targetUnit.hitBy(source);
			}
			GameWorld.spawnFx(136, targetX, targetY);
		}
	}
}
