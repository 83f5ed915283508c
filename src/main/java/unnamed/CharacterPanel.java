/*
 * Shows one avatar's details screen: a title bar with its name, a portrait with level, HP and MP,
 * a grid of 15 cells holding its characters' icons, and a detail popup for the focused cell.
 * attach and refresh call rebuildInfo, which builds the stat lines and one slot button per
 * non-null character, then setButtons and selectSlot pick the focused button and arm openTimer.
 * handleKeys moves SoftKeyScreen.focusIndex by key or tap and counts openTimer down, and the slot
 * buttons carry id 45 with this panel as handler, the case in onAction that fills entries and
 * sizes the popup. paint and drawPopup then draw from the geometry that layout sets, so layout
 * must run before any drawing. The static shownAvatar and SoftKeyScreen.focusIndex are the state
 * shared with other screens.
 */
package unnamed;

import code.main.Game;

public final class CharacterPanel extends SoftKeyScreen implements ActionHandler {
    /**
     * Single shared panel, created on first use by getInstance.
     */
    private static CharacterPanel instance;
    private int infoX;
    private int infoY;
    private int infoWidth;
    private int infoHeight;
    private int cellSize;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int columns;
    private int slotsX;
    private int titleHeight;
    private int popupX;
    private int popupY;
    private int popupWidth;
    private int popupHeight;
    /**
     * selX holds the horizontal centre of each of the 15 grid cells and selY its top edge; drawing
     * adds cellSize / 2 to selY to get the centre, and the tap hit box starts at selY.
     */
    private int[] selX;
    private int[] selY;
    private MessageView menu1 = new MessageView();
    private MessageView menu = new MessageView();
    private int openTimer;
    /**
     * TextLines returned by the focused character's buildMenu, drawn in order by drawPopup;
     * entries with null lines are skipped when drawing.
     */
    private ObjectList entries = new ObjectList();
    /**
     * Index 0 holds the avatar name drawn in the title bar; index 1 holds the "Lv" text.
     * rebuildInfo only replaces the array when an avatar is shown.
     */
    private String[] titleRank = new String[2];
    // popup with the selected item's details is shown
    private boolean popupShown;
    // popup text is taller than the popup, scroll arrows are drawn
    private boolean isOver;
    private boolean runButton;
    private boolean aTexteWorker;
    private boolean usedTab;
    // maps an equipment slot to its cell on the grid
    private int[] slotCells;
    /**
     * Avatar whose details are shown, set by other screens; Back sets it to null, and every read
     * in this class checks for null first.
     */
    public static Avatar shownAvatar;
    /**
     * Button activated when the popup opens; selectSlot always sets it, to a dummy option when no
     * slot button matches the focus.
     */
    private MenuOption focusedButton;
    private MenuOption backButton;
    /**
     * Number of upgrade marks in the popup, half the character's frame count.
     */
    private int markCount;
    /**
     * Position of the sweep overlays along the mark row, advanced by update every second tick.
     */
    private int sweepStep;
    private boolean hasEndMark;
    private boolean sweeping;
    /**
     * Toggles between 0 and 1, advancing once every three game ticks.
     */
    private int tick;
    /**
     * Height in pixels of one popup text line, used both for drawing and for sizing the popup in
     * onAction.
     */
    private int lineHeight;
    /**
     * Cell index of the last tap that opened a popup; a second tap on the same cell does not open
     * it again.
     */
    private int tappedIndex;
    private ObjectList slotButtons;
    private ObjectList infoLines;
    /**
     * Raw frame count of the character shown in the popup, with 15 raised to 16.
     */
    private int frameCount;
    /**
     * Number of wrapped text lines in the popup, counting an entry with no lines as one.
     */
    private byte lineCount;

    public CharacterPanel() {
        // Equipment slot i is placed at cell slotCells[i]; for example, slot 0 goes to cell 5 and
        // slot 2 to cell 3. The last slot maps to -1 and has no cell.
        this.slotCells = new int[]{5, 9, 3, 11, 2, 0, 7, 8, 1, 6, 10, 14, 12, 13, -1};
        this.lineHeight = 12;
        this.tappedIndex = -1;
        this.slotButtons = new ObjectList();
        this.infoLines = new ObjectList();
        this.lineCount = 0;
        // layout has to run before the Back button is placed, because the button sits 4 px below
        // panelY + panelHeight.
        this.layout();
        // Id 0 is the Back case in onAction.
        this.backButton = new MenuOption(Texts.backLabel, this, 0);
        this.backButton.setPosition(Game.screenWidth / 2 - MenuOption.buttonWidth / 2, this.panelY + this.panelHeight + 4);
    }

    /**
     * Creates the panel lazily on the first call and returns the same instance after that.
     */
    public static CharacterPanel getInstance() {
        if (instance == null) {
            instance = new CharacterPanel();
            return instance;
        }
        return instance;
    }

