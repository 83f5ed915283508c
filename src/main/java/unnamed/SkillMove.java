/*
 * Runs one skill action for an Avatar owner against its own copy of a target list, and the mode
 * byte picked at construction selects the behaviour. initMode() either applies everything at once
 * (statuses, projectiles, hit effects) and sets finished, or it prepares the fields that update()
 * then advances one frame per call. The moving modes are 0, 2, 3, 4, 5 and 10: a dash through
 * targets, an aerial volley then a dive, a chasing projectile, a jump and slam, a lift and drop of
 * targets, and a rising and falling sprite. Several fields used here, such as posX, posY,
 * finished, targetUnit, damage, hitValue, hitValues and ended, are not declared in this class and
 * come from WorldEffect. draw() only renders modes 0, 3, 4 and 10.
 */
package unnamed;

import code.main.Game;

/**
 * Moving skill effect whose behaviour is chosen by the mode byte. Some modes apply their result
 * once at construction and finish at once, while others move or animate frame by frame in update()
 * and draw in draw().
 */
public final class SkillMove extends WorldEffect
{

    /**
     * The casting avatar. Depending on the mode, its x, y, lift, facing, state and counter are
     * changed here. Modes 0, 4 and 9 call setFree(false) on it, and only modes 0 and 4 later call
     * setFree(true).
     */
    private Avatar owner;
    /**
     * fall is the vertical velocity in mode 10 and the lift pushed onto targets in mode 5. step is
     * the amount fall grows or shrinks by each tick in those modes.
     */
    private int fall, step;
    /**
     * chargesLeft counts how many hits in mode 0 still show their value as damage text.
     */
    private byte mode, chargesLeft;
    /**
     * targets is consumed from the front as units are visited in modes 0, 2 and 3. waypoints is
     * only filled in mode 0, with one point per non-null remaining target in the same order, and
     * update() pops both lists together.
     */
    private ObjectList targets, waypoints = new ObjectList();
    /**
     * Only created in mode 0. It is advanced in update() and drawn mirrored in draw(), and its
     * kind is printed when drawing fails.
     */
    private SkillEffect painter;
    /**
     * rotations is the cycle of draw transforms used while the mode 10 sprite rises. xOffsets
     * nudges a lone mode 0 target once per padding step.
     */
    private int[] rotations =
    {
        0, 5, 3, 6
    },
            xOffsets =
            {
                -10, 0, 10, 0
            };
    /**
     * Number of pixels moved per frame in modes 0, 2 and 3. In mode 4 it is the lift change per
     * frame, and in mode 5 it is the rise step.
     */
    private int speed;
    /**
     * homeX and homeY hold where the owner stood when mode 0 began, and it is put back there when
     * the run ends. retargetDelay pauses mode 2 shots after a switch, and comboIndex walks
     * hitValues.
     */
    private int deltaX, deltaY, targetX, targetY, frame, transform, angle,
            hitCount, homeX, homeY, retargetDelay, comboIndex, rotationIndex;
    /**
     * Image id passed to Effects for the sprite-sheet drawing in modes 3, 4 and 10.
     */
    private short animId;
    /**
     * inPursuit marks the mode 2 dive phase. released marks the fall phase in mode 4 and the
     * one-time hit in mode 5. pulsed makes the mode 4 ground effect fire only once, and it is only
     * ever set in mode 4.
     */
    private boolean inPursuit, released, pulsed;

    /**
     * Starts the effect at the caster's position. initMode() runs last because it reads owner,
     * targets and mode, and it may set finished before the first update().
     */
    public SkillMove(Avatar caster, ObjectList targetList, byte skillMode)
    {
        posX = caster.x;
        posY = caster.y;
        owner = caster;
        // A fresh list, so removals made while the skill runs do not touch targetList. Each
        // element is cast to GameObject, so any other type would throw here.
        targets = new ObjectList();
        for (int index = 0; index < targetList.size(); index++)
        {
            targets.add((GameObject) targetList.get(index));
        }
        mode = skillMode;
        initMode();
    }

    /**
     * Combo form of the constructor. The hitValues array supplies the value shown on each
     * successive hit in mode 0, and it wraps around when it runs out.
     */
    public SkillMove(Avatar caster, ObjectList targetList, byte skillMode, int[] combo)
    {
        posX = caster.x;
        posY = caster.y;
        owner = caster;
        targets = new ObjectList();
        for (int index = 0; index < targetList.size(); index++)
        {
            targets.add((GameObject) targetList.get(index));
        }
        // the mode argument is ignored; the combo form always runs mode 0
        mode = 0;
        // hitValues is the same array as combo, not a copy. It needs at least one entry, because
        // update() reads hitValues[comboIndex] starting at index 0 on the first hit.
        hitValues = combo;
        initMode();
    }

