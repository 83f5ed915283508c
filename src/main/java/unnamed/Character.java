/*
 * Represents a timed, movable object that carries item stats, draws as an icon and builds its own
 * tooltip menu. buildMenu turns each ItemStat in itemList into TextLines rows, formatting values
 * by the kind found through Registry and Geometry. When given a second Character, it marks each
 * row better or worse and appends the rows only the other one has. The draw methods share one
 * pattern: look up the cached image by itemId, fall back to an animated spinner, then overlay the
 * stack count, mark and emblem. update flags the object removed once expireTime passes and steps
 * it toward the point set by setTarget, clearing the player's target whenever it removes itself.
 */
package unnamed;

import code.main.Game;

public final class Character extends GameObject {

    /**
     * Base step per update; setTarget sets it to 15, and update adds up to 4 more while the target
     * is far away.
     */
    private int speed;
    /**
     * Only while this is true does update move the object; setTarget is what turns it on.
     */
    private boolean moving;
    public byte slot;
    public byte extraFlag;
    /**
     * When 1, every draw method overlays BattleScreen.markImage to the left of the icon.
     */
    public byte marked = 0;
    public String name = "";
    public short level;
    /**
     * Compared with Clock.now() in update; once it is no longer in the future, the object flags
     * itself removed.
     */
    private long expireTime;
    private short targetX;
    private short targetY;
    /**
     * Indexes Texts.tierNames in buildMenu, which shows the tier row only for values 0 to 4.
     */
    public int tier;
    public boolean hovered;
    public int itemId;
    public int price;
    /**
     * Drawn over the icon only when above 1, and multiplies the cost shown by buildMenu.
     */
    public int stackCount = 1;
    /**
     * Indexes the static typeNames array for the unit name printed after the price or cost.
     */
    public byte typeIndex;
    /**
     * When true, buildMenu shows price; otherwise a computed cost is shown, and only if asked for.
     */
    public boolean labelled = false;
    public byte direction;
    public static String[] typeNames;
    /**
     * Holds ItemStat entries: buildMenu makes one or two stat rows per entry, and findEntry
     * searches it by typeIndex.
     */
    public ObjectList itemList = new ObjectList();
    /**
     * Shared by every Character to draw the emblem for the current frame.
     */
    public static SpritePainter painter = new SpritePainter();
    public boolean selected;
    public byte frame;
    public static byte WALK_FRAME = 15;
    public static byte IDLE_FRAME = 14;

