/*
 * Runs a modal skill picker drawn over its parent screen. `paint` draws the parent first, then a
 * bordered panel with the player preview for the selected skill id, two arrows, the skill name and
 * three soft buttons beneath. The left and right buttons, keys or arrow taps turn `selectedIndex`
 * through the four entries and wrap at both ends. The centre button, fire, a soft key or the close
 * icon returns to the parent through `refresh`. `update` ticks the parent, recomputes the preview
 * layout from the player's size and decays the arrow nudges.
 */
package unnamed;

import code.main.Game;

public final class SkillMenu extends SoftKeyScreen implements ActionHandler {

	/**
	 * Created on first use and reused afterwards, so the panel layout computed in the constructor
	 * reflects the screen size at that first call.
	 */
	private static SkillMenu instance;
	private int panelY;
	private int panelH;
	private int panelX;
	private int panelW;
	private boolean closeHovered;
	private MenuOption leftButton;
	private MenuOption rightButton;
	private MenuOption centerButton;
	/**
	 * Arrow and preview positions are recomputed on each update from the player's size, and stay 0
	 * until a player exists.
	 */
	private int leftX;
	private int rightX;
	private int centerX;
	private int topY;
	private int leftY;
	private int rightY;
	/**
	 * Index into both `skillNames` and `skillIds`. It is reset to 0 each time the menu is
	 * attached.
	 */
	private byte selectedIndex;
	/**
	 * Parallel to `skillIds`: entry i names the skill whose id is `skillIds[i]`.
	 */
	public static String[] skillNames = new String[] { "Sieu quay ", "Thuy thu mat trang ", 
		"Hot boy ", "Cong thu bac lieu " };
	public static int[] skillIds = new int[] { 60, 303, 305, 309 };
	public static ObjectList pending = new ObjectList();
	/**
	 * Set to 5 by an arrow tap and decremented once per update. `paint` pushes the matching arrow
	 * outward by this many pixels, so it springs back over five updates.
	 */
	private int leftCooldown;
	private int rightCooldown;

	public final void attach(SoftKeyScreen previous) {
		super.attach(previous);
		this.selectedIndex = 0;
	}
	public static SkillMenu getInstance() {
        return instance==null?instance = new SkillMenu():instance;
    }
	public SkillMenu() {

		// The width of `imgNumbers[0]` serves as the button width when placing the right and
		// centre buttons.
		int buttonW = Graphics.getImageWidth(BattleScreen.imgNumbers[0]);
		int halfH = Graphics.getImageHeight(BattleScreen.imgNumbers[0]) / 2;
		// The height is the screen height less the image's full height, capped at 240 less the
		// same amount. For example, an image height of 20 on a 320-pixel screen gives 300, capped
		// to 220.
		this.panelH = Game.screenHeight - (halfH << 1);
		if (this.panelH > 240 - (halfH << 1)) {
			this.panelH = 240 - (halfH << 1);
		}

		this.panelY = Game.centerY - this.panelH / 2;
		// The width leaves 40 pixels of margin and is capped at 280. For example, a 240-pixel
		// screen gives 200.
		this.panelW = Game.screenWidth - 40;
		if (this.panelW > 280) {
			this.panelW = 280;
		}
		this.panelX = Game.centerX - this.panelW / 2;

		// Action ids 2, 1 and 3 are the ones `onAction` interprets, for left, right and back.
		this.leftButton = new MenuOption(Texts.LEFT, this, 2);
		this.leftButton.x = Game.centerX - this.panelW / 2;
		this.leftButton.y = this.panelY + this.panelH;
		this.rightButton = new MenuOption(Texts.RIGHT, this, 1);
		this.rightButton.x = Game.centerX + this.panelW / 2 - buttonW;
		this.rightButton.y = this.panelY + this.panelH;
		this.centerButton = new MenuOption(Texts.CENTER, this, 3);
		this.centerButton.x = Game.centerX - buttonW / 2;
		this.centerButton.y = this.panelY + this.panelH;
	}

