package unnamed;

import code.main.Game;

public final class CharacterPanel extends SoftKeyScreen implements ActionHandler {
    private static CharacterPanel polX;
    private int infoX;
    private int infoY;
    private int infoWidth;
    private int infoHeight;
    private int cellSize;
    private int menOffX;
    private int menOffY;
    private int menPw;
    private int menPh;
    private int columns;
    private int slotsX;
    private int upY;
    private int menDeypX;
    private int menDeypY;
    private int menDeypW;
    private int menDeypH;
    private int[] selX;
    private int[] selY;
    private MessageView menu1 = new MessageView();
    private MessageView menu = new MessageView();
    private int closeTimer;
    private ObjectList entries = new ObjectList();
    private String[] titleRank = new String[2];
    // popup with the selected item's details is shown
    private boolean opacity;
    // popup text is taller than the popup, scroll arrows are drawn
    private boolean isOver;
    private boolean runButton;
    private boolean aTexteWorker;
    private boolean usedTab;
    // maps an equipment slot to its cell on the grid
    private int[] slotsroderX;
    public static Avatar getCharacter;
    private MenuOption getActFounData;
    private MenuOption backbtnHand;
    private int frams;
    private int aframPauseTime;
    private boolean finalFram;
    private boolean closeWhithCloseTime;
    private int tick;
    private int lineHeight;
    private int noteIndex;
    private ObjectList listCharacter;
    private ObjectList str;
    private int plus;
    private byte lineCount;

    public CharacterPanel() {
        // Each entry gives a grid cell index for one equipment position. The last entry is -1,
        // meaning it has no cell.
        this.slotsroderX = new int[]{5, 9, 3, 11, 2, 0, 7, 8, 1, 6, 10, 14, 12, 13, -1};
        this.lineHeight = 12;
        this.noteIndex = -1;
        this.listCharacter = new ObjectList();
        this.str = new ObjectList();
        this.lineCount = 0;
        this.layout();
        this.backbtnHand = new MenuOption(Texts.backLabel, this, 0);
        this.backbtnHand.setPosition(Game.screenWidth / 2 - MenuOption.buttonWidth / 2, this.menOffY + this.menPh + 4);
    }

    public static CharacterPanel getInstance() {
        if (polX == null) {
            polX = new CharacterPanel();
            return polX;
        }
        return polX;
    }

    /**
     * Sets the grid and popup geometry from the screen mode. cellSize is 26, 24 or 22 px, the grid
     * has five columns, and menPw is the grid width plus 12. For example, 24 × 5 + 12 gives 132.
     */
    public final void layout() {
        this.cellSize = 26;
        this.columns = 5;
        if (!Game.wideMode) {
            this.cellSize = 24;
            if (Game.smallMode) {
                this.cellSize = 22;
            }
            this.menPw = this.cellSize * this.columns + 12;
            this.menOffX = Game.screenWidth / 2 - this.menPw / 2;
            if (this.menOffX < 2) {
                this.menOffX = 2;
            }
        } else {
            this.cellSize = 22;
            this.menPw = this.cellSize * this.columns + 12;
            this.menOffX = Game.screenWidth / 2 - this.menPw;
        }
        if (this.menOffX < 2) {
            this.menOffX = 2;
        }
        if (Game.wideMode) {
            // in wide mode the detail popup sits to the right of the grid
            this.menDeypX = this.menOffX + this.menPw + 2;
            this.menDeypW = this.menPw;
            // The popup is narrowed to fit the screen, and the grid then takes the width that
            // remains.
            if (this.menDeypX + this.menDeypW > Game.screenWidth - 2) {
                this.menDeypW = Game.screenWidth - this.menDeypX;
                this.menPw = Game.screenWidth - this.menDeypW - 2;
            }
            --this.menDeypW;
        }
        this.menPh = this.cellSize * (this.columns + 3);
        // The panel height is eight cells, shrunk when it would cover the bottom bar.
        if (this.menPh > Game.screenHeight - SoftKeyScreen.softKeyAreaHeight + 2) {
            this.menPh = Game.screenHeight - SoftKeyScreen.softKeyAreaHeight + (Game.wideMode ? 8 : 0);
        }
        this.menOffY = Game.screenHeight / 2 - this.menPh / 2 - 12;
        this.slotsX = this.menOffX;
        final int playerX = this.menOffY + this.menPh - 2 * this.cellSize - 3;
        this.selX = new int[15];
        this.selY = new int[15];
        final int aselY = this.slotsX - (Game.wideMode ? 0 : 2);
        this.upY = this.cellSize;
        if (Game.screenHeight > 200) {
            this.upY = 35;
        }
        if (Game.wideMode) {
            this.menDeypY = this.menOffY + this.upY;
            this.menDeypH = this.menPh - this.upY + 2;
        }
        // The loop below overwrites these two entries.
        this.selX[0] = aselY;
        this.selY[0] = playerX - this.cellSize;
        this.selX[1] = aselY + this.cellSize;
        this.selY[1] = playerX - this.cellSize;
        for (int i = 0; i < this.selX.length; ++i) {
            // A cell centre is the row origin plus column × cellSize, a 13 px offset, and 2 px of
            // gap per column. Rows are 15 / 5 = 3, starting one cell above playerX.
            this.selX[i] = aselY + i % 5 * this.cellSize + 13 + (Game.wideMode ? 0 : 2) + 2 * (i % 5 + 1);
            this.selY[i] = playerX + 1 + i / 5 * this.cellSize - this.cellSize;
        }
        this.infoX = aselY + 2 * this.cellSize + 2;
        this.infoY = this.menOffY + this.upY;
        this.infoWidth = this.menPw - 2 * this.cellSize - 4;
        this.infoHeight = this.menPh - this.upY - 2 * this.cellSize;
        // Two px are added after the info box sizes are fixed, so they do not include this extra
        // height.
        this.menPh += 2;
    }