    /**
     * Sets the grid and popup geometry from the screen mode. cellSize is 26, 24 or 22 px, the grid
     * has five columns, and panelWidth is the grid width plus 12. For example, 24 × 5 + 12 gives 132.
     */
    public final void layout() {
        // Wide mode ends up with 22 px cells; narrow mode uses 24 px, or 22 px in small mode.
        this.cellSize = 26;
        this.columns = 5;
        if (!Game.wideMode) {
            this.cellSize = 24;
            if (Game.smallMode) {
                this.cellSize = 22;
            }
            this.panelWidth = this.cellSize * this.columns + 12;
            this.panelX = Game.screenWidth / 2 - this.panelWidth / 2;
            if (this.panelX < 2) {
                this.panelX = 2;
            }
        } else {
            this.cellSize = 22;
            this.panelWidth = this.cellSize * this.columns + 12;
            // In wide mode the grid is left of centre, its right edge at the screen middle, so the
            // popup fits beside it. With a 320 px screen, panelX is 160 - 122 = 38.
            this.panelX = Game.screenWidth / 2 - this.panelWidth;
        }
        if (this.panelX < 2) {
            this.panelX = 2;
        }
        if (Game.wideMode) {
            // in wide mode the detail popup sits to the right of the grid
            this.popupX = this.panelX + this.panelWidth + 2;
            this.popupWidth = this.panelWidth;
            // When the popup would pass the right margin it is cut to the screen edge and the grid
            // gives up the same width. For a 320 px screen, 162 + 122 = 284 fits, so only the
            // final decrement applies and popupWidth becomes 121.
            if (this.popupX + this.popupWidth > Game.screenWidth - 2) {
                this.popupWidth = Game.screenWidth - this.popupX;
                this.panelWidth = Game.screenWidth - this.popupWidth - 2;
            }
            --this.popupWidth;
        }
        // Eight rows of cells high, 192 px at cellSize 24, cut to the area above the soft keys
        // when that is too tall.
        this.panelHeight = this.cellSize * (this.columns + 3);
        if (this.panelHeight > Game.screenHeight - SoftKeyScreen.softKeyAreaHeight + 2) {
            this.panelHeight = Game.screenHeight - SoftKeyScreen.softKeyAreaHeight + (Game.wideMode ? 8 : 0);
        }
        this.panelY = Game.screenHeight / 2 - this.panelHeight / 2 - 12;
        this.slotsX = this.panelX;
        // Top of the last two cell rows; the three grid rows start one cell above this.
        final int gridY = this.panelY + this.panelHeight - 2 * this.cellSize - 3;
        this.selX = new int[15];
        this.selY = new int[15];
        final int gridX = this.slotsX - (Game.wideMode ? 0 : 2);
        this.titleHeight = this.cellSize;
        // Screens taller than 200 px get a fixed 35 px title bar; smaller ones use one cell
        // height.
        if (Game.screenHeight > 200) {
            this.titleHeight = 35;
        }
        if (Game.wideMode) {
            this.popupY = this.panelY + this.titleHeight;
            this.popupHeight = this.panelHeight - this.titleHeight + 2;
        }
        this.selX[0] = gridX;
        this.selY[0] = gridY - this.cellSize;
        this.selX[1] = gridX + this.cellSize;
        this.selY[1] = gridY - this.cellSize;
        for (int i = 0; i < this.selX.length; ++i) {
            // A cell centre is the row origin plus column × cellSize, a 13 px offset, and 2 px of
            // gap per column. Rows are 15 / 5 = 3, starting one cell above gridY.
            this.selX[i] = gridX + i % 5 * this.cellSize + 13 + (Game.wideMode ? 0 : 2) + 2 * (i % 5 + 1);
            // For example, with narrow 24 px cells, cell 7 is in column 2 of row 1, so selX is
            // gridX + 48 + 13 + 2 + 6 = gridX + 69 and selY is gridY + 1.
            this.selY[i] = gridY + 1 + i / 5 * this.cellSize - this.cellSize;
        }
        // The info box starts two cells right of the grid origin and fills the rest of the panel
        // width below the title.
        this.infoX = gridX + 2 * this.cellSize + 2;
        this.infoY = this.panelY + this.titleHeight;
        this.infoWidth = this.panelWidth - 2 * this.cellSize - 4;
        this.infoHeight = this.panelHeight - this.titleHeight - 2 * this.cellSize;
        // The 2 px are added after the info box is sized, so infoHeight uses the earlier panel
        // height while drawing and clipping use the taller one.
        this.panelHeight += 2;
    }

    /**
     * Rebuilds the panel text and slot buttons after the base class refresh.
     */
    public final void refresh() {
        super.refresh();
        this.rebuildInfo();
    }

