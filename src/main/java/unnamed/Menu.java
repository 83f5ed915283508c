/*
 * Runs a centered menu that lists items, reads key and pointer input, draws itself and turns the
 * chosen action into a SessionSender call. Call initMenu or initOptionMenu first. They set mode,
 * size, origin, selection and the buttons, then set active. Each button and option is a MenuOption
 * built with this menu as its handler and an action number (200 for close), and onAction switches
 * on that number together with mode and selectedIndex. While active, handleInput reads Game's key
 * and pointer flags each frame, and draw renders the same state. Mode 1 shows five animated slots,
 * and mode 5 shows a bar of item cells.
 */
package unnamed;

import code.main.Game;

public final class Menu implements ActionHandler {

    /**
     * Top-left corner of the list area, computed so the box is centered on screen; the frame and
     * title are drawn 30 px above it.
     */
    public int originX, originY;

    public int width, height;

    /**
     * Pixel height of one row, used both for drawing and for scroll offsets (selectedIndex *
     * rowHeight); each init resets it to 40 before applying mode overrides.
     */
    public int rowHeight = 40;

    /**
     * Value -1 means no row is selected; in mode 1 the value is a slot index 0..4.
     */
    public int selectedIndex = -1;  // Số thứ tự menu chọn

    /**
     * Scroll and touch tracker for the list; handleInput reads its touchedIndex and dragging to
     * tell a row tap from a drag.
     */
    public MessageView cursor = new MessageView();

    /**
     * Built with action 200, which onAction uses to close, and in mode 1 also to send the chosen
     * slot.
     */
    public MenuOption closeButton;

    /**
     * Built only in mode 1, with action 1; the mode-1 paths in handleInput and render dereference
     * it.
     */
    private MenuOption secondButton;

    /**
     * Built only for option submode 1, with action 2; when present, the select key can also fire
     * in modes other than 0.
     */
    public MenuOption actionButton;

    /**
     * Rows of the menu. Modes 0 and 5 cast them to MenuOption, mode 3 to PartyMember, and actions
     * 100 to 102 to Avatar.
     */
    public ObjectList items = new ObjectList();

    /**
     * Sub-actions built by initOptionMenu, one per label, each with its index as its action. With
     * one entry a row tap runs it directly; with more they open in the popup.
     */
    public ObjectList options = new ObjectList();

    public byte mode;

    /**
     * Set only by initOptionMenu, and sent to the server with complex actions.
     */
    public byte subMode;

    public boolean active;

    /**
     * Shown above the list and also sent as part of complex actions.
     */
    public String title;

    public short spare;

    /**
     * Row count that mode 4 key navigation wraps around, used instead of items.size().
     */
    public int count;

    /**
     * Target and slot sent together with the selection by action 3.
     */
    public int targetId;

    public int slot;

    /**
     * Holds the x centers of the five slots.
     */
    private int[] slotPositions;  // Dùng cho mode 1

    /**
     * Lays out a menu by mode. On a 240x320 screen, mode 0 gives width 140, height 130, origin
     * (50, 95), and the close button at y 95 + 130 + 2 = 227.
     */
    public final void initMenu(ObjectList items, int mode, String title) {
        // Resets scrolling so a reused menu starts at its first row.
        this.cursor.scrollTo(0);
        this.rowHeight = 40;
        this.mode = (byte) mode;    //---------------------- MODE
        this.items = items;
        this.width = 140;          //---------------------- CHIEU RONG
        this.height = 130;

        if (mode == 1) {
            this.width = 170;
            this.height = Game.screenHeight / 4;
        }

        if (mode == 4) {
            this.width = 200;

            if (width > Game.screenWidth)
            {
                this.width = Game.screenWidth;
            }
        }

        // Centers the box; for example 240 / 2 - 170 / 2 = 35 for a mode 1 menu.
        this.originX = Game.screenWidth / 2 - width / 2;
        this.originY = Game.screenHeight / 2 - height / 2;
        this.closeButton = new MenuOption("Đóng", this, 200);
        this.actionButton = null;
        // Tạo nút đóng
        int buttonX = this.originX + width / 2 - MenuOption.buttonWidth / 2;

        this.selectedIndex = -1;
        // Mode 1 spaces five slots 33 px apart. With originX 35 the centers are 53, 86, 119, 152
        // and 185. The close button moves to the left edge and the second button to the right
        // half.
        if (mode == 1) {
            buttonX = this.originX;
            this.slotPositions = new int[5];

            for (int i = 0; i < this.slotPositions.length; ++i) {
                this.slotPositions[i] = this.originX + 18 + i * 33;
            }

            this.secondButton = new MenuOption(Texts.chooseText, this, 1);
            this.secondButton.setPosition(this.originX + width / 2 + 5, this.originY + this.height + 2);
            // Preselects the player's class, 0-based; onAction later sends selectedIndex + 1, so
            // classIndex 1 selects slot 0 and is sent back as 1.
            this.selectedIndex = BattleScreen.player.classIndex - 1;
        }
        this.closeButton.setPosition(buttonX, this.originY + this.height + 2);
        this.title = title;

        if (mode == 2) {
            this.rowHeight = 50;
        }
        // handleInput does nothing until this flag is set.
        this.active = true; // Active menu
    }