    public Character() {
        new ObjectList();
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Starting a move always resets speed to 15, so any earlier speed is overwritten.
     */
    public final void setTarget(short targetX, short targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.speed = 15;
        this.moving = true;
    }

    public final void setSlot(byte slot) {
        this.slot = slot;
    }

    /**
     * Linear search that returns the first entry with a matching typeIndex, or null. buildMenu
     * calls it on the other Character to pair up stats for comparison.
     */
    private ItemStat findEntry(int typeIndex) {
        for (int index = 0; index < this.itemList.size(); ++index) {
            ItemStat entry;
            if ((entry = (ItemStat) this.itemList.get(index)).typeIndex == typeIndex) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Rows come in this order: name (colored by slot), tier, level, stat rows, then price or cost,
     * and, with other given, the rows only other has. Stat row state is 0 when the other value is
     * larger and 1 when it is smaller, and it is left unset when the values are equal; 3 marks
     * rows taken from other.
     */
    public final ObjectList buildMenu(Character other, boolean showCost) {
        ObjectList menu;
        (menu = new ObjectList()).add(new TextLines(new String[] { this.name }, this.slot));
        if (this.tier < 5 && this.tier >= 0) {
            // The tier row uses color 0 when it matches the player's tier and 6 otherwise.
            menu.add(new TextLines(new String[] { Texts.tierNames[this.tier] }, this.tier == BattleScreen.player.playerTier ? 0 : 6));
        }

        // The row is shown only for positive levels and turns color 6 when the player is below it,
        // e.g. level 12 against playerStat 10 gives 6.
        if (this.level > 0) {
            menu.add(new TextLines(
                    new String[] { new StringBuffer(String.valueOf(Texts.levelLabel)).append(": ").append(this.level).toString() },
                    BattleScreen.player.playerStat < this.level ? 6 : 0));
        }

        ObjectList stats = new ObjectList();

        for (int index = 0; index < this.itemList.size(); ++index) {
            ItemStat entry = (ItemStat) this.itemList.get(index);
            ItemStat otherEntry = null;
            if (other != null) {
                otherEntry = other.findEntry(entry.typeIndex);
            }

            // Each entry's text carries "#" markers. Each Geometry.replace call fills one marker, so
            // two calls fill two values in order, primary first.
            String text = ((ItemInfo) Registry.items.get(entry.typeIndex)).name;
            // Kind 0 is handled like the percent, tenths and one-line kinds and takes the else
            // branch below.
            boolean plainKind = ((ItemInfo) Registry.items.get(entry.typeIndex)).kind == 0;
            // Entries that are not plain, percent, tenths or one-line (the percent-tenths and
            // tenths-first kinds) show both values on one line. Every other entry goes through the
            // branch below.
            if (!plainKind && !entry.isPercent() && !entry.isTenths() && !entry.isOneLine()) {
                String secondText = new StringBuffer(String.valueOf(entry.secondary)).toString();
                if (entry.isPercentTenths()) {
                    secondText = Geometry.formatValue(entry.secondary);
                }

                // Example: text "A # B #" with primary 5 and secondary 3, on a kind that is not
                // percent-tenths, becomes "A 5 B 3".
                String withPrimary = Geometry.replace(text, "#",
                        entry.isPercentTenths() ? Geometry.formatPercent(entry.primary) : new StringBuffer(String.valueOf(entry.primary)).toString());
                TextLines item;
                (item = new TextLines(new String[] { Geometry.replace(withPrimary, "#", secondText) }, entry.getValue(false))).typeIndex = entry.typeIndex;
                if (otherEntry != null) {
                    // Only the primary value is compared here, even though the line shows both
                    // values.
                    if (otherEntry.primary > entry.primary) {
                        item.state = 0;
                    } else if (otherEntry.primary < entry.primary) {
                        item.state = 1;
                    }
                }

                stats.add(item);
            } else {
                // Plain decimal by default; tenths kinds, and percent or percent-tenths kinds,
                // replace it with their own format.
                String primaryText = new StringBuffer(String.valueOf(entry.primary)).toString();
                if (entry.isTenths()) {
                    primaryText = Geometry.formatValue(entry.primary);
                } else if (entry.isPercent() || entry.isPercentTenths()) {
                    primaryText = Geometry.formatPercent(entry.primary);
                }

                String withPrimary = Geometry.replace(text, "#", primaryText);
                // With a secondary value, one-line entries put it into the same line. Other
                // kinds get a second line built from the raw text plus Texts.suffix, and that line
                // has no typeIndex or comparison state.
                if (entry.secondary > 0) {
                    String secondText = new StringBuffer(String.valueOf(entry.secondary)).toString();
                    if (entry.isPercent()) {
                        secondText = Geometry.formatPercent(entry.secondary);
                    }

                    // Percent-tenths, tenths-first and tenths entries show the secondary value in
                    // tenths; a percent entry keeps the percent format set just above.
                    if (entry.isPercentTenths()
                            || ((ItemInfo) Registry.items.get(entry.typeIndex)).kind == 4
                            || entry.isTenths()) {
                        secondText = Geometry.formatValue(entry.secondary);
                    }

                    // One-line entries are compared by their secondary value, not by primary.
                    if (entry.isOneLine()) {
                        TextLines item;
                        (item = new TextLines(
                                new String[] { Geometry.replace(withPrimary, "#", secondText) },
                                entry.getValue(false))).typeIndex = entry.typeIndex;
                        if (otherEntry != null) {
                            if (otherEntry.secondary > entry.secondary) {
                                item.state = 0;
                            } else if (otherEntry.secondary < entry.secondary) {
                                item.state = 1;
                            }
                        }

                        stats.add(item);
                    } else {
                        TextLines item;
                        (item = new TextLines(new String[] { withPrimary }, entry.getValue(false))).typeIndex = entry.typeIndex;
                        if (otherEntry != null) {
                            if (otherEntry.primary > entry.primary) {
                                item.state = 0;
                            } else if (otherEntry.primary < entry.primary) {
                                item.state = 1;
                            }
                        }

                        stats.add(item);
                        stats.add(new TextLines(
                                new String[] { Geometry.replace(
                                        new StringBuffer(String.valueOf(text)).append(" ").append(Texts.suffix).toString(), "#",
                                        secondText) },
                                entry.getValue(false)));
                    }
                } else {
                    TextLines item;
                    (item = new TextLines(new String[] { withPrimary }, entry.getValue(false))).typeIndex = entry.typeIndex;
                    if (otherEntry != null) {
                        if (otherEntry.primary > entry.primary) {
                            item.state = 0;
                        } else if (otherEntry.primary < entry.primary) {
                            item.state = 1;
                        }
                    }

                    stats.add(item);
                }
            }
        }

        // The stat rows pass through Hud.copyList and are then appended after the header rows.
        ObjectList flattened = Hud.copyList(stats);

        for (int index = 0; index < flattened.size(); ++index) {
            menu.add(flattened.get(index));
        }

        // Price rows read: priceLabel, Range.format(price), a space, then the unit name.
        if (this.labelled) {
            menu.add(new TextLines(new String[] { new StringBuffer(String.valueOf(Texts.priceLabel))
                    .append(Range.format(this.price)).append(" ").append(typeNames[this.typeIndex]).toString() },
                    0));
        } else if (showCost) {
            // Example: level 3, slot 2, 4 entries and stackCount 2 give 10 * (3 + 2 + 4) * 2 =
            // 180.
            menu.add(new TextLines(new String[] { new StringBuffer(String.valueOf(Texts.costLabel))
                    .append(10 * (this.level + this.slot + this.itemList.size()) * this.stackCount).append(" ")
                    .append(typeNames[this.typeIndex]).toString() }, 0));
        }

        if (other != null) {
            // entries only the other one has are appended after a blank separator
            ObjectList otherMenu = other.buildMenu(null, false);
            boolean separatorAdded = false;

            for (int index = 0; index < otherMenu.size(); ++index) {
                TextLines otherItem = (TextLines) otherMenu.get(index);
                boolean found = false;

                // A row counts as shared when any row already in menu has the same typeIndex;
                // header and cost rows take part in this match too.
                for (int menuIndex = 0; menuIndex < menu.size(); ++menuIndex) {
                    TextLines item = (TextLines) menu.get(menuIndex);
                    if (otherItem.typeIndex == item.typeIndex) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    if (!separatorAdded) {
                        // The separator is a TextLines with null lines, added once before the
                        // first unmatched row.
                        menu.add(new TextLines(null, 0));
                        separatorAdded = true;
                    }

                    otherItem.state = 3;
                    menu.add(otherItem);
                }
            }

            return menu;
        }

        return menu;
    }

    /**
     * Slots 1 to 5 pick rows 0 to 4 of the 25-pixel slotIcons strip (slot 3 gives source y 50).
     * Slot 0, or any other value, draws no slot icon.
     */
    public final void draw(Graphics gfx, int posX, int posY, boolean flag3) {
        int iconIndex = -1;
        if (this.slot == 0) {
            iconIndex = -1;
        } else if (this.slot == 1) {
            iconIndex = 0;
        } else if (this.slot == 2) {
            iconIndex = 1;
        } else if (this.slot == 3) {
            iconIndex = 2;
        } else if (this.slot == 4) {
            iconIndex = 3;
        } else if (this.slot == 5) {
            iconIndex = 4;
        }

        if (iconIndex >= 0) {
            gfx.drawRegion(BattleScreen.slotIcons, 0, iconIndex * 25, 25, 25, 0, posX - 1, posY, 3);
        }

        CacheEntry entry;
        // The image is keyed by itemId offset by ITEM_ID_BASE. Until the cache holds that image, a
        // 12-frame spinner driven by Game.ticks is drawn in its place.
        if ((entry = Registry.lookup((short) (this.itemId + Range.ITEM_ID_BASE))) != null && entry.image != null) {
            gfx.drawImage(entry.image, posX, posY, 3);
            // The count is drawn at posX + 10, one line height above posY + 13.
            if (this.stackCount > 1) {
                Renderer.main.drawString(gfx, new StringBuffer(String.valueOf(this.stackCount)).toString(), posX + 13 - 3,
                        posY + 13 - Renderer.main.getLineHeight(), 1, true);
            }
        } else {
            gfx.drawRegion(BattleScreen.spinnerImage, 0, Game.ticks % 12 * Spinner.frameHeight, Spinner.frameWidth,
                    Spinner.frameHeight, 0, posX, posY, 3);
        }

        if (this.marked == 1) {
            gfx.drawImage(BattleScreen.markImage, posX - 13, posY + 6, 0);
        }

        // Slot 0 draws the emblem through drawEmblem with 24; every other slot uses drawEmblemWide
        // with 22.
        if (this.slot == 0) {
            painter.drawEmblem(posX, posY + 1, this.frame, 24, gfx, 1);
            return;
        }
        painter.drawEmblemWide(posX, posY + 1, this.frame, 22, gfx, 1);
    }

    /**
     * Draws with anchor 0 instead of 3: the image is offset by 5,3 and the spinner by 5,5. There
     * is no slot icon or emblem.
     */
    public final void drawSmall(Graphics gfx, int posX, int posY) {
        CacheEntry entry;
        if ((entry = Registry.lookup((short) (this.itemId + Range.ITEM_ID_BASE))) != null && entry.image != null) {
            gfx.drawImage(entry.image, posX + 5, posY + 3, 0);
            if (this.stackCount > 1) {
                Renderer.main.drawString(gfx, new StringBuffer(String.valueOf(this.stackCount)).toString(), posX + 23,
                        posY + 20 - Renderer.main.getLineHeight(), 1, false);
            }
        } else {
            gfx.drawRegion(BattleScreen.spinnerImage, 0, Game.ticks % 12 * Spinner.frameHeight, Spinner.frameWidth,
                    Spinner.frameHeight, 0, posX + 5, posY + 5, 0);
        }

        if (this.marked == 1) {
            gfx.drawImage(BattleScreen.markImage, posX - 13, posY + 6, 0);
        }
    }

    /**
     * Works like draw but uses the 20x19 cells of smallSlotIcons (slot 3 gives source y 38), shows
     * no stack count, shifts the mark 3 right and 3 up, and always uses drawEmblem with 18.
     */
    public final void drawLarge(Graphics gfx, int posX, int posY) {
        int iconIndex = -1;
        if (this.slot == 0) {
            iconIndex = -1;
        } else if (this.slot == 1) {
            iconIndex = 0;
        } else if (this.slot == 2) {
            iconIndex = 1;
        } else if (this.slot == 3) {
            iconIndex = 2;
        } else if (this.slot == 4) {
            iconIndex = 3;
        } else if (this.slot == 5) {
            iconIndex = 4;
        }

        if (iconIndex >= 0) {
            gfx.drawRegion(BattleScreen.smallSlotIcons, 0, iconIndex * 19, 20, 19, 0, posX, posY - 1, 3);
        }

        CacheEntry entry;
        if ((entry = Registry.lookup((short) (this.itemId + Range.ITEM_ID_BASE))) != null && entry.image != null) {
            gfx.drawImage(entry.image, posX, posY, 3);
        } else {
            gfx.drawRegion(BattleScreen.spinnerImage, 0, Game.ticks % 12 * Spinner.frameHeight, Spinner.frameWidth,
                    Spinner.frameHeight, 0, posX, posY, 3);
        }

        if (this.marked == 1) {
            gfx.drawImage(BattleScreen.markImage, posX - 13 + 3, posY + 6 - 3, 0);
        }

        painter.drawEmblem(posX + 1, posY + 1, this.frame, 18, gfx, 1);
    }

    /**
     * Draws the name 30 above the object's own x,y: first with shadowFont one pixel down and
     * right, then in the slot's rank renderer on top. The icon or spinner follows at x,y.
     */
    public final void drawLabel(Graphics gfx) {
        Renderer.shadowFont.drawString(gfx, this.name, this.x + 1, this.y - 30 + 1, 2, false);
        rankRenderer(this.slot).drawString(gfx, this.name, this.x, this.y - 30, 2, false);
        CacheEntry entry;
        if ((entry = Registry.lookup((short) (this.itemId + Range.ITEM_ID_BASE))) != null && entry.image != null) {
            gfx.drawImage(entry.image, this.x, this.y, 3);
            return;
        }
        gfx.drawRegion(BattleScreen.spinnerImage, 0, Game.ticks % 12 * Spinner.frameHeight, Spinner.frameWidth,
                Spinner.frameHeight, 0, this.x, this.y, 3);
    }

    public final void update() {
        // Expiry only sets removed; the movement below still runs in the same call.
        if (this.expireTime - Clock.now() <= 0L) {
            if (BattleScreen.player.target != null && BattleScreen.player.target.equals(this)) {
                BattleScreen.player.target = null;
            }

            this.removed = true;
        }

        if (this.moving) {
            boolean reachedX = false;
            boolean reachedY = false;
            int distX = Game.abs(this.x - this.targetX);
            int distY = Game.abs(this.y - this.targetY);
            // the further away the target, the larger the step
            int step = this.speed;
            if (distX > 100 || distY > 100) {
                step = this.speed + 4;
            } else if (distX > 70 || distY > 70) {
                step = this.speed + 3;
            } else if (distX > 50 || distY > 50) {
                step = this.speed + 2;
            } else if (distX > 30 || distY > 30) {
                step = this.speed + 1;
            }

            // A coordinate closer than one step snaps onto the target, so it cannot overshoot; the
            // step code below then finds it equal and leaves it.
            if (distX < step) {
                this.x = this.targetX;
                reachedX = true;
            }

            if (distY < step) {
                this.y = this.targetY;
                reachedY = true;
            }

            // Reaching the target on both axes removes the object, so a moving Character lasts
            // only until it arrives.
            if (reachedX && reachedY) {
                if (BattleScreen.player.target != null && BattleScreen.player.target.equals(this)) {
                    BattleScreen.player.target = null;
                }

                this.removed = true;
            }

            if (this.x < this.targetX) {
                this.x += step;
            } else if (this.x > this.targetX) {
                this.x -= step;
            }

            // The early return only skips the positive-Y branch, which cannot apply when y is
            // greater than the target.
            if (this.y > this.targetY) {
                this.y -= step;
                return;
            }

            if (this.y < this.targetY) {
                this.y += step;
            }
        }
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getLevel() {
        return this.level;
    }

    /**
     * Ranks 0 to 6 map to the matching RANK renderers, and any other value falls back to RANK_0.
     * drawLabel passes slot here.
     */
    public static Renderer rankRenderer(int rank) {
        Renderer renderer;
        if (rank == 0) {
            renderer = Renderer.RANK_0;
        } else if (rank == 1) {
            renderer = Renderer.RANK_1;
        } else if (rank == 2) {
            renderer = Renderer.RANK_2;
        } else if (rank == 3) {
            renderer = Renderer.RANK_3;
        } else if (rank == 4) {
            renderer = Renderer.RANK_4;
        } else if (rank == 5) {
            renderer = Renderer.RANK_5;
        } else if (rank == 6) {
            renderer = Renderer.RANK_6;
        } else {
            renderer = Renderer.RANK_0;
        }

        return renderer;
    }

    /**
     * Same mapping as rankRenderer but over the ALT_RANK renderers, with ALT_RANK_0 for values
     * outside 0 to 6.
     */
    public static Renderer altRankRenderer(int rank) {
        Renderer renderer;
        if (rank == 0) {
            renderer = Renderer.ALT_RANK_0;
        } else if (rank == 1) {
            renderer = Renderer.ALT_RANK_1;
        } else if (rank == 2) {
            renderer = Renderer.ALT_RANK_2;
        } else if (rank == 3) {
            renderer = Renderer.ALT_RANK_3;
        } else if (rank == 4) {
            renderer = Renderer.ALT_RANK_4;
        } else if (rank == 5) {
            renderer = Renderer.ALT_RANK_5;
        } else if (rank == 6) {
            renderer = Renderer.ALT_RANK_6;
        } else {
            renderer = Renderer.ALT_RANK_0;
        }

        return renderer;
    }

    public final void setDirection(byte direction) {
        this.direction = direction;
    }

    public final int getDirection() {
        return this.direction;
    }

    public final int getDefaultIndex() {
        return -1;
    }

    public final String getName() {
        return this.name;
    }
}