    /**
     * Rebuilds the title and stat strings and the slot buttons. With no avatar, as after Back,
     * only the slot buttons are rebuilt, and they stay empty.
     */
    private void rebuildInfo() {
        // Both lists are cleared first, so rebuilding never duplicates lines or buttons.
        this.slotButtons.clear();
        this.infoLines.clear();
        final String[] list = new String[50];
        if (CharacterPanel.shownAvatar != null) {
            this.titleRank = new String[2];
            this.titleRank[0] = CharacterPanel.shownAvatar.name;
            // The name, level, HP and MP lines come first in infoLines, ahead of the stat lines.
            this.infoLines.add(new TextLines(new String[]{CharacterPanel.shownAvatar.name}, 0));
            new StringBuffer("charFocus ").append(shownAvatar).toString();
            this.titleRank[1] = new StringBuffer("Lv ").append(CharacterPanel.shownAvatar.level).toString();
            this.infoLines.add(new TextLines(new String[]{new StringBuffer("Lv: ").append(CharacterPanel.shownAvatar.level).toString()}, 0));
            list[0] = new StringBuffer("HP: ").append(CharacterPanel.shownAvatar.hp).append("/").append(CharacterPanel.shownAvatar.maxHp).toString();
            list[1] = new StringBuffer("MP: ").append(CharacterPanel.shownAvatar.mp).append("/").append(CharacterPanel.shownAvatar.maxMp).toString();
            this.infoLines.add(new TextLines(new String[]{new StringBuffer("HP: ").append(CharacterPanel.shownAvatar.hp).append("/").append(CharacterPanel.shownAvatar.maxHp).toString()}, 0));
            this.infoLines.add(new TextLines(new String[]{new StringBuffer("MP: ").append(CharacterPanel.shownAvatar.mp).append("/").append(CharacterPanel.shownAvatar.maxMp).toString()}, 0));
        }
        // Each of the player's stats becomes one text line. Plain and tenths-first kinds fill the
        // text's '#' marks with the primary value and then the secondary value; percent, tenths,
        // percent-tenths and one-line kinds follow the other branch.
        if (BattleScreen.player != null) {
            for (int i = 0; i < BattleScreen.player.stats.size(); ++i) {
                final ItemStat stat = (ItemStat) BattleScreen.player.stats.get(i);
                String[] array = new String[1];
                final ObjectList textList = new ObjectList();
                // A second text slot is needed only when the stat has a positive secondary value.
                if (stat.secondary > 0) {
                    array = new String[2];
                }
                // The stat's typeIndex picks its description in Registry.items; the description's
                // name is the template with '#' marks, and its flags choose the formatting.
                final ItemInfo item = (ItemInfo) Registry.items.get(stat.typeIndex);
                if (!item.isPercent() && !item.isTenths() && !item.isPercentTenths() && !item.isOneLine()) {
                    array[0] = Geometry.replace(item.name, "#", item.isTenthsFirst() ? Geometry.formatValue(stat.primary) : String.valueOf(stat.primary));
                    array[0] = Geometry.replace(array[0], "#", String.valueOf(stat.secondary));
                    textList.add(new TextLines(new String[]{array[0]}, item.color));
                } else {
                    if (item.isOneLine()) {
                        array = new String[1];
                    }
                    array[0] = Geometry.replace(item.name, "#", item.isTenths() ? Geometry.formatValue(stat.primary) : String.valueOf(stat.primary));
                    if (item.isOneLine()) {
                        array = new String[1];
                    }
                    // Tenths and tenths-first kinds format the primary value with
                    // Geometry.formatValue; the others print it as a plain integer.
                    array[0] = Geometry.replace(item.name, "#", !item.isTenths() && !item.isTenthsFirst() ? String.valueOf(stat.primary) : Geometry.formatValue(stat.primary));
                    if (stat.secondary > 0) {
                        // Only the tenths kind formats the secondary value with formatValue.
                        String secondText = String.valueOf(stat.secondary);
                        if (item.isTenths()) {
                            secondText = Geometry.formatValue(stat.secondary);
                        }
                        // A one-line kind puts the secondary value in the next '#' of the same
                        // line. Other kinds build a second line from the name and Texts.suffix,
                        // and only that line is added.
                        if (item.isOneLine()) {
                            array[0] = Geometry.replace(array[0], "#", secondText);
                            textList.add(new TextLines(new String[]{array[0]}, item.color));
                        } else {
                            array[1] = Geometry.replace(new StringBuffer(String.valueOf(item.name)).append(" ").append(Texts.suffix).toString(), "#", secondText);
                            textList.add(new TextLines(new String[]{array[1]}, item.color));
                        }
                    } else {
                        textList.add(new TextLines(new String[]{array[0]}, item.color));
                    }
                }
                // Each stat's lines are appended after the avatar lines, in the order of
                // player.stats.
                for (int j = 0; j < textList.size(); ++j) {
                    this.infoLines.add(textList.get(j));
                }
            }
        }
        // No cell is focused after a rebuild, so paint draws no cursor until the focus moves.
        SoftKeyScreen.focusIndex = -1;
        this.aTexteWorker = false;
        this.usedTab = false;
        int index = 0;
        // The button index counts null slots too, so it always equals the position in characters.
        // handleKeys and selectSlot compare it with the tapped cell index.
        if (CharacterPanel.shownAvatar != null && CharacterPanel.shownAvatar.characters != null) {
            final int length = CharacterPanel.shownAvatar.characters.length;
            for (int j = 0; j < length; ++j) {
                final Character character;
                if ((character = CharacterPanel.shownAvatar.characters[j]) != null) {
                    final ActionData actionData = new ActionData();
                    actionData.character = character;
                    actionData.index = index;
                    // Id 45 is the onAction case that opens the detail popup; the ActionData gives
                    // both the character and its cell index.
                    this.slotButtons.add(new MenuOption("", this, 45, actionData, actionData));
                }
                ++index;
            }
        }
        // setButtons also calls selectSlot, so every rebuild closes the popup and arms openTimer
        // again.
        this.setButtons(this.slotButtons);
        // onAction has no case for id 2, so it goes to the default branch there.
        this.centerSoftKey = new MenuOption("Ch\u1ecdn", this, 2);
        if (Game.wideMode) {
            this.centerSoftKey.label = "";
            // In wide mode the centre soft key has no label and a 1000 delay.
            this.centerSoftKey.delay = 1000;
        }
    }

    /**
     * Stores the button list and picks the focused button from it, which also resets the popup.
     */
    private void setButtons(ObjectList list) {
        this.slotButtons = list;
        this.selectSlot();
    }

    /**
     * The panel text is rebuilt whenever it is attached over a parent screen.
     */
    public final void attach(SoftKeyScreen parent) {
        super.attach(parent);
        this.rebuildInfo();
    }

    public final void update() {
        // The parent keeps running under this panel, updated before the panel itself.
        if (this.parent != null) {
            this.parent.update();
        }
        if (Game.wideMode && this.backButton != null && this.updateSoftKey(this.backButton)) {
            // The pointer press is cleared before Back runs, so the same tap does not also reach
            // the cells.
            Game.pointerPressed[0] = false;
            if (this.backButton != null) {
                this.backButton.activate();
            }
        }
        if (CharacterPanel.shownAvatar != null) {
            CharacterPanel.shownAvatar.update();
        }
        // retry building the slot buttons while the list is still empty
        if (this.slotButtons.size() == 0 && Game.ticks % 33 == 0) {
            int index = 0;
            if (CharacterPanel.shownAvatar != null && CharacterPanel.shownAvatar.characters != null) {
                final int length = CharacterPanel.shownAvatar.characters.length;
                for (int j = 0; j < length; ++j) {
                    final Character character;
                    if ((character = CharacterPanel.shownAvatar.characters[j]) != null) {
                        final ActionData actionData = new ActionData();
                        actionData.character = character;
                        actionData.index = index;
                        this.slotButtons.add(new MenuOption("", this, 45, actionData, actionData));
                    }
                    ++index;
                }
            }
            this.setButtons(this.slotButtons);
        }
        if (Game.ticks % 3 == 0) {
            ++this.tick;
            if (this.tick >= 2) {
                this.tick = 0;
            }
        }
        // A new sweep starts every 80 ticks, but only for characters with more than one frame.
        if (Game.ticks % 80 == 0 && this.frameCount > 1) {
            this.sweeping = true;
        }
        // The sweep moves one mark every two frames. It stops after markCount + 2 steps, so the last
        // trailing overlay can leave the row first.
        if (this.sweeping && Game.ticks % 2 == 0) {
            ++this.sweepStep;
            if (this.sweepStep > this.markCount + 2) {
                this.sweepStep = 0;
                this.sweeping = false;
            }
        }
        if (Game.isKeyPressed(13) || Game.isKeyPressed(5)) {
            // Either of these two keys acts as Back.
            this.backButton.activate();
        }
        super.update();
    }