    public final void refresh() {
        super.refresh();
        this.rebuildInfo();
    }

    /**
     * Rebuilds the title and stat strings and the slot buttons. With no avatar, as after Back,
     * only the slot buttons are rebuilt, and they stay empty.
     */
    private void rebuildInfo() {
        this.listCharacter.clear();
        this.str.clear();
        final String[] list = new String[50];
        if (CharacterPanel.getCharacter != null) {
            this.titleRank = new String[2];
            this.titleRank[0] = CharacterPanel.getCharacter.name;
            this.str.add(new TextLines(new String[]{CharacterPanel.getCharacter.name}, 0));
            // This string is built and then discarded.
            new StringBuffer("charFocus ").append(getCharacter).toString();
            this.titleRank[1] = new StringBuffer("Lv ").append(CharacterPanel.getCharacter.level).toString();
            this.str.add(new TextLines(new String[]{new StringBuffer("Lv: ").append(CharacterPanel.getCharacter.level).toString()}, 0));
            list[0] = new StringBuffer("HP: ").append(CharacterPanel.getCharacter.hp).append("/").append(CharacterPanel.getCharacter.maxHp).toString();
            list[1] = new StringBuffer("MP: ").append(CharacterPanel.getCharacter.mp).append("/").append(CharacterPanel.getCharacter.maxMp).toString();
            this.str.add(new TextLines(new String[]{new StringBuffer("HP: ").append(CharacterPanel.getCharacter.hp).append("/").append(CharacterPanel.getCharacter.maxHp).toString()}, 0));
            this.str.add(new TextLines(new String[]{new StringBuffer("MP: ").append(CharacterPanel.getCharacter.mp).append("/").append(CharacterPanel.getCharacter.maxMp).toString()}, 0));
        }
        // Each building entry becomes one text line. The template's '#' marks are filled with the
        // primary value and then the secondary value, and hidden, percent, locked or counted types
        // follow the other branch.
        if (BattleScreen.gameState != null) {
            for (int i = 0; i < BattleScreen.gameState.buildingTypes.size(); ++i) {
                final ItemStat buildingData = (ItemStat) BattleScreen.gameState.buildingTypes.get(i);
                String[] array = new String[1];
                final ObjectList textList = new ObjectList();
                if (buildingData.secondary > 0) {
                    array = new String[2];
                }
                final ItemInfo itemText = (ItemInfo) Registry.items.get(buildingData.typeIndex);
                if (!itemText.isPercent() && !itemText.isTenths() && !itemText.isPercentTenths() && !itemText.isOneLine()) {
                    array[0] = Geometry.replace(itemText.name, "#", itemText.isTenthsFirst() ? Geometry.formatValue(buildingData.primary) : String.valueOf(buildingData.primary));
                    array[0] = Geometry.replace(array[0], "#", String.valueOf(buildingData.secondary));
                    textList.add(new TextLines(new String[]{array[0]}, itemText.color));
                } else {
                    if (itemText.isOneLine()) {
                        array = new String[1];
                    }
                    array[0] = Geometry.replace(itemText.name, "#", itemText.isTenths() ? Geometry.formatValue(buildingData.primary) : String.valueOf(buildingData.primary));
                    if (itemText.isOneLine()) {
                        array = new String[1];
                    }
                    array[0] = Geometry.replace(itemText.name, "#", !itemText.isTenths() && !itemText.isTenthsFirst() ? String.valueOf(buildingData.primary) : Geometry.formatValue(buildingData.primary));
                    if (buildingData.secondary > 0) {
                        String string = String.valueOf(buildingData.secondary);
                        if (itemText.isTenths()) {
                            string = Geometry.formatValue(buildingData.secondary);
                        }
                        if (itemText.isOneLine()) {
                            array[0] = Geometry.replace(array[0], "#", string);
                            textList.add(new TextLines(new String[]{array[0]}, itemText.color));
                        } else {
                            array[1] = Geometry.replace(new StringBuffer(String.valueOf(itemText.name)).append(" ").append(Texts.suffix).toString(), "#", string);
                            textList.add(new TextLines(new String[]{array[1]}, itemText.color));
                        }
                    } else {
                        textList.add(new TextLines(new String[]{array[0]}, itemText.color));
                    }
                }
                for (int i2 = 0; i2 < textList.size(); ++i2) {
                    this.str.add(textList.get(i2));
                }
            }
        }
        SoftKeyScreen.focusIndex = -1;
        this.aTexteWorker = false;
        this.usedTab = false;
        int n = 0;
        // The button index counts null slots too, so it always equals the position in characters.
        // handleInput and selectSlot compare it with the tapped cell index.
        if (CharacterPanel.getCharacter != null && CharacterPanel.getCharacter.characters != null) {
            final int length = CharacterPanel.getCharacter.characters.length;
            for (int j = 0; j < length; ++j) {
                final int n2 = n;
                final Character character;
                if ((character = CharacterPanel.getCharacter.characters[j]) != null) {
                    final ActionData actionData = new ActionData();
                    actionData.character = character;
                    actionData.index = n2;
                    this.listCharacter.add(new MenuOption("", this, 45, actionData, actionData));
                }
                ++n;
            }
        }
        this.setButtons(this.listCharacter);
        this.centerSoftKey = new MenuOption("Ch\u1ecdn", this, 2);
        if (Game.wideMode) {
            this.centerSoftKey.label = "";
            this.centerSoftKey.delay = 1000;
        }
    }