    /**
     * Opens an option menu. The mode is always 2 and the passed mode becomes subMode. Submode 1
     * widens the box to 170 and adds an action button on the right. It moves the close button to
     * the left and preselects from BattleScreen.optionRow.
     */
    public final void initOptionMenu(ObjectList items, int mode, String title, String[] menuItems) {
        this.cursor.scrollTo(0);
        this.subMode = (byte) mode;
        this.mode = 2;
        this.items = items;
        // Clearing first keeps options from a previous opening from piling up.
        this.options.clear();

        if (menuItems != null) {
            for (int i = 0; i < menuItems.length; ++i) {
                this.options.add(new MenuOption(menuItems[i], this, i));
            }
        }

        this.rowHeight = 40;
        this.width = 140;
        this.height = 130;

        if (this.mode == 2 && this.subMode == 1) {
            this.width = 170;
        }

        this.originX = Game.screenWidth / 2 - width / 2;
        this.originY = Game.screenHeight / 2 - height / 2;
        this.closeButton = new MenuOption("Đóng", this, 200);
        this.actionButton = null;
        // Tạo nút đóng
        this.closeButton.setPosition(this.originX + width / 2 - MenuOption.buttonWidth / 2, this.originY + this.height + 2);
        this.title = title;
        this.selectedIndex = -1;

        if (this.mode == 2 && this.subMode == 0) {
            this.rowHeight = 40;
        }

        if (this.mode == 2 && this.subMode == 1) {
            // The action button's action 2 sends a complex action with the selected row in
            // onAction.
            this.actionButton = new MenuOption(Texts.actionText, this, 2);

            if (menuItems != null) {
                if (menuItems.length > 0) {
                    // When labels are given, the button shows the first label instead of the
                    // default text.
                    this.actionButton.label = menuItems[0];
                }
            }

            this.actionButton.setPosition(this.originX + this.width - MenuOption.buttonWidth, this.originY + this.height + 2);
            // The row index is optionRow minus one, so optionRow of 4 selects row 3 and scrolls the cursor
            // to 3 * 35 = 105.
            this.selectedIndex = BattleScreen.optionRow - 1;
            this.rowHeight = 35;
            this.cursor.scrollTo(this.selectedIndex * this.rowHeight);
            this.closeButton.x = this.originX;
        }
        this.active = true; // active menu
    }