    public final void handleKeys() {
        // Nothing here reacts while a modal screen is open.
        if (Game.modalScreen != null) {
            return;
        }
        if (Game.wideMode) {
            if (Game.modalScreen == null) {
                for (int i = 0; i < this.selX.length; ++i) {
                    // Each cell's hit box is 21 × 21 px, starting half a cell left of its centre
                    // and at its top edge; the first cell hit ends the search.
                    if (Game.isPointerOver(this.selX[i] - this.cellSize / 2, this.selY[i], 21, 21, 0) && Game.isTap()) {
                        SoftKeyScreen.focusIndex = i;
                        this.aTexteWorker = false;
                        // The popup opens on a full press and release, and only when this cell
                        // differs from the last tapped one.
                        if (Game.pointerPressed[0] && Game.pointerReleased[0] && this.tappedIndex != SoftKeyScreen.focusIndex) {
                            this.selectSlot();
                            this.focusedButton.activate();
                            this.tappedIndex = SoftKeyScreen.focusIndex;
                        }
                        break;
                    }
                }
            }
        }
        // The left and right keys move the focus over the cells; selectSlot arms the focused
        // slot's popup, which opens when openTimer has counted down to 1.
        if (Game.isKeyPressed(4) || Game.isKeyPressed(6)) {
            // The focus wraps over the 15 cells. From -1, right gives 0 and left gives (-1 + 14) %
            // 15 = 13; from 14, right gives 0.
            SoftKeyScreen.focusIndex = (SoftKeyScreen.focusIndex + (Game.isKeyPressed(6) ? 1 : this.selX.length - 1)) % this.selX.length;
            this.selectSlot();
        }
        // The popup menu scrolls and takes keys on each call.
        if (this.menu != null) {
            this.menu.updateScroll();
            this.menu.handleKeys();
        }
        --this.openTimer;
        // The timer is held at 0 once it runs out, so the check for exactly 1 below passes once
        // per selectSlot.
        if (this.openTimer <= 0) {
            this.openTimer = 0;
        }
        final MenuOption menuOption = this.focusedButton;
        // runButton stops the same arm from activating the button twice.
        if (this.openTimer == 1 && !this.runButton && menuOption != null) {
            menuOption.activate();
            this.runButton = true;
        }
        super.handleKeys();
    }