	/** Left (2) and right (1) turn the carousel one skill, wrapping at the ends; the centre (3) goes back. */
	public final void onAction(int actionId, Object data) {
		if (actionId == 3) {
			this.parent.refresh();
			return;
		}
		// Adding length − 1 steps back one place modulo the length. From 0, action 2 gives (0 + 3)
		// % 4 = 3, and action 1 from 3 gives 4 % 4 = 0. Any id other than 1 or 3 moves left.
		this.selectedIndex = (byte) ((this.selectedIndex + (actionId == 1 ? 1 : skillNames.length - 1)) % skillNames.length);
	}

	public final void drawOverlay(Graphics graphics, int x, int y, int anchor, Object data) {
	}

	public final void update() {
		// The parent keeps running underneath while the menu is open.
		if (this.parent != null)
			this.parent.update();

		// On touch screens, closeHovered marks the close icon as hovered for drawing.
		if (Game.touchMode) {
			this.closeHovered = false;
			Graphics.getImageHeight(BattleScreen.imgNumbers[4]);
			int closeSize = Graphics.getImageWidth(BattleScreen.imgNumbers[4]);
			// The close icon sits 21 pixels above and past the panel's right edge, with a square
			// hit box as wide as the icon. Clearing the release flag keeps the same release from
			// being handled again.
			if (Game.isPointerOver(this.panelX + this.panelW - 21, this.panelY - 21, closeSize, closeSize, 0)
					&& Game.isTap()) {
				this.closeHovered = true;
				if (Game.pointerPressed[0] && Game.pointerReleased[0]) {
					this.parent.refresh();
					Game.pointerReleased[0] = false;
				}
			}
		}

		if (this.leftCooldown > 0) {
			--this.leftCooldown;
		}

		if (this.rightCooldown > 0) {
			--this.rightCooldown;
		}

		if (BattleScreen.player != null) {
			this.centerX = Game.centerX;
			// The preview's top is raised by the player's height from centre, but not above `10 +
			// height`. For example, a height of 50 with `centerY` 160 gives 110.
			this.topY = Game.centerY - BattleScreen.player.getHeight();
			if (this.topY < 10 + BattleScreen.player.getHeight()) {
				this.topY = 10 + BattleScreen.player.getHeight();
			}

			this.leftX = Game.centerX - BattleScreen.player.getWidth() - 30;
			this.rightX = Game.centerX + BattleScreen.player.getWidth() + 30;
			this.leftY = this.topY + 11;
			this.rightY = this.topY + 11;
		}

		// The first button whose `updateSoftKey` reports true is activated and the loop stops, so
		// at most one button fires per update.
		MenuOption[] buttons = new MenuOption[] { this.leftButton, this.rightButton, this.centerButton };

		for (int i = 0; i < buttons.length; ++i) {
			MenuOption button;
			if ((button = buttons[i]) != null && this.updateSoftKey(button)) {
				Game.pointerPressed[0] = false;
				button.activate();
				break;
			}
		}

		super.update();
	}

	public final void handleKeys() {
		// The left and right keys press the buttons below the panel; fire and the right soft key go back.
		if (Game.isKeyPressed(4)) {
			this.leftButton.activate();
		} else if (Game.isKeyPressed(6)) {
			this.rightButton.activate();
		} else if (Game.isKeyPressed(5) || Game.isKeyPressed(13)) {
			this.centerButton.activate();
		}
		// Arrow taps are handled only while no modal screen is up.
		if (Game.modalScreen == null)
			if (Game.isTap()) {
				// Each arrow's hit box is 50 by 50 pixels, starting 20 pixels left of and above
				// the arrow's anchor point.
				if (Game.isPointerOver(this.leftX - 20, this.leftY - 20, 50, 50, 0)) {
					if (Game.pointerPressed[0] && Game.pointerReleased[0]) {
						this.leftCooldown = 5;
						Game.pointerReleased[0] = false;
						// Tapping an arrow wraps the same way `onAction` does, but also starts
						// that arrow's nudge.
						--this.selectedIndex;
						if (this.selectedIndex < 0) {
							this.selectedIndex = (byte) (skillNames.length - 1);
						}
					}
				} else if (Game.isPointerOver(this.rightX - 20, this.rightY - 20, 50, 50, 0) && Game.pointerPressed[0]
						&& Game.pointerReleased[0]) {
					this.rightCooldown = 5;
					Game.pointerReleased[0] = false;
					++this.selectedIndex;
					if (this.selectedIndex > (byte) (skillNames.length - 1)) {
						this.selectedIndex = 0;
					}
				}

			}
	}