    /**
     * Handles one frame of input. Key 12 closes first. Then the select key is handled in mode 0 or
     * with an action button, then a close-button tap. After that come the mode-specific slot, row,
     * key or bar handling.
     */
    public final void handleInput() {
        MenuOption o;   // Các nút
        if (!this.active) {
            return;
        }
        // Returns after closing so no other control reads this frame's keys.
        if (Game.isKeyPressed(12)) {
            if (this.closeButton != null) {
                this.closeButton.activate();
            }
            return;
        }
        if (Game.isKeyPressed(5) && (this.mode == 0 || this.actionButton != null)) {
            MenuOption option;

            // In mode 0 the select key uses the current item, where there is an action button it
            // presses it, then it closes the menu; get is called even while selectedIndex is still
            // -1. In the other modes the select key is taken below.
            if (this.mode == 0 && (option = (MenuOption) this.items.get(this.selectedIndex)) != null) {
                option.activate();
            }

            if (this.actionButton != null) {
                this.actionButton.activate();
            }

            if (this.closeButton != null) {
                this.closeButton.activate();
            }
            return;
        }
        // Đóng menu
        if (this.closeButton != null && Game.isPointerOver(this.closeButton.x, this.closeButton.y, MenuOption.buttonWidth, MenuOption.buttonHeight, 0)
                && Game.popupMenu.visible == false) {
            // Holding the pointer on the close button only highlights it. A full tap activates it,
            // and clearing the pressed and released flags keeps the same tap from reaching other
            // controls; the popup must be hidden for any of this.
            if (Game.pointerHeld[0]) {
                this.closeButton.focused = true;
            }

            // The empty branch means activation needs pressed, released and a tap all at once.
            if (!Game.pointerPressed[0] || !Game.pointerReleased[0] || !Game.isTap()) {
            } else {
                this.closeButton.activate();
                Game.pointerPressed[0] = false;
                Game.pointerReleased[0] = false;    // 1 động tác 1 lần
                return;
            }
        } else if (this.closeButton != null) {
            this.closeButton.focused = false;
        }

        // Mode 1 handles its slots, both buttons and keys here, then returns, so the row and
        // scroll handling below never runs for it.
        if (this.mode == 1) {
            // Chọn ô bằng ngón tay
            for (int i = 0; i < this.slotPositions.length; ++i) {
                // Touching within a 30x30 box around a slot center selects it; slot 0 at x 53
                // covers x 38..68.
                if (Game.isPointerDownIn(this.slotPositions[i] - 15, this.originY + this.height / 2 - 15, 30, 30, 0)
                        && this.selectedIndex != i) {
                    this.selectedIndex = i;
                }
            }

            // A tap on the second button fires action 1.
            if (Game.isPointerOver(this.secondButton.x, this.secondButton.y, MenuOption.buttonWidth, MenuOption.buttonHeight, 0)) {
                if (Game.pointerHeld[0]) {
                    this.secondButton.focused = true;
                }

                if (!Game.pointerPressed[0] || !Game.pointerReleased[0] || !Game.isTap()) {
                } else {
                    this.secondButton.activate();
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                }
            } else {
                this.secondButton.focused = false;
            }

            // Keys 4 and 6 step the slot back and forward, wrapping between 0 and 4.
            if (Game.isKeyPressed(4)) {
                this.selectedIndex--;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 4;  // quay vòng từ 0 về 4
                }
            }

            if (Game.isKeyPressed(6)) {
                this.selectedIndex++;
                if (this.selectedIndex > 4) {
                    this.selectedIndex = 0;
                }
            }

            // Key 13 fires the second button. Keys 12 and 5 close, and with a slot chosen, closing
            // in mode 1 sends it via action 200.
            if (Game.isKeyPressed(13)) {
                this.secondButton.activate();
            }
            if (Game.isKeyPressed(12)) {
                this.closeButton.activate();   // click nút đóng menu
            }
            if (Game.isKeyPressed(5)) {
                this.closeButton.activate();
            }
            // Đóng menu
            if (this.closeButton != null && Game.isPointerOver(this.closeButton.x, this.closeButton.y, MenuOption.buttonWidth, MenuOption.buttonHeight, 0)
                    && Game.popupMenu.visible == false) {
                if (Game.pointerHeld[0]) {
                    this.closeButton.focused = true;
                }

                if (!Game.pointerPressed[0] || !Game.pointerReleased[0] || !Game.isTap()) {
                } else {
                    this.closeButton.activate();
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                    return;
                }
            } else if (this.closeButton != null) {
                this.closeButton.focused = false;
            }
            return;
        } else if (this.mode != 4 && this.mode != 5) {
            this.cursor.update();
        }

        if (this.actionButton != null) {
            // A tap on the action button fires action 2.
            if (Game.isPointerOver(this.actionButton.x, this.actionButton.y, MenuOption.buttonWidth, MenuOption.buttonHeight, 0)) {
                if (Game.pointerHeld[0]) {
                    this.actionButton.focused = true;
                }

                if (!Game.pointerPressed[0] || !Game.pointerReleased[0] || !Game.isTap()) {
                } else {
                    this.actionButton.activate();
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                }
            } else {
                this.actionButton.focused = false;
            }
        }