    public final void paint(Graphics g) {
        // The parent is painted first, so the panel is drawn over it.
        if (this.parent != null) {
            this.parent.paint(g);
        }
        Game.clip(g);
        // The clip covers the grid and popup together, so the tiled background cannot spill past
        // them.
        g.setClip(this.panelX, this.panelY + 3, this.panelWidth + this.popupWidth + 3, this.panelHeight - 3);
        // The 32 px bar tiles are drawn in enough columns and rows to cover the clipped area. For
        // example, a width of 132 needs 132 / 32 + 1 = 5 columns, 160 px.
        for (int i = 0; i < (this.panelWidth + this.popupWidth) / 32 + 1; ++i) {
            for (int j = 0; j < this.panelHeight / 32 + 1; ++j) {
                g.drawImage(BattleScreen.barTile, this.panelX + (i << 5), this.panelY + (j << 5) - 5, 0);
            }
        }
        // In wide mode the frame spans the grid and the popup; in narrow mode it spans only the
        // grid.
        final int innerWidth = (Game.wideMode ? this.popupX + this.popupWidth - this.panelX : this.panelWidth) - 2;
        // The framed body below the title bar is drawn only on screens wider than 200 px.
        if (Game.screenWidth > 200) {
            g.setColor(-11262464);
            final int frameY = this.panelY + this.titleHeight;
            final int frameHeight = this.panelHeight - this.titleHeight - 1;
            final int frameWidth = innerWidth + 2;
            g.setColor(-9751532);
            g.fillRect(this.panelX, frameY, frameWidth, frameHeight);
            g.fillRect(this.panelX + 2, frameY + 2, frameWidth - 4, frameHeight - 4);
            g.setColor(-4034289);
            g.fillRect(this.panelX + 1, frameY + 1, frameWidth - 2, frameHeight - 2);
            // One 8 × 8 corner piece at each corner of the body frame, each with its own
            // transform.
            g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 7, this.panelX + innerWidth + 3, this.panelY + this.panelHeight, 40);
            g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 1, this.panelX, this.panelY + this.panelHeight, 36);
            g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 0, this.panelX, this.panelY + this.titleHeight, 20);
            g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 2, this.panelX + innerWidth + 3, this.panelY + this.titleHeight, 24);
        }
        Game.clip(g);
        // In wide mode the title bar spans to the popup's right edge; narrow mode uses the grid
        // width.
        int titleWidth = (Game.wideMode ? this.popupX + this.popupWidth - 1 : this.panelWidth + this.panelX) - this.panelX + 2;
        if (!Game.wideMode) {
            titleWidth = this.panelWidth;
        }
        g.setColor(-9751532);
        g.fillRect(this.panelX, this.panelY + 2, titleWidth - 1, this.titleHeight - 5);
        g.setColor(-4034800);
        g.fillRect(this.panelX + 1, this.panelY + 2 + 1, titleWidth - 3, this.titleHeight - 7);
        g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 7, this.panelX + titleWidth, this.panelY + this.titleHeight - 2, 40);
        g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 1, this.panelX, this.panelY + this.titleHeight - 2, 36);
        g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 0, this.panelX, this.panelY + 2, 20);
        g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 2, this.panelX + titleWidth, this.panelY + 2, 24);
        // Seven 12 px middle pieces cover centerX - 42 to centerX + 42, and the two caps drawn
        // next close the ribbon's ends.
        for (int l = 0; l < 7; ++l) {
            g.drawRegion(BattleScreen.panelImages[5], 0, 25, 12, 25, 0, Game.centerX - 42 + l * 12, this.panelY + this.titleHeight / 2, 6);
        }
        g.drawRegion(BattleScreen.panelImages[5], 0, 0, 12, 25, 0, Game.centerX - 44, this.panelY + this.titleHeight / 2, 6);
        int titleShift = 0;
        // Without aligned titles the right cap is drawn 1 px higher.
        if (!DisplaySettings.alignedTitle) {
            titleShift = -1;
        }
        g.drawRegion(BattleScreen.panelImages[5], 0, 0, 12, 25, 2, Game.centerX + 44, this.panelY + this.titleHeight / 2 + 1 + titleShift, 10);
        Renderer.fontLarge.drawString(g, this.titleRank[0], Game.screenWidth / 2, this.panelY + this.titleHeight / 2 - 6, 2, false);
        // The info box is inset 12 px from infoX and leaves out one cell height at the bottom.
        final int boxX = this.infoX + 12;
        final int boxWidth = this.infoWidth + 2 - 12;
        final int boxY = this.infoY + 2;
        final int boxHeight = this.infoHeight - 4 - this.cellSize;
        // Four nested rectangles, each 1 px inside the last, form the info box border, with a 9 ×
        // 9 corner piece at each corner.
        g.setColor(-13232632);
        g.drawRect(boxX, boxY, boxWidth, boxHeight);
        g.setColor(-1596632);
        g.drawRect(boxX + 1, boxY + 1, boxWidth - 2, boxHeight - 2);
        g.setColor(-13232632);
        g.drawRect(boxX + 2, boxY + 2, boxWidth - 4, boxHeight - 4);
        g.setColor(-14864849);
        g.drawRect(boxX + 3, boxY + 3, boxWidth - 6, boxHeight - 6);
        g.drawRegion(BattleScreen.panelImages[6], 0, 0, 9, 9, 7, boxX + boxWidth, boxY + boxHeight, 40);
        g.drawRegion(BattleScreen.panelImages[6], 0, 0, 9, 9, 1, boxX, boxY + boxHeight, 36);
        g.drawRegion(BattleScreen.panelImages[6], 0, 0, 9, 9, 0, boxX, boxY, 20);
        g.drawRegion(BattleScreen.panelImages[6], 0, 0, 9, 9, 2, boxX + boxWidth, boxY, 24);
        // The border around the portrait column is also drawn only on screens wider than 200 px.
        if (Game.screenWidth > 200) {
            g.setColor(-9751532);
            g.drawRect(this.slotsX + 3 + 2, boxY + 3, 2 * this.cellSize + 9, boxHeight - 6);
            g.drawRect(this.slotsX + 3, boxY, 2 * this.cellSize - 3, boxHeight);
            g.setColor(-4891370);
            g.drawLine(this.slotsX + 6 + 2, boxY + 3 + boxHeight - 6 + 1, this.slotsX + 2 * this.cellSize - 3, boxY + 3 + boxHeight - 6 + 1);
            g.setColor(-12246258);
            g.drawRect(this.slotsX + 3 + 2, boxY + 3, 2 * this.cellSize + 6, boxHeight - 6);
            g.setColor(-110);
            g.drawRect(this.slotsX + 3 + 2, boxY + 1, 2 * this.cellSize + 6, 1);
            g.setColor(-4034289);
            g.drawRect(this.slotsX + 1 + 2, boxY + 16, 1, boxHeight - 18);
            g.drawRect(this.slotsX - 2 + 2 * this.cellSize + 12 + 2, boxY + 16, 1, boxHeight - 18);
            g.drawRegion(BattleScreen.panelImages[4], 0, 0, 16, 16, 0, this.slotsX + 2, boxY, 20);
            g.drawRegion(BattleScreen.panelImages[4], 0, 0, 16, 16, 2, this.slotsX + 2 + 2 * this.cellSize + 12, boxY, 24);
            final int boxBottom = boxY + boxHeight;
            g.drawRegion(BattleScreen.panelImages[4], 0, 16, 16, 16, 0, this.slotsX + 2, boxBottom, 36);
            g.drawRegion(BattleScreen.panelImages[4], 0, 16, 16, 16, 2, this.slotsX + 2 + 2 * this.cellSize + 12, boxBottom, 40);
        }
        // The status frame sits above the bottom two cell rows, higher when compactFonts is off
        // (38 px instead of 24 px).
        g.drawImage(BattleScreen.hudFrame, this.slotsX + 6 * this.cellSize / 2 - 4, this.panelY + this.panelHeight - 2 * this.cellSize - this.cellSize / 2 - (Game.compactFonts ? 24 : 38) - 30, 0);
        if (CharacterPanel.shownAvatar != null) {
            // cursorImage is split into three equal horizontal bands; the first is drawn beside
            // the level and HP rows, the second beside MP.
            g.drawRegion(BattleScreen.cursorImage, 0, 0, Graphics.getImageWidth(BattleScreen.cursorImage), Graphics.getImageHeight(BattleScreen.cursorImage) / 3, 0, this.slotsX + 6 * this.cellSize / 2 - 4, this.panelY + this.panelHeight - 2 * this.cellSize - this.cellSize / 2 - (Game.compactFonts ? 24 : 38) - 30 - 3 + 12, 0);
            Renderer.fontSmall.drawString(g, String.valueOf(CharacterPanel.shownAvatar.level), this.slotsX + 6 * this.cellSize / 2 + 6, this.panelY + this.panelHeight - 2 * this.cellSize - this.cellSize / 2 - (Game.compactFonts ? 24 : 38) - 30 - 1, 0, false);
            // The HP row is 12 px below the level, and the MP row 24 px below it.
            Renderer.fontSmall.drawString(g, new StringBuffer(String.valueOf(BattleScreen.formatStat(CharacterPanel.shownAvatar.hp))).append("/").append(BattleScreen.formatStat(CharacterPanel.shownAvatar.maxHp)).toString(), this.slotsX + 6 * this.cellSize / 2 + 6, this.panelY + this.panelHeight - 2 * this.cellSize - this.cellSize / 2 - (Game.compactFonts ? 24 : 38) - 30 - 1 + 12, 0, false);
            g.drawRegion(BattleScreen.cursorImage, 0, Graphics.getImageHeight(BattleScreen.cursorImage) / 3, Graphics.getImageWidth(BattleScreen.cursorImage), Graphics.getImageHeight(BattleScreen.cursorImage) / 3, 0, this.slotsX + 6 * this.cellSize / 2 - 4, this.panelY + this.panelHeight - 2 * this.cellSize - this.cellSize / 2 - (Game.compactFonts ? 24 : 38) - 30 - 4 + 24, 0);
            Renderer.fontSmall.drawString(g, new StringBuffer(String.valueOf(BattleScreen.formatStat(CharacterPanel.shownAvatar.mp))).append("/").append(BattleScreen.formatStat(CharacterPanel.shownAvatar.maxMp)).toString(), this.slotsX + 6 * this.cellSize / 2 + 6, this.panelY + this.panelHeight - 2 * this.cellSize - this.cellSize / 2 - (Game.compactFonts ? 24 : 38) - 30 - 1 + 24, 0, false);
        }
        if (CharacterPanel.shownAvatar != null) {
            CharacterPanel.shownAvatar.draw(g, this.slotsX + 2 * this.cellSize / 2 - 1 + 6, this.panelY + this.panelHeight - 2 * this.cellSize - (Game.compactFonts ? 24 : 38));
        } else if (CharacterPanel.shownAvatar != null) {
            CharacterPanel.shownAvatar.draw(g, this.slotsX + 2 * this.cellSize / 2 - 1 + 6, this.panelY + this.panelHeight - 3 * this.cellSize - (Game.compactFonts ? 24 : 38) + this.cellSize);
        }
        // Every cell gets its empty frame first; icons and placeholders are drawn on top.
        for (int cell = 0; cell < this.selX.length; ++cell) {
            g.drawImage(BattleScreen.slotFrame, this.selX[cell], this.selY[cell] + this.cellSize / 2, 3);
        }
        if (CharacterPanel.shownAvatar != null) {
            for (int slot = 0; slot < CharacterPanel.shownAvatar.slots.length; ++slot) {
                // empty slots show a placeholder icon
                if (CharacterPanel.shownAvatar == null || CharacterPanel.shownAvatar.characters == null || this.slotCells[slot] < 0 || this.slotCells[slot] >= CharacterPanel.shownAvatar.characters.length || CharacterPanel.shownAvatar.characters[this.slotCells[slot]] == null) {
                    // Slots below 12 use their own 17 px band of imgRock; any other mapped slot
                    // uses band 0.
                    if (BattleScreen.imgRock != null && slot < 12) {
                        g.drawRegion(BattleScreen.imgRock, 0, (slot + 1) * 17, 17, 17, 0, this.selX[this.slotCells[slot]], this.selY[this.slotCells[slot]] + this.cellSize / 2, 3);
                    } else if (this.slotCells[slot] != -1) {
                        g.drawRegion(BattleScreen.imgRock, 0, 0, 17, 17, 0, this.selX[this.slotCells[slot]], this.selY[this.slotCells[slot]] + this.cellSize / 2, 3);
                    }
                }
                // Slot 2's placeholder band is also drawn at cell 4 whenever imgRock is loaded.
                if (slot == 2 && BattleScreen.imgRock != null && slot < 12) {
                    g.drawRegion(BattleScreen.imgRock, 0, (slot + 1) * 17, 17, 17, 0, this.selX[4], this.selY[4] + this.cellSize / 2, 3);
                }
            }
            for (int cell = 0; cell < this.selX.length; ++cell) {
                // Each icon is drawn at the cell with the same index. slotCells only picks
                // placeholders.
                if (CharacterPanel.shownAvatar != null && CharacterPanel.shownAvatar.characters != null && cell < CharacterPanel.shownAvatar.characters.length && CharacterPanel.shownAvatar.characters[cell] != null) {
                    CharacterPanel.shownAvatar.characters[cell].drawLarge(g, this.selX[cell], this.selY[cell] + this.cellSize / 2);
                }
            }
        }
        // The cursor image is drawn only while a cell is focused, that is, when focusIndex lies in
        // 0 to 14.
        if (SoftKeyScreen.focusIndex >= 0 && SoftKeyScreen.focusIndex < this.selX.length) {
            final int focusX = this.selX[SoftKeyScreen.focusIndex] - this.cellSize / 2 + this.cellSize / 2;
            final int focusY = this.selY[SoftKeyScreen.focusIndex] + this.cellSize / 2;
            g.drawImage(BattleScreen.imgItemsBig[0], focusX, focusY, 3);
        }
        // The popup is drawn after the grid so it covers the cells, and the Back button after the
        // popup.
        this.drawPopup(g);
        if (this.backButton != null) {
            this.backButton.draw(g);
        }
        super.paint(g);
    }

    /**
     * Clears the popup state. In narrow mode the popup size also drops to zero, so paint's clip
     * and tiling shrink back to the grid; wide mode keeps the geometry that layout set.
     */
    private void closePopup() {
        this.menu.reset();
        this.popupShown = false;
        if (!Game.wideMode) {
            this.popupHeight = 0;
            this.popupWidth = 0;
            this.popupX = this.slotsX;
        }
        this.isOver = false;
    }

    private void drawPopup(Graphics g) {
        Game.clip(g);
        // In wide mode the popup frame is always drawn, even with no popup open; in narrow mode
        // only while a popup is shown.
        int showFrame = Game.wideMode ? 1 : 0;
        if (this.popupShown) {
            showFrame = 1;
        }
        if (showFrame != 0) {
            g.setColor(-9751532);
            g.drawRect(this.popupX, this.popupY, this.popupWidth, this.popupHeight);
            g.setColor(-4034289);
            g.drawRect(this.popupX + 1, this.popupY + 1, this.popupWidth - 2, this.popupHeight - 2);
            g.setColor(-9751532);
            g.drawRect(this.popupX + 2, this.popupY + 2, this.popupWidth - 4, this.popupHeight - 4);
            g.setColor(-16114410);
            g.drawRect(this.popupX + 3, this.popupY + 3, this.popupWidth - 6, this.popupHeight - 6);
            if (Game.wideMode) {
                g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 7, this.popupX + this.popupWidth, this.popupY + this.popupHeight, 40);
                g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 1, this.popupX, this.popupY + this.popupHeight, 36);
                g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 0, this.popupX, this.popupY, 20);
                g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 2, this.popupX + this.popupWidth, this.popupY, 24);
            }
        }
        if (!this.popupShown) {
            return;
        }
        int textY = 0;
        // The menu is sized for the wrapped lines plus two extra rows, one of which is the mark
        // row, and is clipped to the popup.
        this.menu.setup(this.lineCount + 2, this.lineHeight, this.popupX, this.popupY, this.popupWidth, this.popupHeight - 8, true, 0);
        this.menu.beginClip(g, this.menu.x, this.menu.y + 2, this.menu.width, this.menu.height + 4);
        for (int j = 0; j < this.entries.size(); ++j) {
            final TextLines textLines;
            if ((textLines = (TextLines) this.entries.get(j)).lines != null) {
                final Renderer renderer = textLines.font;
                // the second entry carries the upgrade marks
                if (j == 1) {
                    if (this.markCount > 0) {
                        // The mark row takes one line height above the second entry's text, even
                        // when no marks are drawn.
                        textY += this.lineHeight;
                        if (this.frameCount > 1) {
                            // Full marks come from the top 10 px band of imgSword, 11 px apart
                            // starting at popupX + 15.
                            for (int k = 0; k < this.markCount; ++k) {
                                g.drawRegion(BattleScreen.imgSword, 0, 0, 10, 10, 0, this.popupX + 15 + k * 11, this.popupY + textY + 3, 3);
                            }
                        }
                    }
                    if (this.hasEndMark) {
                        // The end mark sits just after the full marks, which start 11 px apart
                        // from popupX + 15. When frameCount is 1 or less it sits at the first position
                        // instead.
                        g.drawRegion(BattleScreen.imgSword, 0, 40, 10, 10, 0, this.popupX + 15 + ((this.frameCount > 1) ? (this.markCount * 11) : 0), this.popupY + textY + 3, 3);
                    }
                    // Three overlays trail one another one mark apart. With markCount 3: step 0
                    // draws the first at mark 0; step 2 draws all three at marks 2, 1 and 0; step
                    // 4 draws only the last at mark 2; step 5 draws nothing.
                    if (this.sweeping) {
                        if (this.sweepStep < this.markCount) {
                            g.drawRegion(BattleScreen.imgSword, 0, 10, 10, 10, 0, this.popupX + 15 + this.sweepStep * 11, this.popupY + textY + 3, 3);
                        }
                        if (this.sweepStep > 0 && this.sweepStep < this.markCount + 1) {
                            g.drawRegion(BattleScreen.imgSword, 0, 20, 10, 10, 0, this.popupX + 15 + (this.sweepStep - 1) * 11, this.popupY + textY + 3, 3);
                        }
                        if (this.sweepStep >= 2 && this.sweepStep < this.markCount + 2) {
                            g.drawRegion(BattleScreen.imgSword, 0, 30, 10, 10, 0, this.popupX + 15 + (this.sweepStep - 2) * 11, this.popupY + textY + 3, 3);
                        }
                    }
                }
                if (textLines.lines != null) {
                    for (int l = 0; l < textLines.lines.length; ++l) {
                        // Text starts 10 px inside the popup and moves down one lineHeight per
                        // line.
                        renderer.drawString(g, textLines.lines[l], this.popupX + 10, this.popupY + 10 + textY, 0, true);
                        textY += this.lineHeight;
                    }
                }
            }
        }
        Game.clip(g);
        // When the text is taller than the popup, arrows are drawn at the bottom and, flipped, at
        // the top.
        if (this.isOver) {
            g.drawImage(BattleScreen.arrowImages[2], this.popupX + this.popupWidth - 3, this.popupY + this.popupHeight - 13, 24);
            g.drawRegion(BattleScreen.arrowImages[2], 0, 0, 7, 5, 3, this.popupX + this.popupWidth - 3, this.popupY + 5, 24);
        }
    }

    /**
     * Resets the popup, then picks the button whose index equals SoftKeyScreen.focusIndex. A dummy
     * option with id -100 is kept when no button matches, so focusedButton is never null after
     * this.
     */
    private void selectSlot() {
        // The dummy option is created with Game.canvas as its handler, not this panel.
        this.focusedButton = new MenuOption("", Game.canvas, -100);
        this.closePopup();
        // Button indexes are the unique character positions, so at most one button matches the
        // focus.
        for (int i = 0; i < this.slotButtons.size(); ++i) {
            final MenuOption menuOption;
            if ((menuOption = (MenuOption) this.slotButtons.get(i)) != null && menuOption.data != null && ((ActionData) menuOption.data).index == SoftKeyScreen.focusIndex) {
                this.focusedButton = menuOption;
            }
        }
        // The popup for the new focus opens after the timer counts down from 15 to 1 in
        // handleKeys.
        this.openTimer = 15;
        this.runButton = false;
    }

    public final void onAction(int id, Object it) {
        // Centre of the focused cell in grid columns, used to place the narrow-mode popup. For
        // example, with 24 px cells and focus 7, cellX is panelX + 12 + 48 + 16 = panelX + 76 and
        // cellY is panelY + 11 + 24 + 36 + 24 - 1 = panelY + 94.
        final int cellX = this.panelX + this.cellSize / 2 + SoftKeyScreen.focusIndex % this.columns * this.cellSize + 16;
        final int cellY = 11 + this.panelY + SoftKeyScreen.focusIndex / this.columns * this.cellSize + this.cellSize * 3 / 2 + this.cellSize - 1;
        switch (id) {
            case 0: {
                // Back clears the shown avatar. paint, update and rebuildInfo leave out what they
                // draw or build from it, so the panel may still be refreshed after this.
                CharacterPanel.shownAvatar = null;
                this.closePopup();
                // The parent is refreshed so it can redraw without this avatar.
                this.parent.refresh();
                return;
            }
            case 45: {
                if (it != null) {
                    final Character character = ((ActionData) it).character;
                    // When buildMenu returns null the popup stays as it was.
                    final ObjectList buildMenu = character.buildMenu(null, false);
                    if (buildMenu != null) {
                        this.closePopup();
                        this.popupShown = true;
                        if (!Game.wideMode) {
                            // In narrow mode the popup opens below and to the right of the focused
                            // cell.
                            this.popupX = cellX + this.cellSize / 2;
                            this.popupY = cellY + this.cellSize / 2;
                        } else {
                            this.popupY = this.panelY + this.titleHeight;
                            this.popupHeight = this.panelHeight - this.titleHeight;
                        }
                        if (!Game.wideMode) {
                            // The start width of six cells sets the wrap width; for 24 px cells,
                            // lines wrap at 144 - 20 = 124 px.
                            this.popupWidth = 6 * this.cellSize;
                        }
                        this.lineCount = 0;
                        int maxWidth = 0;
                        this.entries = buildMenu;
                        for (int i = 0; i < this.entries.size(); ++i) {
                            final TextLines lines;
                            if ((lines = (TextLines) buildMenu.get(i)).lines != null) {
                                // The first entry is wrapped by Renderer.wrapper with the rank
                                // renderer; the others use Renderer.label and the alternate rank
                                // renderer.
                                if (i == 0) {
                                    lines.setLines(Renderer.wrapper.wrap(lines.lines[0], this.popupWidth - 20), Character.rankRenderer(lines.rank));
                                } else {
                                    lines.setLines(Renderer.label.wrap(lines.lines[0], this.popupWidth - 20), Character.altRankRenderer(lines.rank));
                                }
                                this.lineCount += lines.lines.length;
                                final int width = lines.getMaxWidth();
                                maxWidth = maxWidth > width ? maxWidth : width;
                            } else {
                                ++this.lineCount;
                            }
                        }
                        // In narrow mode the popup shrinks to its widest wrapped line and the 10 px
                        // of padding on each side.
                        if (!Game.wideMode) {
                            this.popupWidth = maxWidth + 20;
                        }
                        if (!Game.wideMode) {
                            // Each line adds lineHeight, plus 6 px, capped at 140. For example, 12
                            // lines need 12 × 12 + 6 = 150, so the popup is cut to 140 and isOver
                            // is set.
                            this.popupHeight = this.lineCount * this.lineHeight + 6;
                            if (this.popupHeight > 140) {
                                this.popupHeight = 140;
                            }
                            // A popup past the right edge is moved left by the overflow and 4 px
                            // more, then kept at least 4 px from the left edge.
                            if (this.popupX + this.popupWidth > Game.screenWidth) {
                                final int overflow = this.popupX + this.popupWidth - Game.screenWidth;
                                this.popupX -= overflow + 4;
                            }
                            if (this.popupX < 4) {
                                this.popupX = 4;
                            }
                            // A popup reaching into the soft key area is moved up by the overflow
                            // and kept at least 4 px from the top.
                            if (this.popupY + this.popupHeight > Game.screenHeight - SoftKeyScreen.softKeyAreaHeight) {
                                final int overflow = this.popupY + this.popupHeight - (Game.screenHeight - SoftKeyScreen.softKeyAreaHeight);
                                this.popupY -= overflow;
                            }
                            if (this.popupY < 4) {
                                this.popupY = 4;
                            }
                            if (this.popupHeight < this.lineCount * this.lineHeight + 6) {
                                this.isOver = true;
                            }
                        }
                        this.markCount = character.frame;
                        // A frame count of 15 is treated as 16, giving eight full marks with no
                        // end mark.
                        if (this.markCount == 15) {
                            this.markCount = 16;
                        }
                        this.frameCount = 0;
                        // frameCount keeps the raw frame count before it is halved; drawPopup and update
                        // compare frameCount against 1 to decide whether the row of marks and the sweep
                        // animation appear at all.
                        this.frameCount = this.markCount;
                        // An odd frame count draws an extra end mark after the full marks.
                        this.hasEndMark = this.markCount % 2 != 0;
                        // Each mark stands for two frames. For example, frame 7 gives markCount 3 with
                        // hasEndMark set, and frame 16 gives markCount 8.
                        this.markCount /= 2;
                        // A single frame gives markCount 0 with an end mark; raising it to 1
                        // reserves the mark row, and since frameCount is not above 1, drawPopup
                        // shows only the end mark at the first position.
                        if (this.frameCount == 1) {
                            this.markCount = 1;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Draws nothing here; all of this panel's drawing is done in paint.
     */
    public final void drawOverlay(Graphics g, int x, int y, int anchor, Object it) {
    }
}