    private void setButtons(ObjectList list) {
        this.listCharacter = list;
        this.selectSlot();
    }

    public final void attach(SoftKeyScreen poiseSeconds) {
        super.attach(poiseSeconds);
        this.rebuildInfo();
    }

    public final void update() {
        if (this.parent != null) {
            this.parent.update();
        }
        if (Game.wideMode && this.backbtnHand != null && this.updateSoftKey(this.backbtnHand)) {
            Game.pointerPressed[0] = false;
            if (this.backbtnHand != null) {
                this.backbtnHand.activate();
            }
        }
        if (CharacterPanel.getCharacter != null) {
            CharacterPanel.getCharacter.update();
        }
        // retry building the slot buttons while the list is still empty
        if (this.listCharacter.size() == 0 && Game.ticks % 33 == 0) {
            int n = 0;
            if (CharacterPanel.getCharacter != null && CharacterPanel.getCharacter.characters != null) {
                final int length = CharacterPanel.getCharacter.characters.length;
                for (int j = 0; j < length; ++j) {
                    final int n2 = n;
                    final Character characterData;
                    if ((characterData = CharacterPanel.getCharacter.characters[j]) != null) {
                        final ActionData actionData = new ActionData();
                        actionData.character = characterData;
                        actionData.index = n2;
                        this.listCharacter.add(new MenuOption("", this, 45, actionData, actionData));
                    }
                    ++n;
                }
            }
            this.setButtons(this.listCharacter);
        }
        // tick toggles between 0 and 1 every three frames.
        if (Game.ticks % 3 == 0) {
            ++this.tick;
            if (this.tick >= 2) {
                this.tick = 0;
            }
        }
        // Every 80 frames, while the shown item has more than one frame, a sweep across the marks
        // starts.
        if (Game.ticks % 80 == 0 && this.plus > 1) {
            this.closeWhithCloseTime = true;
        }
        // The sweep moves one mark every two frames. It stops after frams + 2 steps, so the last
        // trailing overlay can leave the row first.
        if (this.closeWhithCloseTime && Game.ticks % 2 == 0) {
            ++this.aframPauseTime;
            if (this.aframPauseTime > this.frams + 2) {
                this.aframPauseTime = 0;
                this.closeWhithCloseTime = false;
            }
        }
        // Both keys close the panel through the back button.
        if (Game.isKeyPressed(13) || Game.isKeyPressed(5)) {
            this.backbtnHand.activate();
        }
        super.update();
    }

    public final void handleKeys() {
        if (Game.modalScreen != null) {
            return;
        }
        if (Game.wideMode) {
            if (Game.modalScreen == null) {
                for (int i = 0; i < this.selX.length; ++i) {
                    // Only the first tapped cell counts. The hit box is 21 by 21, and its left
                    // edge is half a cell left of selX because selX is the cell centre.
                    if (Game.isPointerOver(this.selX[i] - this.cellSize / 2, this.selY[i], 21, 21, 0) && Game.isTap()) {
                        SoftKeyScreen.focusIndex = i;
                        this.aTexteWorker = false;
                        // The slot's action runs only when the focus moves to a different cell.
                        // Tapping the same cell again does not reopen its popup.
                        if (Game.pointerPressed[0] && Game.pointerReleased[0] && this.noteIndex != SoftKeyScreen.focusIndex) {
                            this.selectSlot();
                            this.getActFounData.activate();
                            this.noteIndex = SoftKeyScreen.focusIndex;
                        }
                        break;
                    }
                }
            }
        }
        // The left and right keys move the focus over the cells; selectSlot arms the focused
        // slot's popup, which opens when closeTimer has counted down to 1.
        if (Game.isKeyPressed(4) || Game.isKeyPressed(6)) {
            SoftKeyScreen.focusIndex = (SoftKeyScreen.focusIndex + (Game.isKeyPressed(6) ? 1 : this.selX.length - 1)) % this.selX.length;
            this.selectSlot();
        }
        if (this.menu != null) {
            this.menu.updateScroll();
            this.menu.handleKeys();
        }
        --this.closeTimer;
        if (this.closeTimer <= 0) {
            this.closeTimer = 0;
        }
        final MenuOption menuOption = this.getActFounData;
        if (this.closeTimer == 1 && !this.runButton && menuOption != null) {
            menuOption.activate();
            this.runButton = true;
        }
        super.handleKeys();
    }