    /**
     * Chooses the setup for the current mode. A mode with no case here, such as 6, prepares
     * nothing and leaves finished as it was.
     */
    private void initMode()
    {
        switch (mode)
        {
            case 0:
            {
                // The check comes before setFree(false), so an owner that is not ready is never
                // left busy.
                if (!owner.isReady())
                {
                    finished = true;
                    return;
                }
                // One value is shown per original target, and this count is fixed before the
                // target list is padded below.
                chargesLeft = (byte) targets.size();
                homeX = owner.x;
                homeY = owner.y;
                // Mode 0 draws only this painter. animId is set below, but draw() does not use it
                // in this mode.
                painter = new SkillEffect(127, '\0');
                animId = 25;
                // The dash covers 25 px per frame along the angle to the current point.
                speed = 25;
                // The owner stays busy until the run ends, when setFree(true) is called again.
                owner.setFree(false);
                GameObject unit;
                // A lone target is appended four more times as the same reference, giving five
                // entries and so five hits. The offsets add up to -10 + 0 + 10 + 0 = 0, so unit.x
                // ends where it began.
                if (targets.size() == 1 && (unit = (GameObject) targets.get(0)) != null)
                {
                    for (int index = 0; index < 4; index++)
                    {
                        unit.x += xOffsets[index];
                        targets.add(unit);
                    }

                }
                // Two targets A and B become A, B, B, A, so the dash goes back and forth and makes
                // four hits.
                if (targets.size() == 2)
                {
                    GameObject firstUnit = (GameObject) targets.get(0),
                            secondUnit = (GameObject) targets.get(1);
                    if (firstUnit != null && secondUnit != null)
                    {
                        targets.add(secondUnit);
                        targets.add(firstUnit);
                    }
                }
                // The first entry becomes the first dash point and leaves the list. Its Point is a
                // snapshot of where the unit stood at this moment.
                if ((unit = (GameObject) targets.get(0)) != null)
                {
                    currentTarget = new Point(unit.x, unit.y);
                    targetX = currentTarget.x;
                    targetY = currentTarget.y;
                    targetUnit = unit;
                    targets.remove(unit);
                }
                // The rest of the points are captured now. Later dashes go to these stored
                // positions, not to where the units have moved since.
                for (int index = 0; index < targets.size(); index++)
                {
                    if ((unit = (GameObject) targets.get(index)) != null)
                    {
                        waypoints.add(new Point(unit.x, unit.y));
                    }
                }

                // update() makes one hit on the first point and one per waypoint, and hitCount >
                // maxHits ends the run. For example, two targets give waypoints B, B, A, so
                // maxHits is 3 and the fourth hit ends it.
                maxHits = waypoints.size();
                break;
            }

            case 2:
                // If a unit is selected but is not among the targets, no fallback to the first
                // target runs here, unlike in mode 3, so the check below can finish the effect at
                // once.
                if (BattleScreen.player.target != null)
                {
                    for (int index = 0; index < targets.size(); index++)
                    {
                        GameObject unit;
                        if ((unit = (GameObject) targets.get(index)) != null && unit.equals(BattleScreen.player.target))
                        {
                            targetUnit = unit;
                            targetX = targetUnit.x;
                            targetY = targetUnit.y;
                            targets.remove(unit);
                            break;
                        }
                    }

                } else
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(0)) != null)
                    {
                        targetUnit = unit;
                        targetX = targetUnit.x;
                        targetY = targetUnit.y;
                        targets.remove(unit);
                    }
                }
                if (targetUnit != null)
                {
                    // The owner moves to the target's row and 80 px farther away from it along x,
                    // and hovers 60 px up. For example, owner x 100 and target x 60 give owner x
                    // 180 and facing 2, because facing is worked out after the move.
                    owner.y = targetUnit.y;
                    owner.x += targetUnit.x <= owner.x ? 80 : -80;
                    owner.facing = targetUnit.x <= owner.x ? (short) 2 : (short) 3;
                    owner.lift = 60;
                    // 20 px per frame is used for the dive in update().
                    speed = 20;
                    break;
                } else
                {
                    finished = true;
                    break;
                }

            case 5:
                // This is the selection of mode 3, but the chosen unit stays in the list that is
                // lifted, and on the selected-target path targetX and targetY are left unset.
                // Mode 5 only uses targetUnit for the owner's facing.
                if (BattleScreen.player.target != null)
                {
                    for (int index = 0; index < targets.size(); index++)
                    {
                        GameObject unit;
                        if ((unit = (GameObject) targets.get(index)) != null && unit.equals(BattleScreen.player.target))
                        {
                            targetUnit = unit;
                            break;
                        }
                    }

                }
                if (targetUnit == null)
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(0)) != null)
                    {
                        targetUnit = unit;
                        targetX = targetUnit.x;
                        targetY = targetUnit.y;
                    }
                }
                // targetUnit can still be null here when the first entry is null, and it is passed
                // to facingOf as it is.
                owner.facing = Geometry.facingOf(owner, targetUnit);
                // Speed here is the rise step, not a movement speed. It starts at 40 and is
                // halved each frame in update().
                speed = 40;
                // rise is the lift height pushed onto the targets, step 10 is the first drop
                // amount of the fall, and countdown 3 is the pause before the drop starts.
                rise = 0;
                step = 10;
                countdown = 3;
                break;

            // Fires four projectiles at each target, one per corner, and finishes at once. For
            // example, with facing 1 and corner 1 the start is posX + 2 + 20, posY - 30 + 0, with
            // ANGLES[1][1] = 135. owner.facing must be 0 to 3 to index these tables.
            case 1:
                for (int index = 0; index < targets.size(); index++)
                {
                    GameObject unit = (GameObject) targets.get(index);
                    for (int corner = 0; corner < 4; corner++)
                    {
                        BattleScreen.addProjectile(15, owner, unit, posX + STEP_X[owner.facing] + CORNER_X[corner], posY + STEP_Y[owner.facing] + CORNER_Y[corner], 0, (byte) 0, ANGLES[owner.facing][corner]);
                    }

                }

                finished = true;
                break;

            // Applies status 13 with -96 to each non-null target and finishes in the same call.
            case 16:
                for (int index = 0; index < targets.size(); index++)
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(index)) != null)
                    {
                        unit.applyStatus(13, -96, 0);
                    }
                }

                finished = true;
                break;

            // The jump itself runs in update(). speed is not set here, so it starts from the field
            // default of 0. countdown 10 is the number of frames spent near the ground before the
            // slam fires.
            case 4:
                owner.setFree(false);
                countdown = 10;
                animId = 47;
                break;

            case 3:
            {
                // animId 18 is the projectile sprite, and speed 20 is its pixels per frame.
                animId = 18;
                speed = 20;
                if (BattleScreen.player.target != null)
                {
                    for (int index = 0; index < targets.size(); index++)
                    {
                        GameObject unit;
                        if ((unit = (GameObject) targets.get(index)) != null && unit.equals(BattleScreen.player.target))
                        {
                            targetUnit = unit;
                            targetX = targetUnit.x;
                            targetY = targetUnit.y;
                            targets.remove(unit);
                            break;
                        }
                    }

                    // A matched selected target completes the setup; with none selected or one
                    // that is not a target, the fallback to the first target below runs.
                    if (targetUnit != null)
                    {
                        break;
                    }
                }

                // Fallback: take the first entry and remove it, so update() visits the others in
                // list order after it.
                GameObject unit;
                if ((unit = (GameObject) targets.get(0)) != null)
                {
                    targetUnit = unit;
                    targetX = targetUnit.x;
                    targetY = targetUnit.y;

                    targets.remove(unit);
                    break;
                }
                // With a null first entry, nothing is chosen. update() then only cycles the frame,
                // because it breaks when targetUnit is null.
                return;
            }
            // Starts a hit effect from the owner to each non-null target and finishes.
            case 7:
                for (int index = 0; index < targets.size(); index++)
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(index)) != null)
                    {
                        BattleScreen.addHitEffect(owner.x, owner.y, unit.x, unit.y, owner, unit);
                    }
                }

                finished = true;
                break;

            // Each non-null target goes through releaseUnit and then applyTo(owner). After the
            // loop, one effect 33 appears at the owner.
            case 8:
                for (int index = 0; index < targets.size(); index++)
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(index)) != null)
                    {
                        BattleScreen.releaseUnit(unit);
                        unit.applyTo(owner);
                    }
                }

                GameWorld.spawnFx(33, owner.x, owner.y);
                finished = true;
                break;

            // Plays effect 55 on each target and applies it to the owner. If the last entry is
            // non-null, the owner is moved onto that unit's position.
            case 9:
                for (int index = 0; index < targets.size(); index++)
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(index)) != null)
                    {
                        GameWorld.spawnFxFrom(55, unit.x, unit.y, owner);
                        unit.applyTo(owner);
                        if (index == targets.size() - 1)
                        {
                            owner.x = unit.x;
                            owner.y = unit.y;
                        }
                    }
                }

                owner.setFree(false);
                finished = true;
                break;

            case 10:
                // step 0 is the first amount added once fall turns positive in update().
                animId = 34;
                // The effect appears 38 px to the left or right of the owner at random. fall
                // is the vertical velocity here, starting upward at -15.
                posX = owner.x + (RandomSource.range(0, 10) % 2 != 0 ? 38 : -38);
                posY = owner.y;
                fall = -15;
                step = 0;
                break;

            // Modes 11, 13, 14, 15 and 17 differ only in the status id given to applyStatus, and
            // they all finish at once.
            case 11:
                for (int index = 0; index < targets.size(); index++)
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(index)) != null)
                    {
                        unit.applyStatus(9, 0, 0);
                    }
                }

                finished = true;
                break;

            // One burst per non-null target, launched from the owner's position.
            case 12:
                for (int index = 0; index < targets.size(); index++)
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(index)) != null)
                    {
                        BattleScreen.addBurst(owner.x, owner.y, owner, unit, 0, 80, 81, 82, 53, 0, 20);
                    }
                }

                finished = true;
                break;

            case 13:
                for (int index = 0; index < targets.size(); index++)
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(index)) != null)
                    {
                        unit.applyStatus(76, 0, 0);
                    }
                }

                finished = true;
                break;

            case 14:
                for (int index = 0; index < targets.size(); index++)
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(index)) != null)
                    {
                        unit.applyStatus(11, 0, 0);
                    }
                }

                finished = true;
                break;

            case 15:
                for (int index = 0; index < targets.size(); index++)
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(index)) != null)
                    {
                        unit.applyStatus(53, 0, 0);
                    }
                }

                finished = true;
                break;

            case 17:
                for (int index = 0; index < targets.size(); index++)
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(index)) != null)
                    {
                        unit.applyStatus(12, 0, 0);
                    }
                }

                finished = true;
                break;

            // Shows an effect for each target, placed 200 px to the left of the unit.
            case 18:
                for (int index = 0; index < targets.size(); index++)
                {
                    GameObject unit;
                    if ((unit = (GameObject) targets.get(index)) != null)
                    {
                        BattleScreen.player.showEffect(unit.x - 200, unit.y, unit, 0, 20, 0, 73);
                    }
                }

                finished = true;
                break;
        }
    }

    /**
     * Draws only in modes 0, 3, 4 and 10, and the other modes return without drawing. Any
     * exception is caught and printed along with the mode, so a broken sprite only skips this
     * effect's drawing.
     */
    public final void draw(Graphics g)
    {
        try
        {
            switch (mode)
            {
                default:
                    return;

                // When painter is null, break leaves the switch and nothing is drawn.
                case 0:
                    if (painter != null)
                    {
                        painter.drawMirrored(g, posX, posY);
                        return;
                    }
                    break;

                case 1:
                    return;
                case 2:
                    return;
                case 3:
                    // Sprite sheets stack frames vertically, so the source y is frame times the
                    // frame height. For example, frame 2 with a height of 32 reads from y 64.
                    if (Effects.getImage(animId) != null)
                    {
                        g.drawRegion(Effects.getImage(animId), 0, frame * Effects.getFrameHeight(animId), Effects.getFrameWidth(animId), Effects.getFrameHeight(animId), 0, posX, posY, 3);
                        return;
                    }
                    break;

                case 4:
                    // Drawn only while the owner is off the ground, raised by the owner's lift so
                    // the sprite follows the jump.
                    if (owner.lift > 0 && Effects.getImage(animId) != null)
                    {
                        g.drawRegion(Effects.getImage(animId), 0, frame * Effects.getFrameHeight(animId), Effects.getFrameWidth(animId), Effects.getFrameHeight(animId), 0, posX, posY - owner.lift, 3);
                        return;
                    }
                    break;

                case 6:
                    return;
                case 7:
                    return;
                // frame is never advanced in mode 10, so row 0 of the sheet is always drawn.
                case 10:
                    if (Effects.getImage(animId) != null)
                    {
                        // transform is the drawing transform, and it cycles through rotations
                        // while the effect rises.
                        g.drawRegion(Effects.getImage(animId), 0, frame * Effects.getFrameHeight(animId), Effects.getFrameWidth(animId), Effects.getFrameHeight(animId), transform, posX, posY, 3);
                        return;
                    }
                    break;

                case 8:
                    return;
                case 9:
                    return;
            }
        } catch (Exception e)
        {
            System.out.println("LOI SKILL new_effect_skill: " + mode + " >> " + (painter != null ? painter.kind : 0));
            e.printStackTrace();
        }
    }

    /**
     * Advances one frame of the current mode and does nothing once finished is set.
     */
    public final void update()
    {
        if (finished)
        {
            return;
        }
        switch (mode)
        {
            case 0:
                if (painter != null)
                {
                    painter.advanceFrame();
                }
                // A null point here means setup found no first target, so the owner is returned
                // home and released right away.
                if (currentTarget == null)
                {
                    finished = true;
                    owner.x = (short) homeX;
                    owner.y = (short) homeY;
                    owner.state = 0;
                    owner.setFree(true);
                }
                // frame cycles 0 to 3.
                if (++frame > 3)
                {
                    frame = 0;
                }
                if (currentTarget != null)
                {
                    // The target comes from the stored Point, so a unit that moves after setup is
                    // not followed.
                    targetX = currentTarget.x;
                    targetY = currentTarget.y;
                    // The aim is 5 px above the target point, and the check for arrival measures
                    // distance to that aim.
                    deltaX = (short) (targetX - posX);
                    deltaY = (short) ((targetY - 5) - posY);
                    angle = (short) Geometry.angle(deltaX, deltaY);
                    // Shifting right by 10 divides by 1024, so the sin and cos results are read as
                    // fractions of 1024. For example, speed 25 and a cos of 512 give a step of 12
                    // px.
                    short stepX = (short) (speed * Geometry.cos(angle) >> 10);
                    short stepY = (short) (speed * Geometry.sin(angle) >> 10);
                    posX += stepX;
                    posY += stepY;
                    // The owner is carried along with the effect, so it ends up dashing between
                    // the points.
                    owner.x += stepX;
                    owner.y += stepY;
                    short distX = (short) Math.abs(posX - targetX);
                    short distY = (short) Math.abs(posY - (targetY - 5));
                    boolean reachedX = false;
                    boolean reachedY = false;
                    // Each axis snaps on its own once the distance left on it is within that
                    // axis's step. A frame where only one axis arrives keeps moving on the next
                    // frame.
                    if (distX <= Math.abs(stepX))
                    {
                        posX = (short) targetX;
                        reachedX = true;
                    }
                    if (distY <= Math.abs(stepY))
                    {
                        // posY snaps to targetY itself, even though arrival was measured against
                        // targetY - 5.
                        posY = (short) targetY;
                        reachedY = true;
                    }
                    if (reachedX && reachedY)
                    {
                        hitCount++;
                        posX = targetX;
                        posY = targetY;
                        // Combo mode shows the next value from hitValues for each hit, and
                        // comboIndex wraps to 0 after the last entry.
                        if (hitValues != null)
                        {
                            hitValue = hitValues[comboIndex];
                            comboIndex++;
                            if (comboIndex > hitValues.length - 1)
                            {
                                comboIndex = 0;
                            }
                        }
                        GameWorld.spawnFx(59, targetX, targetY);
                        // A target already at 0 health or less is killed and credited to the
                        // owner's id, and any other target takes damage.
                        if (targetUnit.getHealth() <= 0)
                         {
                            Avatar.kill(targetUnit, owner.id);
                        } else
                        {
                            targetUnit.takeDamage(damage);
                        }
                        // Only the first chargesLeft hits show their value as damage text. A
                        // value of 0 also sets ended.
                        if (chargesLeft > 0)
                        {
                            if (hitValue == 0)
                            {
                                ended = true;
                            }
                            WorldEffect.spawn(hitValue, 0, targetX, targetY - 10);
                            chargesLeft--;
                        }
                        // The next unit and its stored point leave the fronts of both lists
                        // together, so their order stays in step.
                        if (targets.size() > 0)
                        {
                            currentTarget = null;
                            targetUnit = null;
                            targetUnit = (GameObject) targets.get(0);
                            currentTarget = (Point) waypoints.get(0);
                            if (currentTarget != null)
                            {
                                targetX = currentTarget.x;
                                targetY = currentTarget.y;
                            }
                            targets.removeAt(0);
                            waypoints.removeAt(0);
                        } else
                        {
                            // Last point reached: the owner goes back to homeX and homeY with
                            // state 0 and is released, and the lists are dropped.
                            finished = true;
                            owner.x = (short) homeX;
                            owner.y = (short) homeY;
                            owner.state = 0;
                            targetUnit = null;
                            currentTarget = null;
                            owner.setFree(true);
                            waypoints = null;
                            targets = null;
                        }
                    }
                }
                // Backstop that ends the run once more hits than waypoints have landed, with the
                // same cleanup as above.
                if (hitCount > maxHits)
                {
                    finished = true;
                    owner.x = (short) homeX;
                    owner.y = (short) homeY;
                    owner.state = 0;
                    targetUnit = null;
                    currentTarget = null;
                    owner.setFree(true);
                    waypoints = null;
                    targets = null;
                }
                break;

            case 1:
                return;

            case 2:
                // If setup chose no target, the owner lands and the effect ends.
                if (targetUnit == null)
                {
                    owner.lift = 0;
                    finished = true;
                    return;
                }
                // After each retarget the shots pause for retargetDelay frames, which is 5, and the
                // owner's counter waits with them.
                if (retargetDelay > 0)
                {
                    retargetDelay--;
                    owner.counter = 0;
                }
                // Shooting phase, while the owner hovers and is not diving. The counter is reset
                // here but not advanced in this method, and a shot fires when it reads 2.
                if (owner.lift > 0 && retargetDelay <= 0 && !inPursuit)
                {
                    if (owner.state != 7)
                    {
                        owner.state = 7;
                        owner.counter = 0;
                    }
                    if (owner.counter == 0)
                    {
                        BattleScreen.updateFacing(owner.facing, owner.units, owner);
                    }
                    if (owner.counter == 2)
                    {
                        // The shot starts 40 px above the owner plus its hover height.
                        BattleScreen.addProjectile(0, owner, targetUnit, owner.x, owner.y - 40 - owner.lift, 0, (byte) 0, 18);
                        owner.counter = 0;
                        // With A chosen at setup and B, C left, A is shot, then B after a 5-frame
                        // pause, and then the owner dives at C without shooting it. With only A, A
                        // is shot and then dived at.
                        if (targets.size() > 1)
                        {
                            targetUnit = null;
                            targetUnit = (GameObject) targets.get(0);
                            targetX = targetUnit.x;
                            targetY = targetUnit.y;
                            targets.removeAt(0);
                            retargetDelay = 5;
                        }
                        // With one target or fewer left, the owner stops shooting from the air and
                        // dives at the last unit, the current one when none is left.
                        else if (targets.size() <= 1)
                        {
                            if (targets.size() > 0)
                            {
                                targetUnit = null;
                                targetUnit = (GameObject) targets.get(0);
                            }
                            if (targetUnit != null)
                            {
                                targetX = targetUnit.x;
                                targetY = targetUnit.y;
                                targets.remove(targetUnit);
                                inPursuit = true;
                            }
                        }
                    }
                }
                // The dive follows the unit's live position, and the owner's lift drops by the
                // vertical step each frame until it is clamped at 0.
                if (inPursuit && targetUnit != null)
                {
                    targetX = targetUnit.x;
                    targetY = targetUnit.y;
                    deltaX = (short) (targetX - posX);
                    deltaY = (short) ((targetY - 5) - posY);
                    angle = (short) Geometry.angle(deltaX, deltaY);
                    short stepX = (short) (speed * Geometry.cos(angle) >> 10);
                    short stepY = (short) (speed * Geometry.sin(angle) >> 10);
                    owner.x += stepX;
                    owner.y += stepY;
                    posX += stepX;
                    posY += stepY;
                    if (owner.lift > 0)
                    {
                        owner.lift -= Game.abs(stepY);
                    }
                    if (owner.lift < 0)
                    {
                        owner.lift = 0;
                    }
                    owner.facing = Geometry.facingOf(owner, targetUnit);
                    short distX = (short) Math.abs(posX - targetX);
                    short distY = (short) Math.abs(posY - (targetY - 5));
                    boolean reachedX = false;
                    boolean reachedY = false;
                    if (distX <= Math.abs(stepX))
                    {
                        posX = (short) targetX;
                        reachedX = true;
                    }
                    if (distY <= Math.abs(stepY))
                    {
                        posY = (short) targetY;
                        reachedY = true;
                    }
                    // On arrival the owner is placed on the target, effect 55 plays at half the
                    // unit's height, and the effect ends.
                    if (reachedX && reachedY)
                    {
                        posX = targetX;
                        posY = targetY;
                        owner.x = (short) targetX;
                        owner.y = (short) targetY;
                        GameWorld.spawnFx(55, targetX, targetY - targetUnit.getHeight() / 2);
                        finished = true;
                        owner.lift = 0;
                    }
                }
                break;

            // The projectile follows each unit's live position and then moves on to the next unit
            // in the list.
            case 3:
                if (++frame > 3)
                {
                    frame = 0;
                }
                if (targetUnit == null)
                {
                    break;
                }
                if (targetUnit != null)
                {
                    targetX = targetUnit.x;
                    targetY = targetUnit.y;
                }
                deltaX = (short) (targetX - posX);
                deltaY = (short) ((targetY - 5) - posY);
                angle = (short) Geometry.angle(deltaX, deltaY);
                short stepX = (short) (speed * Geometry.cos(angle) >> 10);
                short stepY = (short) (speed * Geometry.sin(angle) >> 10);
                posX += stepX;
                posY += stepY;
                short distX = (short) Math.abs(posX - targetX);
                short distY = (short) Math.abs(posY - (targetY - 5));
                boolean reachedX = false;
                boolean reachedY = false;
                if (distX <= Math.abs(stepX))
                {
                    posX = (short) targetX;
                    reachedX = true;
                }
                if (distY <= Math.abs(stepY))
                {
                    posY = (short) targetY;
                    reachedY = true;
                }
                if (reachedX && reachedY)
                {
                    posX = targetX;
                    posY = targetY;
                    // The impact effect plays at half the unit's height. The next entry is then
                    // popped, or the effect finishes when none is left.
                    GameWorld.spawnFx(54, targetX, targetY - targetUnit.getHeight() / 2);
                    if (targets.size() > 0)
                    {
                        targetUnit = null;
                        targetUnit = (GameObject) targets.get(0);
                        targetX = targetUnit.x;
                        targetY = targetUnit.y;
                        targets.removeAt(0);
                        break;
                    } else
                    {
                        finished = true;
                        break;
                    }
                }
                break;

            case 8:
                break;

            case 9:
                break;

            // Jump and slam. Starting from a lift of 0, the lift goes 0, 5, 15, 30, 50, 75, 105,
            // 140. Once it reaches 120 or more the fall begins that same frame with speed 5,
            // giving 135, 115, 80, 30 and then 0 as it hits the ground.
            case 4:
                if (++frame >= 2)
                {
                    frame = 0;
                }
                if (owner.lift < 120 && !released)
                {
                    owner.lift += speed;
                    speed += 5;
                }
                if (owner.lift >= 120 && !released)
                {
                    released = true;
                    speed = 5;
                }
                if (released)
                {
                    owner.lift -= speed;
                    speed += 15;
                    // Each frame spent within 10 px of the ground counts down by one. After the
                    // last one, a projectile is fired at every target and the owner is released.
                    if (owner.lift <= 10)
                    {
                        owner.lift = 0;
                        countdown--;
                        if (countdown <= 0)
                        {
                            // At the end the owner gets state 2 and is released, after one
                            // projectile per target is fired from 30 px above it.
                            Effects.spawn(owner.x, owner.y - 30, 4);
                            finished = true;
                            owner.counter = 0;
                            owner.state = 2;
                            for (int index = 0; index < targets.size(); index++)
                            {
                                GameObject unit = (GameObject) targets.get(index);
                                BattleScreen.addProjectile(0, owner, unit, owner.x, owner.y - 30, 0, (byte) 0, 48);
                            }

                            owner.setFree(true);
                        }
                        // The ground effect 59 plays only on the first frame at ground level,
                        // while the countdown keeps running.
                        if (!pulsed)
                        {
                            pulsed = true;
                            GameWorld.spawnFx(59, owner.x, owner.y);
                        }
                    }
                }
                break;

            case 5:
                // Every frame, each target whose lift (getLift) is under 80 is lifted to the
                // current rise. Speed halves 40, 20, 10, 5, 2, 1, 0, and rise goes 40, 60, 70, 75,
                // 77, 78.
                if (speed > 0)
                {
                    for (int index = 0; index < targets.size(); index++)
                    {
                        GameObject unit;
                        if ((unit = (GameObject) targets.get(index)) != null && unit.getLift() < 80)
                        {
                            unit.setLift(rise);
                        }
                    }

                }
                if (rise < 80)
                {
                    rise += speed;
                }
                if (speed > 0)
                {
                    speed /= 2;
                }
                // Once speed reaches 0, the hit effect is spawned a single time and the fall
                // phase is armed with 80.
                if (speed <= 0 && !released)
                {
                    // released is set inside the loop, so it only becomes true when at least one
                    // entry is non-null.
                    for (int index = 0; index < targets.size(); index++)
                    {
                        GameObject unit;
                        if ((unit = (GameObject) targets.get(index)) != null)
                        {
                            BattleScreen.addHitEffect(owner.x, owner.y - 40, unit.x, unit.y - unit.getLift(), owner, unit);
                            released = true;
                        }
                    }

                    Effects.spawn(owner.x, owner.y - 40, 30);
                    speed = 0;
                    fall = 80;
                }
                if (released)
                {
                    // countdown 3 gives four frames of delay before the fall ticks begin.
                    if (countdown >= 0)
                    {
                        countdown--;
                    }
                    if (countdown < 0)
                    {
                        for (int index = 0; index < targets.size(); index++)
                        {
                            GameObject unit;
                            if ((unit = (GameObject) targets.get(index)) != null)
                            {
                                unit.setLift(fall);
                                // Each unit gets the new lift, and the tick that reaches zero or
                                // below clamps the units to 0 and ends the effect.
                                if (fall <= 0)
                                {
                                    unit.setLift(0);
                                    finished = true;
                                }
                            }
                        }

                        // The lift falls by a step that grows by 5 each tick: 80, 70, 55, 35,
                        // 10, -20. The effect finishes on the tick that applies the value at or
                        // below zero.
                        fall -= step;
                        step += 5;
                    }
                }
                break;

            case 6:
                break;

            // The sprite rises 15, 14, ... 1 px, which is 120 px in all. It then falls 1, 2, 4, 7,
            // 11, 16, 22, 29, 37 px, and it finishes when fall reaches 46, about 9 px below where
            // it started.
            case 10:
                // fall is the vertical velocity here. It starts negative, so the effect rises
                // and slows by 1 each frame.
                posY += fall;
                if (fall <= 0)
                {
                    fall++;
                    transform = rotations[rotationIndex];
                    // The draw transform advances every third game tick and wraps at the end of
                    // rotations.
                    if (Game.ticks % 3 == 0)
                    {
                        rotationIndex++;
                    }
                    if (rotationIndex > rotations.length - 1)
                    {
                        rotationIndex = 0;
                    }
                }
                if (fall > 0)
                {
                    fall += step;
                    step++;
                    // During the fall the sprite is drawn without a transform.
                    transform = 0;
                }
                // pulsed is never set in this mode, so only fall > 40 decides when it ends.
                if (fall > 40 && !pulsed)
                {
                    fall = 0;
                    finished = true;
                    Effects.spawnWithMode(posX, posY - 16, 27, 0);
                    Effects.spawn(posX, posY - 16, 43);
                }
                break;
        }
    }

    /**
     * The mode 0 point being dashed to. When it is null, the run ends.
     */
    private Point currentTarget;
    /**
     * maxHits caps the mode 0 hits. countdown is the ground frames in mode 4 and the pre-drop
     * pause in mode 5, and rise is the lift pushed onto targets in mode 5.
     */
    private int maxHits, countdown, rise;
    /**
     * These offsets are indexed by facing (0..3) for the step and by corner for CORNER_X and
     * CORNER_Y. Only corners 0..3 are read in mode 1.
     */
    private static byte STEP_X[] =
    {
        -2, 2, -8, 8
    },
            STEP_Y[] =
            {
                -10, -30, -10, -10
            },
            CORNER_X[] =
            {
                0, 20, 20, 0, 0, 20, 20, 20, 20
            },
            CORNER_Y[] =
            {
                0, 0, 0, 20, 20, 20, 20, 20, 20
            };
    /**
     * Rows are indexed by owner.facing and columns by corner. Mode 1 reads only columns 0 to 3 of
     * each row.
     */
    private static short ANGLES[][] =
    {
        {
            90, 315, 225, 270, 315, 225, 90, 315, 225, 315, 
            225, 225
        }, {
            270, 135, 45, 90, 135, 45, 270, 135, 45, 135, 
            45, 45
        }, {
            180, 45, 315, 180, 45, 315, 180, 45, 315, 45, 
            315, 315
        }, {
            0, 135, 225, 0, 135, 225, 0, 135, 225, 135, 
            225, 225
        }
    };

}