	public final void paint(Graphics graphics) {
		if (this.parent != null) {
			this.parent.paint(graphics);
		}

		Game.clip(graphics);
		// The clip is reset to the whole screen after the parent has drawn.
		graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);

		if (BattleScreen.player != null) {
			// Four fills, each inset one pixel further, form the panel's layered border. The whole
			// panel sits 2 pixels left of `panelX`.
			graphics.setColor(-13232632);
			graphics.fillRect(this.panelX - 2, this.panelY, this.panelW, this.panelH);
			graphics.setColor(-1596632);
			graphics.fillRect(this.panelX + 1 - 2, this.panelY + 1, this.panelW - 2, this.panelH - 2);
			graphics.setColor(-13232632);
			graphics.fillRect(this.panelX + 2 - 2, this.panelY + 2, this.panelW - 4, this.panelH - 4);
			graphics.setColor(-11064572);
			graphics.fillRect(this.panelX + 3 - 2, this.panelY + 3, this.panelW - 6, this.panelH - 6);
			// One 9×9 corner image is drawn at each of the four panel corners, with a different
			// transform and anchor value for each corner.
			graphics.drawRegion(BattleScreen.panelImages[6], 0, 0, 9, 9, 7, this.panelX + this.panelW - 2,
					this.panelY + this.panelH, 40);
			graphics.drawRegion(BattleScreen.panelImages[6], 0, 0, 9, 9, 1, this.panelX - 2, this.panelY + this.panelH, 36);
			graphics.drawRegion(BattleScreen.panelImages[6], 0, 0, 9, 9, 0, this.panelX - 2, this.panelY, 20);
			graphics.drawRegion(BattleScreen.panelImages[6], 0, 0, 9, 9, 2, this.panelX + this.panelW - 2, this.panelY, 24);
			if (Game.touchMode) {
				Game.clip(graphics);
				int iconH = Graphics.getImageHeight(BattleScreen.imgNumbers[4]) / 2;
				int iconW = Graphics.getImageWidth(BattleScreen.imgNumbers[4]);
				// The icon image holds two states stacked vertically. The top half is normal and
				// the bottom half is used while `closeHovered` is set.
				graphics.drawRegion(BattleScreen.imgNumbers[4], 0, (this.closeHovered ? 1 : 0) * iconH, iconW, iconH, 0,
						this.panelX + this.panelW - 21, this.panelY - 21, 0);
			}

			// The preview renders the player with the id of the selected skill.
			BattleScreen.player.drawAt(graphics, this.centerX, this.topY, skillIds[this.selectedIndex],
					BattleScreen.player.getFrame());
			// The left arrow moves left by its cooldown. The right arrow reuses the same image
			// with transform 2 and moves right by its own cooldown.
			graphics.drawImage(BattleScreen.arrowBigImages[0], this.leftX - this.leftCooldown, this.leftY, 6);
			int arrowW = Graphics.getImageWidth(BattleScreen.arrowBigImages[0]);
			int arrowH = Graphics.getImageHeight(BattleScreen.arrowBigImages[0]);
			graphics.drawRegion(BattleScreen.arrowBigImages[0], 0, 0, arrowW, arrowH, 2, this.rightX + this.rightCooldown,
					this.rightY, 10);
			graphics.setColor(-4760043);
			graphics.fillRect(this.panelX, this.topY + 25, this.panelW - 4, 1);
			// The skill name is centred horizontally and vertically around `topY + 10`.
			Renderer.font.drawString(graphics, skillNames[this.selectedIndex], Game.centerX,
					this.topY + 10 - Renderer.font.getLineHeight() / 2, 2, false);
		}

		if (this.leftButton != null) {
			this.leftButton.draw(graphics);
		}

		if (this.rightButton != null) {
			this.rightButton.draw(graphics);
		}

		if (this.centerButton != null) {
			this.centerButton.draw(graphics);
		}

		// The base screen paints last, on top of the menu.
		super.paint(graphics);
	}
}