    public final void paint(Graphics g) {
        if (this.parent != null) {
            this.parent.paint(g);
        }
        Game.clip(g);
        // The background tiles are 32 px, and one extra tile per row and column covers the
        // remainder. The clip trims them to the panel.
        g.setClip(this.menOffX, this.menOffY + 3, this.menPw + this.menDeypW + 3, this.menPh - 3);
        for (int i = 0; i < (this.menPw + this.menDeypW) / 32 + 1; ++i) {
            for (int j = 0; j < this.menPh / 32 + 1; ++j) {
                g.drawImage(BattleScreen.barTile, this.menOffX + (i << 5), this.menOffY + (j << 5) - 5, 0);
            }
        }
        // In wide mode the frame spans both the grid and the popup to its right.
        final int n2 = (Game.wideMode ? this.menDeypX + this.menDeypW - this.menOffX : this.menPw) - 2;
        if (Game.screenWidth > 200) {
            g.setColor(-11262464);
            final int frameY = this.menOffY + this.upY;
            final int frameHeight = this.menPh - this.upY - 1;
            final int frameWidth = n2 + 2;
            g.setColor(-9751532);
            g.fillRect(this.menOffX, frameY, frameWidth, frameHeight);
            g.fillRect(this.menOffX + 2, frameY + 2, frameWidth - 4, frameHeight - 4);
            g.setColor(-4034289);
            g.fillRect(this.menOffX + 1, frameY + 1, frameWidth - 2, frameHeight - 2);
            g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 7, this.menOffX + n2 + 3, this.menOffY + this.menPh, 40);
            g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 1, this.menOffX, this.menOffY + this.menPh, 36);
            g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 0, this.menOffX, this.menOffY + this.upY, 20);
            g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 2, this.menOffX + n2 + 3, this.menOffY + this.upY, 24);
        }
        Game.clip(g);
        int n18 = (Game.wideMode ? this.menDeypX + this.menDeypW - 1 : this.menPw + this.menOffX) - this.menOffX + 2;
        if (!Game.wideMode) {
            n18 = this.menPw;
        }
        g.setColor(-9751532);
        g.fillRect(this.menOffX, this.menOffY + 2, n18 - 1, this.upY - 5);
        g.setColor(-4034800);
        g.fillRect(this.menOffX + 1, this.menOffY + 2 + 1, n18 - 3, this.upY - 7);
        g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 7, this.menOffX + n18, this.menOffY + this.upY - 2, 40);
        g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 1, this.menOffX, this.menOffY + this.upY - 2, 36);
        g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 0, this.menOffX, this.menOffY + 2, 20);
        g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 2, this.menOffX + n18, this.menOffY + 2, 24);
        for (int l = 0; l < 7; ++l) {
            g.drawRegion(BattleScreen.panelImages[5], 0, 25, 12, 25, 0, Game.centerX - 42 + l * 12, this.menOffY + this.upY / 2, 6);
        }
        g.drawRegion(BattleScreen.panelImages[5], 0, 0, 12, 25, 0, Game.centerX - 44, this.menOffY + this.upY / 2, 6);
        int n19 = 0;
        if (!DisplaySettings.alignedTitle) {
            n19 = -1;
        }
        g.drawRegion(BattleScreen.panelImages[5], 0, 0, 12, 25, 2, Game.centerX + 44, this.menOffY + this.upY / 2 + 1 + n19, 10);
        Renderer.fontLarge.drawString(g, this.titleRank[0], Game.screenWidth / 2, this.menOffY + this.upY / 2 - 6, 2, false);
        final int n20 = this.infoX + 12;
        final int boxWidth = this.infoWidth + 2 - 12;
        final int playerX = this.infoY + 2;
        final int boxHeight = this.infoHeight - 4 - this.cellSize;
        g.setColor(-13232632);
        g.drawRect(n20, playerX, boxWidth, boxHeight);
        g.setColor(-1596632);
        g.drawRect(n20 + 1, playerX + 1, boxWidth - 2, boxHeight - 2);
        g.setColor(-13232632);
        g.drawRect(n20 + 2, playerX + 2, boxWidth - 4, boxHeight - 4);
        g.setColor(-14864849);
        g.drawRect(n20 + 3, playerX + 3, boxWidth - 6, boxHeight - 6);
        g.drawRegion(BattleScreen.panelImages[6], 0, 0, 9, 9, 7, n20 + boxWidth, playerX + boxHeight, 40);
        g.drawRegion(BattleScreen.panelImages[6], 0, 0, 9, 9, 1, n20, playerX + boxHeight, 36);
        g.drawRegion(BattleScreen.panelImages[6], 0, 0, 9, 9, 0, n20, playerX, 20);
        g.drawRegion(BattleScreen.panelImages[6], 0, 0, 9, 9, 2, n20 + boxWidth, playerX, 24);
        if (Game.screenWidth > 200) {
            g.setColor(-9751532);
            g.drawRect(this.slotsX + 3 + 2, playerX + 3, 2 * this.cellSize + 9, boxHeight - 6);
            g.drawRect(this.slotsX + 3, playerX, 2 * this.cellSize - 3, boxHeight);
            g.setColor(-4891370);
            g.drawLine(this.slotsX + 6 + 2, playerX + 3 + boxHeight - 6 + 1, this.slotsX + 2 * this.cellSize - 3, playerX + 3 + boxHeight - 6 + 1);
            g.setColor(-12246258);
            g.drawRect(this.slotsX + 3 + 2, playerX + 3, 2 * this.cellSize + 6, boxHeight - 6);
            g.setColor(-110);
            g.drawRect(this.slotsX + 3 + 2, playerX + 1, 2 * this.cellSize + 6, 1);
            g.setColor(-4034289);
            g.drawRect(this.slotsX + 1 + 2, playerX + 16, 1, boxHeight - 18);
            g.drawRect(this.slotsX - 2 + 2 * this.cellSize + 12 + 2, playerX + 16, 1, boxHeight - 18);
            g.drawRegion(BattleScreen.panelImages[4], 0, 0, 16, 16, 0, this.slotsX + 2, playerX, 20);
            g.drawRegion(BattleScreen.panelImages[4], 0, 0, 16, 16, 2, this.slotsX + 2 + 2 * this.cellSize + 12, playerX, 24);
            final int boxBottom = playerX + boxHeight;
            g.drawRegion(BattleScreen.panelImages[4], 0, 16, 16, 16, 0, this.slotsX + 2, boxBottom, 36);
            g.drawRegion(BattleScreen.panelImages[4], 0, 16, 16, 16, 2, this.slotsX + 2 + 2 * this.cellSize + 12, boxBottom, 40);
        }
        g.drawImage(BattleScreen.hudFrame, this.slotsX + 6 * this.cellSize / 2 - 4, this.menOffY + this.menPh - 2 * this.cellSize - this.cellSize / 2 - (Game.compactFonts ? 24 : 38) - 30, 0);
        if (CharacterPanel.getCharacter != null) {
            g.drawRegion(BattleScreen.cursorImage, 0, 0, Graphics.getImageWidth(BattleScreen.cursorImage), Graphics.getImageHeight(BattleScreen.cursorImage) / 3, 0, this.slotsX + 6 * this.cellSize / 2 - 4, this.menOffY + this.menPh - 2 * this.cellSize - this.cellSize / 2 - (Game.compactFonts ? 24 : 38) - 30 - 3 + 12, 0);
            Renderer.fontSmall.drawString(g, String.valueOf(CharacterPanel.getCharacter.level), this.slotsX + 6 * this.cellSize / 2 + 6, this.menOffY + this.menPh - 2 * this.cellSize - this.cellSize / 2 - (Game.compactFonts ? 24 : 38) - 30 - 1, 0, false);
            Renderer.fontSmall.drawString(g, new StringBuffer(String.valueOf(BattleScreen.formatStat(CharacterPanel.getCharacter.hp))).append("/").append(BattleScreen.formatStat(CharacterPanel.getCharacter.maxHp)).toString(), this.slotsX + 6 * this.cellSize / 2 + 6, this.menOffY + this.menPh - 2 * this.cellSize - this.cellSize / 2 - (Game.compactFonts ? 24 : 38) - 30 - 1 + 12, 0, false);
            g.drawRegion(BattleScreen.cursorImage, 0, Graphics.getImageHeight(BattleScreen.cursorImage) / 3, Graphics.getImageWidth(BattleScreen.cursorImage), Graphics.getImageHeight(BattleScreen.cursorImage) / 3, 0, this.slotsX + 6 * this.cellSize / 2 - 4, this.menOffY + this.menPh - 2 * this.cellSize - this.cellSize / 2 - (Game.compactFonts ? 24 : 38) - 30 - 4 + 24, 0);
            Renderer.fontSmall.drawString(g, new StringBuffer(String.valueOf(BattleScreen.formatStat(CharacterPanel.getCharacter.mp))).append("/").append(BattleScreen.formatStat(CharacterPanel.getCharacter.maxMp)).toString(), this.slotsX + 6 * this.cellSize / 2 + 6, this.menOffY + this.menPh - 2 * this.cellSize - this.cellSize / 2 - (Game.compactFonts ? 24 : 38) - 30 - 1 + 24, 0, false);
        }
        if (CharacterPanel.getCharacter != null) {
            // The else branch repeats the same test and cannot run.
            CharacterPanel.getCharacter.draw(g, this.slotsX + 2 * this.cellSize / 2 - 1 + 6, this.menOffY + this.menPh - 2 * this.cellSize - (Game.compactFonts ? 24 : 38));
        } else if (CharacterPanel.getCharacter != null) {
            CharacterPanel.getCharacter.draw(g, this.slotsX + 2 * this.cellSize / 2 - 1 + 6, this.menOffY + this.menPh - 3 * this.cellSize - (Game.compactFonts ? 24 : 38) + this.cellSize);
        }
        for (int n22 = 0; n22 < this.selX.length; ++n22) {
            g.drawImage(BattleScreen.slotFrame, this.selX[n22], this.selY[n22] + this.cellSize / 2, 3);
        }
        if (CharacterPanel.getCharacter != null) {
            for (int n23 = 0; n23 < CharacterPanel.getCharacter.slots.length; ++n23) {
                // empty slots show a placeholder icon
                if (CharacterPanel.getCharacter == null || CharacterPanel.getCharacter.characters == null || this.slotsroderX[n23] < 0 || this.slotsroderX[n23] >= CharacterPanel.getCharacter.characters.length || CharacterPanel.getCharacter.characters[this.slotsroderX[n23]] == null) {
                    if (BattleScreen.imgRock != null && n23 < 12) {
                        // Placeholder icons are stacked 17 px apart in imgRock, starting at the
                        // second tile. Tile 0 is the generic icon used for other cases.
                        g.drawRegion(BattleScreen.imgRock, 0, (n23 + 1) * 17, 17, 17, 0, this.selX[this.slotsroderX[n23]], this.selY[this.slotsroderX[n23]] + this.cellSize / 2, 3);
                    } else if (this.slotsroderX[n23] != -1) {
                        g.drawRegion(BattleScreen.imgRock, 0, 0, 17, 17, 0, this.selX[this.slotsroderX[n23]], this.selY[this.slotsroderX[n23]] + this.cellSize / 2, 3);
                    }
                }
                if (n23 == 2 && BattleScreen.imgRock != null && n23 < 12) {
                    g.drawRegion(BattleScreen.imgRock, 0, (n23 + 1) * 17, 17, 17, 0, this.selX[4], this.selY[4] + this.cellSize / 2, 3);
                }
            }
            for (int n24 = 0; n24 < this.selX.length; ++n24) {
                // Each icon is drawn at the cell with the same index. slotsroderX only picks
                // placeholders.
                if (CharacterPanel.getCharacter != null && CharacterPanel.getCharacter.characters != null && n24 < CharacterPanel.getCharacter.characters.length && CharacterPanel.getCharacter.characters[n24] != null) {
                    CharacterPanel.getCharacter.characters[n24].drawLarge(g, this.selX[n24], this.selY[n24] + this.cellSize / 2);
                }
            }
        }
        if (SoftKeyScreen.focusIndex >= 0 && SoftKeyScreen.focusIndex < this.selX.length) {
            // The two half-cell terms cancel out, so the highlight is centred on selX.
            final int n25 = this.selX[SoftKeyScreen.focusIndex] - this.cellSize / 2 + this.cellSize / 2;
            final int n26 = this.selY[SoftKeyScreen.focusIndex] + this.cellSize / 2;
            g.drawImage(BattleScreen.imgItemsBig[0], n25, n26, 3);
        }
        this.drawPopup(g);
        if (this.backbtnHand != null) {
            this.backbtnHand.draw(g);
        }
        super.paint(g);
    }

    private void runormalScreen() {
        this.menu.reset();
        this.opacity = false;
        if (!Game.wideMode) {
            this.menDeypH = 0;
            this.menDeypW = 0;
            this.menDeypX = this.slotsX;
        }
        this.isOver = false;
    }

    private void drawPopup(Graphics g) {
        Game.clip(g);
        // Wide mode always draws the popup frame. Narrow mode draws it only while a popup is open.
        int n = Game.wideMode ? 1 : 0;
        if (this.opacity) {
            n = 1;
        }
        if (n != 0) {
            g.setColor(-9751532);
            g.drawRect(this.menDeypX, this.menDeypY, this.menDeypW, this.menDeypH);
            g.setColor(-4034289);
            g.drawRect(this.menDeypX + 1, this.menDeypY + 1, this.menDeypW - 2, this.menDeypH - 2);
            g.setColor(-9751532);
            g.drawRect(this.menDeypX + 2, this.menDeypY + 2, this.menDeypW - 4, this.menDeypH - 4);
            g.setColor(-16114410);
            g.drawRect(this.menDeypX + 3, this.menDeypY + 3, this.menDeypW - 6, this.menDeypH - 6);
            if (Game.wideMode) {
                g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 7, this.menDeypX + this.menDeypW, this.menDeypY + this.menDeypH, 40);
                g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 1, this.menDeypX, this.menDeypY + this.menDeypH, 36);
                g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 0, this.menDeypX, this.menDeypY, 20);
                g.drawRegion(BattleScreen.panelImages[1], 0, 0, 8, 8, 2, this.menDeypX + this.menDeypW, this.menDeypY, 24);
            }
        }
        if (!this.opacity) {
            return;
        }
        int n4 = 0;
        // Room is two lines more than the content needs. The height leaves 8 px for the border.
        this.menu.setup(this.lineCount + 2, this.lineHeight, this.menDeypX, this.menDeypY, this.menDeypW, this.menDeypH - 8, true, 0);
        this.menu.beginClip(g, this.menu.x, this.menu.y + 2, this.menu.width, this.menu.height + 4);
        for (int j = 0; j < this.entries.size(); ++j) {
            final TextLines textLines;
            if ((textLines = (TextLines) this.entries.get(j)).lines != null) {
                final Renderer renderer = textLines.font;
                // the second entry carries the upgrade marks
                if (j == 1) {
                    // The mark row takes one line of height before the entry's text, so every
                    // later line moves down by lineHeight.
                    if (this.frams > 0) {
                        n4 += this.lineHeight;
                        if (this.plus > 1) {
                            for (int k = 0; k < this.frams; ++k) {
                                g.drawRegion(BattleScreen.imgSword, 0, 0, 10, 10, 0, this.menDeypX + 15 + k * 11, this.menDeypY + n4 + 3, 3);
                            }
                        }
                    }
                    if (this.finalFram) {
                        // The end mark sits just after the full marks, which start 11 px apart
                        // from menDeypX + 15. When plus is 1 or less it sits at the first position
                        // instead.
                        g.drawRegion(BattleScreen.imgSword, 0, 40, 10, 10, 0, this.menDeypX + 15 + ((this.plus > 1) ? (this.frams * 11) : 0), this.menDeypY + n4 + 3, 3);
                    }
                    // The sweep draws three overlays one step apart, lagging by 0, 1 and 2 marks.
                    // Each is bounded so that it never lands past the last mark.
                    if (this.closeWhithCloseTime) {
                        if (this.aframPauseTime < this.frams) {
                            g.drawRegion(BattleScreen.imgSword, 0, 10, 10, 10, 0, this.menDeypX + 15 + this.aframPauseTime * 11, this.menDeypY + n4 + 3, 3);
                        }
                        if (this.aframPauseTime > 0 && this.aframPauseTime < this.frams + 1) {
                            g.drawRegion(BattleScreen.imgSword, 0, 20, 10, 10, 0, this.menDeypX + 15 + (this.aframPauseTime - 1) * 11, this.menDeypY + n4 + 3, 3);
                        }
                        if (this.aframPauseTime >= 2 && this.aframPauseTime < this.frams + 2) {
                            g.drawRegion(BattleScreen.imgSword, 0, 30, 10, 10, 0, this.menDeypX + 15 + (this.aframPauseTime - 2) * 11, this.menDeypY + n4 + 3, 3);
                        }
                    }
                }
                if (textLines.lines != null) {
                    for (int l = 0; l < textLines.lines.length; ++l) {
                        renderer.drawString(g, textLines.lines[l], this.menDeypX + 10, this.menDeypY + 10 + n4, 0, true);
                        n4 += this.lineHeight;
                    }
                }
            }
        }
        Game.clip(g);
        if (this.isOver) {
            g.drawImage(BattleScreen.arrowImages[2], this.menDeypX + this.menDeypW - 3, this.menDeypY + this.menDeypH - 13, 24);
            g.drawRegion(BattleScreen.arrowImages[2], 0, 0, 7, 5, 3, this.menDeypX + this.menDeypW - 3, this.menDeypY + 5, 24);
        }
    }

    /**
     * Resets the popup, then picks the button whose index equals DevWorld.focusIndex. A dummy
     * option with id -100 is kept when no button matches, so getActFounData is never null after
     * this.
     */
    private void selectSlot() {
        this.getActFounData = new MenuOption("", Game.canvas, -100);
        this.runormalScreen();
        for (int i = 0; i < this.listCharacter.size(); ++i) {
            final MenuOption menuOption;
            // If several buttons share the focused index, the last match wins.
            if ((menuOption = (MenuOption) this.listCharacter.get(i)) != null && menuOption.data != null && ((ActionData) menuOption.data).index == SoftKeyScreen.focusIndex) {
                this.getActFounData = menuOption;
            }
        }
        this.closeTimer = 15;
        this.runButton = false;
    }

    public final void onAction(int n, Object it) {
        // These are the pixel coordinates of the focused grid cell, five columns wide. They place
        // the narrow-mode popup next to that cell.
        final int n2 = this.menOffX + this.cellSize / 2 + SoftKeyScreen.focusIndex % this.columns * this.cellSize + 16;
        final int n4 = 11 + this.menOffY + SoftKeyScreen.focusIndex / this.columns * this.cellSize + this.cellSize * 3 / 2 + this.cellSize - 1;
        switch (n) {
            case 0: {
                // Back clears the shown avatar. render, update and rebuildInfo leave out what they
                // draw or build from it, so the panel may still be refreshed after this.
                CharacterPanel.getCharacter = null;
                this.runormalScreen();
                this.parent.refresh();
                return;
            }
            case 45: {
                if (it != null) {
                    final Character character = ((ActionData) it).character;
                    // If buildMenu returns null, no popup opens and all popup state is left as it
                    // was.
                    final ObjectList buildMenu = character.buildMenu(null, false);
                    if (buildMenu != null) {
                        this.runormalScreen();
                        this.opacity = true;
                        if (!Game.wideMode) {
                            this.menDeypX = n2 + this.cellSize / 2;
                            this.menDeypY = n4 + this.cellSize / 2;
                        } else {
                            this.menDeypY = this.menOffY + this.upY;
                            this.menDeypH = this.menPh - this.upY;
                        }
                        if (!Game.wideMode) {
                            this.menDeypW = 6 * this.cellSize;
                        }
                        this.lineCount = 0;
                        int n5 = 0;
                        this.entries = buildMenu;
                        for (int i = 0; i < this.entries.size(); ++i) {
                            final TextLines lines;
                            if ((lines = (TextLines) buildMenu.get(i)).lines != null) {
                                if (i == 0) {
                                    // The first entry is wrapped as a title and the rest as detail
                                    // text, each to the popup width minus 20 px of padding.
                                    lines.setLines(Renderer.wrapper.wrap(lines.lines[0], this.menDeypW - 20), Character.rankRenderer((int) lines.fontSize));
                                } else {
                                    lines.setLines(Renderer.label.wrap(lines.lines[0], this.menDeypW - 20), Character.altRankRenderer(lines.fontSize));
                                }
                                this.lineCount += lines.lines.length;
                                final int max = lines.getMaxWidth();
                                n5 = n5 > max ? n5 : max;
                            } else {
                                ++this.lineCount;
                            }
                        }
                        // In narrow mode the popup shrinks to its widest wrapped line and the 10 px
                        // of padding on each side.
                        if (!Game.wideMode) {
                            this.menDeypW = n5 + 20;
                        }
                        if (!Game.wideMode) {
                            // Height is lines times lineHeight plus 6, capped at 140 px. For
                            // example, 15 lines × 12 + 6 gives 186, which is cut to 140, so the
                            // scroll arrows turn on.
                            this.menDeypH = this.lineCount * this.lineHeight + 6;
                            if (this.menDeypH > 140) {
                                this.menDeypH = 140;
                            }
                            // A popup that runs past the right edge is moved left by the overflow
                            // plus a 4 px margin, then clamped to x ≥ 4.
                            if (this.menDeypX + this.menDeypW > Game.screenWidth) {
                                final int overflow = this.menDeypX + this.menDeypW - Game.screenWidth;
                                this.menDeypX -= overflow + 4;
                            }
                            if (this.menDeypX < 4) {
                                this.menDeypX = 4;
                            }
                            // A popup that runs below the bottom bar is moved up by the overflow,
                            // then clamped to y ≥ 4.
                            if (this.menDeypY + this.menDeypH > Game.screenHeight - SoftKeyScreen.softKeyAreaHeight) {
                                final int overflow = this.menDeypY + this.menDeypH - (Game.screenHeight - SoftKeyScreen.softKeyAreaHeight);
                                this.menDeypY -= overflow;
                            }
                            if (this.menDeypY < 4) {
                                this.menDeypY = 4;
                            }
                            if (this.menDeypH < this.lineCount * this.lineHeight + 6) {
                                this.isOver = true;
                            }
                        }
                        this.frams = character.frame;
                        // A frame of 15 is raised to 16, so it shows as eight full marks instead
                        // of seven plus a half mark.
                        if (this.frams == 15) {
                            this.frams = 16;
                        }
                        this.plus = 0;
                        // plus keeps the raw frame count before it is halved; drawPopup and update
                        // compare plus against 1 to decide whether the row of marks and the sweep
                        // animation appear at all.
                        this.plus = this.frams;
                        // An odd frame count draws an extra end mark after the full marks.
                        this.finalFram = this.frams % 2 != 0;
                        // Each mark stands for two frames. For example, frame 7 gives frams 3 with
                        // finalFram set, and frame 16 gives frams 8.
                        this.frams /= 2;
                        // A single frame would halve to zero, so it is forced to one mark.
                        if (this.plus == 1) {
                            this.frams = 1;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public final void drawOverlay(Graphics g, int n, int n2, int n3, Object it) {
    }
}