        if (this.closeButton != null && Game.isPointerOver(this.closeButton.x, this.closeButton.y, MenuOption.buttonWidth, MenuOption.buttonHeight, 0)
                && Game.popupMenu.visible == false) {
            if (Game.pointerHeld[0]) {
                this.closeButton.focused = true;
            }

            if (Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isTap()) {
                this.closeButton.activate();
                Game.pointerPressed[0] = false;
                Game.pointerReleased[0] = false;  // 1 động tác 1 lần
            }
        } else if (this.closeButton != null) {
            this.closeButton.focused = false;
        }

        MenuOption item;
        // Chạm vào dòng: lần đầu chọn, lần sau dùng
        if (Game.pointerReleased[0]) {
            // A row counts as tapped only on release, when the cursor reports a row, no drag is
            // under way, and the pointer lies inside the list box.
            if (this.cursor.touchedIndex != -1 && !this.cursor.dragging) {
                if (this.mode != 1 && this.mode != 5) {
                    if (Game.isPointerDownIn(this.originX, this.originY, this.width, this.height, 0)) {
                        // The first tap on a row only selects it and returns. A second tap on the
                        // selected row uses it. Mode 0 activates the item, and submode 1 presses
                        // the action button. Submode 0 and mode 3 run a lone option or show all
                        // options in the popup.
                        if (this.selectedIndex == this.cursor.touchedIndex) {
                            if (this.mode == 0) {
                                // Click lại chọn tiếp thì dùng
                                MenuOption option;

                                if ((option = (MenuOption) this.items.get(this.selectedIndex)) != null) {
                                    option.activate(); // chọn item
                                }
                            } else if (this.mode == 2) {
                                if (this.subMode == 0) {
                                    if (this.options.size() == 1) {
                                        MenuOption option;
                                        if ((option = (MenuOption) this.options.get(0)) != null) {
                                            option.activate();
                                        }
                                    } else {
                                        // Nhiều submenu thì hiện popup
                                        Game.popupMenu.show(this.options);
                                    }
                                } else if (this.subMode == 1) {
                                    this.actionButton.activate();
                                }
                            } else if (this.mode == 3) {
                                if (this.options.size() == 1) {
                                    MenuOption option;
                                    if ((option = (MenuOption) this.options.get(0)) != null) {
                                        option.activate();
                                    }
                                } else {
                                    // Nhiều submenu thì hiện popup
                                    Game.popupMenu.show(this.options);
                                }
                            }
                        } else {
                            this.selectedIndex = this.cursor.touchedIndex;
                            return;
                        }
                    }
                }
            }
        }

        // Mode 4 moves through count rows, wrapping at both ends, and scrolls 15 px per row, so
        // row 3 scrolls to 45. Keys 5 and 13 close.
        if (this.mode == 4) {
            if (Game.isKeyPressed(2)) {
                this.selectedIndex--;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.count - 1;
                }
                this.cursor.scrollTo(this.selectedIndex * 15);
            }

            if (Game.isKeyPressed(8)) {
                this.selectedIndex++;
                if (this.selectedIndex > this.count - 1) {
                    this.selectedIndex = 0;
                }
                this.cursor.scrollTo(this.selectedIndex * 15);
            }

            if (Game.isKeyPressed(5)) {
                this.closeButton.activate();
            }

            this.cursor.update();
            this.cursor.updateScroll();

