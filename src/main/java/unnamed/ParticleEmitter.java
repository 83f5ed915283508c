/*
 * Spawns a short particle burst at a point. The constructor picks a sprite and a particle count by
 * type. It creates Points with random offsets, random frames, upward speed and horizontal speed
 * whose direction alternates by index. Each `update` moves every point, adds one to its vertical
 * speed as gravity and marks the emitter finished once `timer` reaches `duration`. `draw` renders
 * each point's frame, substituting frame 3 for frame 0 late in the burst.
 */
package unnamed;

public final class ParticleEmitter extends WorldEffect {

	private FrameImage sprite;
	private int type;
	private int timer;
	private int duration;
	private ObjectList particles = new ObjectList();

	public ParticleEmitter(int type, int x, int y) {
		this.type = type;
		this.posX = x;
		this.posY = y;
		Point point;
		switch (type) {
		case 1:
			this.sprite = new FrameImage(113);
			int count = RandomSource.range(4, 6);
			this.duration = 12;

			for (int i = 0; i < count; ++i) {
				(point = new Point()).x = x + RandomSource.offset(4);
				point.y = y + RandomSource.offset(5);
				point.frame = RandomSource.nextInt(this.sprite.frameCount);
				// Vertical speed starts negative. For screen coordinates where y grows downward,
				// that means upward.
				point.velY = -RandomSource.range(6, 9);
				point.velX = RandomSource.range(1, 4);
				// Even-indexed particles head left and odd-indexed ones head right, so the burst
				// spreads both ways.
				if (i % 2 == 0) {
					point.velX = -point.velX;
				}

				this.particles.add(point);
			}
			return;
		case 0:
		case 2:
		case 3:
			int spriteId = 0;
			if (type == 0) {
				spriteId = 39;
			} else if (type == 2) {
				spriteId = 114;
			} else if (type == 3) {
				spriteId = 112;
			}
			this.sprite = new FrameImage(spriteId);
			int particleCount = RandomSource.range(7, 12);
			this.duration = 12;
			for (int i = 0; i < particleCount; ++i) {
				(point = new Point()).x = x + RandomSource.offset(4);
				point.y = y + RandomSource.offset(5);
				point.frame = RandomSource.nextInt(this.sprite.frameCount);
				point.velY = -RandomSource.range(5, 9);
				point.velX = RandomSource.range(0, 3);
				if (i % 2 == 0) {
					point.velX = -point.velX;
				}

				this.particles.add(point);
			}
			
			return;
		}
	}

	public final void draw(Graphics graphics) {
		switch (this.type) {
		case 0:
		case 1:
		case 2:
		case 3:
			for (int i = 0; i < this.particles.size(); ++i) {
				Point point;
				point = (Point) this.particles.get(i);

				// during the last third, frame 0 is drawn as frame 3
				if (this.timer < this.duration / 3 << 1) {
					if (this.sprite != null) {
						this.sprite.draw(point.frame, point.x, point.y, 0, 3, graphics);
					}
				} else {
					if (this.sprite != null) {
						this.sprite.draw(point.frame == 0 ? 3 : point.frame, point.x, point.y, 0, 3, graphics);
					}
				}
			}
		}
	}

	public final void update() {
		++this.timer;
		switch (this.type) {
		case 0:
		case 1:
		case 2:
		case 3:
			for (int i = 0; i < this.particles.size(); ++i) {
				Point point;
				(point = (Point) this.particles.get(i)).update();
				// Gravity is added after the point moves, so it takes effect on the next tick.
				++point.velY;
			}

			// With `duration` 12, the 12th update ends the burst.
			if (this.timer >= this.duration) {
				this.finished = true;
			}
		}

	}
}