            if (Game.isKeyPressed(13)) {
                this.closeButton.activate();
            }
        }

        // Modes 0, 2 and 3 wrap the selection over items.size(). With 4 items, key 2 from row 0
        // selects row 3 and scrolls to 3 * 40 = 120. With no items, key 2 leaves -1.
        if (this.mode != 1 && this.mode != 4 && this.mode != 5) {
            if (Game.isKeyPressed(2)) {
                this.selectedIndex--;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }
                this.cursor.scrollTo(this.selectedIndex * this.rowHeight);
            }

            if (Game.isKeyPressed(8)) {
                this.selectedIndex++;
                if (this.selectedIndex > this.items.size() - 1) {
                    this.selectedIndex = 0;
                }
                this.cursor.scrollTo(this.selectedIndex * this.rowHeight);
            }

            // Mode 0 and any menu with an action button already took key 5 above and returned.
            // Here it serves mode 3 and submode 0 option menus, running the single option or
            // opening the popup.
            if (Game.isKeyPressed(5)) {
                if (this.mode == 0) {
                    // Dùng luôn item đang chọn
                    MenuOption option;

                    if ((option = (MenuOption) this.items.get(this.selectedIndex)) != null) {
                        option.activate();
                    }
                } else if (this.mode == 2) {
                    if (this.options.size() == 1) {
                        MenuOption option;
                        if ((option = (MenuOption) this.options.get(0)) != null) {
                            option.activate();
                        }
                    } else {
                        // Nhiều submenu thì hiện popup
                        Game.popupMenu.show(this.options);
                    }
                } else if (this.mode == 3) {
                    // nếu chỉ 1 submenu thì chọn submenu đó
                    if (this.options.size() == 1) {
                        MenuOption option;
                        if ((option = (MenuOption) this.options.get(0)) != null) {
                            option.activate();
                        }
                    } else {
                        // Nhiều submenu thì hiện popup
                        Game.popupMenu.show(this.options);
                    }
                }
            }

            this.cursor.updateScroll();

            if (Game.isKeyPressed(13)) {
                this.closeButton.activate();
            }
        }


        // The bar ignores input while either auto-move flag is set, the HUD is the current screen,
        // or a modal screen is open.
        if (this.mode == 5) {
            if (BattleScreen.player.autoMoveA || BattleScreen.player.autoMoveB || Game.currentScreen == Hud.getInstance() || Game.modalScreen != null) {
                return;
            }

            // In touch mode each item is hit-tested in a 60x59 box at its own position. A tap
            // selects it, activates it and deactivates the menu.
            if (Game.touchMode) {
                for (int k = 0; k < this.items.size(); ++k) {
                    if ((item = (MenuOption) this.items.get(k)) != null) {
                        if (Game.isPointerOver(item.x, item.y, 60, 59, 0)) {
                            if (Game.pointerHeld[0]) {
                                item.focused = true;
                            }

                            if (!Game.pointerPressed[0] || !Game.pointerReleased[0] || !Game.isTap()) {
                            } else {
                                this.selectedIndex = k;
                                item.activate();
                                Game.pointerPressed[0] = false;
                                Game.pointerReleased[0] = false;    // 1 động tác 1 lần
                                this.active = false;
                            }
                        } else {
                            item.focused = false;
                        }
                    }
                }
            } else {
                // Without touch, keys 4 and 6 cycle the selection with wraparound.
                if (Game.isKeyPressed(4)) {
                    this.selectedIndex--;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = this.items.size() - 1;
                    }

                    // All items lose focus first so only the newly selected item is highlighted.
                    for (int k = 0; k < this.items.size(); ++k) {
                        if ((o = (MenuOption) this.items.get(k)) != null) {
                            o.focused = false;
                        }
                    }

                    if ((o = (MenuOption) this.items.get(this.selectedIndex)) != null) {
                        o.focused = true;
                    }
                }

                if (Game.isKeyPressed(6)) {
                    this.selectedIndex++;
                    if (this.selectedIndex > this.items.size() - 1) {
                        this.selectedIndex = 0;
                    }

                    for (int k = 0; k < this.items.size(); ++k) {
                        if ((o = (MenuOption) this.items.get(k)) != null) {
                            o.focused = false;
                        }
                    }

                    if ((o = (MenuOption) this.items.get(this.selectedIndex)) != null) {
                        o.focused = true;
                    }
                }

                // Key 5 activates the selected item and deactivates the bar.
                if (Game.isKeyPressed(5) && (o = (MenuOption) this.items.get(this.selectedIndex)) != null) {
                    o.activate();
                    this.active = false;
                }
            }
        }
    }

    /**
     * Draws each non-null item as a slot cell; mode 5 uses this instead of the framed list.
     */
    public final void drawItems(Graphics g) {
        for (int i = 0; i < this.items.size(); ++i) {
            MenuOption o;

            if ((o = (MenuOption) this.items.get(i)) != null) {
                o.drawSlot(g);
            }
        }
    }

    public final void drawOverlay(Graphics g, int x, int y, int anchor, Object data) {
    }

    /**
     * Draws the open menu: the bar's cells in mode 5; otherwise a frame with the title, then the
     * five slots (mode 1) or the rows, the selected one lit (15 px rows in mode 4), and the buttons.
     */
    public final void draw(Graphics g) {
        if (this.mode == 5) {
            this.drawItems(g);
            return;
        }
        // The frame starts 30 px above originY so the title, centered at originY - 20, sits inside
        // it.
        PaperFrame.drawFrame(g, this.originX, this.originY - 30, this.width, this.height + 30);
        Renderer.main.drawString(g, this.title, this.originX + this.width / 2, this.originY - 20, 2, true);
        if (this.mode == 1) {
            this.render(g);
        } else {
            // Mode 4 uses 15 px rows to match its 15 px scroll steps.
            int h = this.mode == 4 ? 15 : this.rowHeight;
            // The cursor gets the same count and row height used for drawing, so its touched rows
            // match the drawn ones.
            this.cursor.setup(this.items.size(), h, this.originX, this.originY, this.width, this.height, false, 0);
            // Clipping to the list box keeps scrolled rows inside it until Game.clip is called
            // after the loop.
            this.cursor.beginClip(g, this.originX, this.originY, this.width, this.height);
            for (int i = 0; i < this.items.size(); ++i) {
                if (i == this.selectedIndex) {
                    g.setColor(0xE0A050);
                    g.fillRect(this.originX + 4, this.originY + i * h, this.width - 8, h);
                }
                Object o = this.items.get(i);
                // The label depends on the row type, falling back to String.valueOf for any other
                // object.
                String label = o instanceof MenuOption ? ((MenuOption) o).label : o instanceof PartyMember ? ((PartyMember) o).name
                        : o instanceof Avatar ? ((Avatar) o).getName() : String.valueOf(o);
                // Centers text in its row; with h 40 and a 16 px line the text starts 12 px down.
                Renderer.main.drawString(g, label, this.originX + 10, this.originY + i * h + (h - Renderer.main.getLineHeight()) / 2, 0, true);
            }
            Game.clip(g);
            // Without touch only the close label is drawn, at bottom-left with a shadow offset by
            // 1 px; in touch mode the action button is drawn here and the close button below.
            if (!Game.touchMode) {
                Renderer.shadowFont.drawString(g, this.closeButton.label, 6, Game.screenHeight - 15 + 1, 0, false);
                Renderer.main.drawString(g, this.closeButton.label, 5, Game.screenHeight - 15, 0, false);
            } else if (this.actionButton != null) {
                this.actionButton.draw(g);
            }
        }
        if (Game.touchMode) {
            this.closeButton.draw(g);
        }
    }

    // Render menu
    public final void render(Graphics g) {
        // Vẽ các ô chọn, ô đang chọn có hoạt ảnh
        for (int i = 0; i < this.slotPositions.length; ++i) {
            // Slot i uses sprite group j = i + 1 in 12 px rows. An idle slot shows row 3j, and the
            // selected slot cycles through rows 3j..3j+2, one step every 3 ticks; slot 0 reads y
            // 36, 48 and 60.
            int j = i + 1;

            if (this.selectedIndex != i) {
                g.drawRegion(BattleScreen.bannerImage, 0, 12 * (j * 3), 12, 12, 0, this.slotPositions[i], this.originY + this.height / 2,
                        3);
            } else {
                g.drawRegion(BattleScreen.bannerImage, 0, 12 * (j * 3 + Game.ticks / 3 % 3), 12, 12, 0, this.slotPositions[i], this.originY + this.height / 2,
                        3);
            }
        }

        // In touch mode only the second button is drawn here, because draw adds the close button.
        // Without touch both labels are drawn in the bottom corners, close at the left and second
        // at the right.
        if (Game.touchMode) {
            this.secondButton.draw(g);
        } else {
            // Vẽ nhãn nút có bóng chữ
            if (this.closeButton != null) {
                Renderer.shadowFont.drawString(g, this.closeButton.label, 6, Game.screenHeight - 15 + 1, 0, false);
                Renderer.main.drawString(g, this.closeButton.label, 5, Game.screenHeight - 15, 0, false);
            }

            if (this.secondButton != null) {
                Renderer.shadowFont.drawString(g, this.secondButton.label, Game.screenWidth - 5 + 1, Game.screenHeight - 15 + 1, 1, false);
                Renderer.main.drawString(g, this.secondButton.label, Game.screenWidth - 5, Game.screenHeight - 15, 1, false);
            }
        }
    }

    /**
     * The mode checks come before the general switch, so in option submode 0 and in mode 3,
     * actions 1 to 4 mean option indexes, not the general cases.
     */
    public final void onAction(int action, Object data) {
        // Any option except close sends subMode, title, the option index and the selected row,
        // then closes.
        if (this.mode == 2 && this.subMode == 0 && action != 200) {
            SessionSender.getInstance().sendComplexAction(this.subMode, this.title, (byte) action, (short) this.selectedIndex);
            this.active = false;
            return;
        }

        // In mode 3, option 1 sends party action 3 with the selected member's row and name.
        // Options 2 and 3 send actions 5 and 4, and option 4 opens party chat.
        if (this.mode == 3 && action != 200) {

            switch (action) {
                case 1:
                    PartyMember member;
                    if ((member = (PartyMember) this.items.get(this.selectedIndex)) != null) {
                        SessionSender.getInstance().sendPartyAction((byte) 3, (short) this.selectedIndex, (short) -1, member.name);
                        Clock.log("kich 1 thang ra khoi party " + member.name + " " + this.selectedIndex);
                    }
                    break;
                case 2:
                    SessionSender.getInstance().sendPartyAction((byte) 5, (short) -1, (short) -1, "");
                    break;
                case 3:
                    SessionSender.getInstance().sendPartyAction((byte) 4, (short) -1, (short) -1, "");
                    break;
                case 4:
                    Game.openChat(Texts.partyText, "", true);
                    break;
                default:
                    break;
            }
            this.active = false;
            return;
        }

        switch (action) {
            case -1:
                // Row 0 is sent as -1, and every other row as its index.
                if (this.selectedIndex == 0) {
                    SessionSender.getInstance().sendChoice((byte) -1);
                } else {
                    SessionSender.getInstance().sendChoice((byte) this.selectedIndex);
                }
                this.active = false;
                break;
            case 0:
                // Slots 0..4 are sent as choices 1..5.
                if (this.mode == 1 && this.selectedIndex != -1) {
                    SessionSender.getInstance().sendChoice((byte) (this.selectedIndex + 1));
                }
                this.active = false; // reset
                break;
            case 1:
                SessionSender.getInstance().sendChoice((byte) -1);
                this.active = false;
                break;
            case 2:
                SessionSender.getInstance().sendComplexAction(this.subMode, this.title, (byte) action, (short) this.selectedIndex);
                this.active = false;
                break;
            case 3:
                // Sends target, slot and selection but leaves the menu open.
                SessionSender.getInstance().sendSlotChoice((short) this.targetId, (byte) this.slot, (byte) this.selectedIndex);
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                SessionSender.getInstance().sendChoiceCommand((byte) this.selectedIndex, 13);
                this.active = false;
                break;
            case 100:
                // Actions 100 to 102 act on the selected Avatar only when the index is within the
                // list.
                if (this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
                    Game.openChat(((Avatar) this.items.get(this.selectedIndex)).getName(), "", true);
                }
                this.active = false;
                break;
            case 101:
                if (this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
                    Clock.log("xem thong tin ne ");
                    Avatar avatar = (Avatar) this.items.get(this.selectedIndex);

                    SessionSender.getInstance().sendRequestInfo(avatar.playerId);
                }
                this.active = false;
                break;
            case 102:
                if (this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
                    Avatar avatar = (Avatar) this.items.get(this.selectedIndex);

                    SessionSender.getInstance().sendNameAction((byte) 3, avatar.getName());
                }
                this.active = false;
                break;
            // Closing in mode 1 with a slot chosen sends it the same way as action 0.
            case 200:
                if (this.mode == 1 && this.selectedIndex != -1) {
                    SessionSender.getInstance().sendChoice((byte) (this.selectedIndex + 1));
                }
                this.active = false;
            default:
                break;
        }
    }
}
