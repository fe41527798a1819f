/**
 * Holds one level's state: wall polylines, force fields, spawn points, monsters, pickups, and the
 * kill counters that drive progress. Each array grows or shrinks by exactly one slot per add or
 * remove, by copying into a new array, so after those calls its length matches its count field.
 * update runs once per frame. It counts the targets on its first call, pushes actors apart,
 * updates them, and every half second or so removes one dead actor, dropping loot and possibly
 * spawning a replacement. It also opens force fields the player reaches. clipMove, moveActor and
 * checkHits sweep a circle against every visible segment, reflect the motion vector on each hit
 * and then apply it. Timing, the player, random numbers and sprite quads come from the static Game
 * state.
 */
final class LevelData {
    public Polyline[] lines = null;
    public int lineCount = 0;
    public Vec2[] points = null;
    public int pointCount = 0;
    public Monster[] actors = null;
    public int actorCount = 0;
    public Pickup[] items = null;
    public int itemCount = 0;
    public Vec2 startPos = new Vec2();
    /**
     * Cap on replacement monsters cloned from dead ones; it is added to totalTargets when the
     * targets are counted, so each allowed clone is one more kill needed.
     */
    public int maxSpawns = 0;
    public int spawnCount = 0;
    /**
     * Set only by checkHits, when the squad carrying a key card runs into a tag 2 line on a level
     * that is not the last.
     */
    public boolean secretFound = false;
    /**
     * Zero means not yet started; the first update copies Game.startTime into it.
     */
    public long startTime = 0L;
    /**
     * killCount and killsDone are incremented together. killCount is the one compared with
     * totalTargets, in dropLoot and in the pendingReset check.
     */
    public int killCount = 0;
    public int killsDone = 0;
    public boolean statsDone = false;
    public int totalTargets = 0;
    /**
     * When set, it waits for the moment exactly one target is left, then clears the dead flag on
     * the first actor that has it.
     */
    public boolean pendingReset = false;
    /**
     * On the last level, secretFound is never set, and opening a force field ends the level inside
     * update.
     */
    public boolean lastLevel = false;
    public int selectedIndex = -1;
    /**
     * A time on the same clock as Game.startTime; update removes at most one dead actor per
     * interval.
     */
    public long nextSpawnTime = 0L;
    public String titleText = null;
    public String subtitleText = null;
    public float startHeading = 0.0F;

    /**
     * Starts from the same release and counter reset as a level change, and zeroes startTime so
     * the first update takes its time from Game.startTime.
     */
    public LevelData() {
        releaseArrays();
        resetState();
        startTime = 0L;
    }

    /**
     * Clears only the per-run counters. Arrays, maxSpawns, startTime, pendingReset and lastLevel
     * are kept. Because statsDone goes false, the next update recounts totalTargets from the
     * actors present then.
     */
    private void resetState() {
        nextSpawnTime = 0L;
        secretFound = false;
        killCount = 0;
        killsDone = 0;
        totalTargets = 0;
        statsDone = false;
        spawnCount = 0;
    }

    /**
     * Drops every element reference and then each array, so the geometry, actors and pickups can
     * be collected, and asks for a collection after each step.
     */
    public final void releaseArrays() {
        int i = 0;
        if(lines != null) {
            for(; i < lineCount; i++) {
                lines[i] = null;
                System.gc();
            }
            lines = null;
            System.gc();
        }
        if(points != null) {
            for(i = 0; i < pointCount; i++) {
                points[i] = null;
                System.gc();
            }
            points = null;
            System.gc();
        }
        if(actors != null) {
            for(i = 0; i < actorCount; i++) {
                actors[i] = null;
                System.gc();
            }
            actors = null;
            System.gc();
        }
        if(items != null) {
            for(i = 0; i < itemCount; i++) {
                items[i] = null;
                System.gc();
            }
            items = null;
            System.gc();
        }
        System.gc();
    }

    /**
     * Restarts the clone budget. The new maximum reaches totalTargets only if this runs before the
     * first update sets statsDone.
     */
    public final void setMaxSpawns(int max) {
        maxSpawns = max;
        spawnCount = 0;
    }

    /**
     * Passive actors are skipped when counting targets and when update looks for a dead actor to
     * remove. They never produce loot or clones through that path.
     */
    public final int addPassiveActor(String name, String weaponName, Vec2 pos, float height, String alarmMessage) {
        int index = createActor(name, weaponName, pos, false);
        // The height is written to the sprite shared through the actor's sprite index.
        // Every actor that uses the same sprite sees this change.
        Game.effectLoader.getBuffer(actors[index].spriteIndex).height = height;
        // A null message leaves alarmPending untouched, so no alarm is queued.
        if(alarmMessage != null) {
            actors[index].alarmPending = true;
            actors[index].alarmMessage = alarmMessage;
        }
        actors[index].alerted = true;
        actors[index].passive = true;
        return index;
    }

    /**
     * enabled is what later lets update clone this actor when it dies, while the spawn budget
     * lasts.
     */
    public final int addActor(String name, String weaponName, Vec2 pos, boolean flag) {
        int index = createActor(name, weaponName, pos, flag);
        actors[index].mode = -2;
        actors[index].enabled = true;
        return index;
    }

    /**
     * Appends one monster and returns its slot. Example: with actorCount 3 the new slot is 3, and
     * the array is rebuilt with length 4 holding the old three. The temporary copy is emptied
     * afterwards.
     */
    public final int createActor(String name, String weaponName, Vec2 pos, boolean flag) {
        int index = actorCount;
        actorCount++;
        Monster[] previous = null;
        if(actors != null) {
            previous = new Monster[actors.length];
            System.arraycopy(actors, 0, previous, 0, actors.length);
        }
        actors = new Monster[actorCount];
        if(previous != null)
            System.arraycopy(previous, 0, actors, 0, previous.length);
        // The final argument is always true here. cloneActor instead goes through Game.createEnemy
        // and copies sprite, type and facing itself.
        actors[index] = Game.createEnemyFull(name, weaponName, pos, flag, true);
        if(previous != null) {
            for(int i = 0; i < previous.length; i++) {
                previous[i] = null;
                System.gc();
            }
            System.gc();
        }
        return index;
    }

    /**
     * Builds a replacement for a dying monster at a random spawn point, reusing its name, weapon
     * and provoked flag. Sprite, type and facing are then copied across so the clone looks like
     * the original.
     */
    private int cloneActor(Monster source) {
        int index = actorCount;
        actorCount++;
        Monster[] previous = null;
        if(actors != null) {
            previous = new Monster[actors.length];
            System.arraycopy(actors, 0, previous, 0, actors.length);
        }
        actors = new Monster[actorCount];
        if(previous != null)
            System.arraycopy(previous, 0, actors, 0, previous.length);
        actors[index] = Game.createEnemy(source.name, source.getWeaponName(), randomPoint(), source.provoked);
        actors[index].spriteIndex = source.spriteIndex;
        actors[index].typeIndex = source.typeIndex;
        actors[index].facingSector = source.facingSector;
        if(previous != null) {
            for(int i = 0; i < previous.length; i++) {
                previous[i] = null;
                System.gc();
            }
            System.gc();
        }
        return index;
    }

    public final void collectItem(Squad squad) {
        int found = -1;
        boolean handled = false;
        for(int i = 0; i < itemCount; i++) {
            // A pickup is in reach when it lies within the squad's speed of its position; only the
            // first such pickup in array order is taken per call.
            if(!Game.isWithinRange(squad.position, items[i].position, 0.0F, squad.speed))
                continue;
            // These three frames add a squad member named after the item. The ammo field is used
            // as that member's ammo.
            if(items[i].frame == Pickup.frameGlow || items[i].frame == Pickup.frameShadow || items[i].frame == Pickup.frameSpark) {
                squad.addMember(items[i].name, items[i].ammo);
                handled = true;
            } else if(items[i].frame == Pickup.frameFull) {
                // The key card sets hasTarget, which the force fields in update and the tag 2
                // lines in checkHits test for.
                squad.hasTarget = true;
            }
            // handled is only set by the member branch. The key-card frame and every other frame
            // therefore add ammo to the leader value.
            if(!handled)
                squad.addLeaderValue(items[i].ammo);
            // dropLoot fills heal and shield with the rolled amount.
            squad.heal(items[i].heal);
            squad.addShield(items[i].shield);
            // The pickup name is shown with a space on each side.
            GameView.showMessage(new StringBuffer().append(" ").append(items[i].name).append(" ").toString());
            found = i;
            break;
        }
        // Removal waits until after the loop, so the array is not reshaped while it is being
        // walked.
        if(found != -1)
            removeItem(found);
    }

    // Once every target is killed a key card drops; otherwise a random pickup may drop.
    private boolean dropLoot(Vec2 pos) {
        int amount;
        // Difficulties 4 and 5 add 25 to the roll, and all others add 15. Example: if
        // randomInt(20) yields 7, the amount is 32 on difficulty 4 and 22 on difficulty 2.
        if(Game.difficulty == 4)
            amount = 25 + Game.randomInt(20);
        else if(Game.difficulty == 5)
            amount = 25 + Game.randomInt(20);
        else
            amount = 15 + Game.randomInt(20);
        // While killCount is at or above totalTargets, every death drops a key card instead of a
        // random pickup.
        if(killCount >= totalTargets) {
            addItem("KLUZ-KARTA", Pickup.frameFull, amount, amount, amount, pos);
            return true;
        }
        if(Game.randomInt(300) > 200) {
            addItem("APTEZKA", Pickup.frameIdle, amount, 0, 0, pos);
            return true;
        }
        int roll;
        // A single roll picks the band, checked from the top: above 180 BRONEGILET, 141 to 180
        // AVTOMAT, 126 to 140 ARBALET, 106 to 125 PISTOLET, 86 to 105 PATRONm, and 85 or less
        // drops nothing. Example: a roll of 150 gives AVTOMAT with the amount as ammo.
        if((roll = Game.randomInt(200)) > 180) {
            addItem("BRONEGILET", Pickup.frameSelected, 0, amount, 0, pos);
            return true;
        }
        if(roll > 140) {
            addItem("AVTOMAT", Pickup.frameShadow, 0, 0, amount, pos);
            return true;
        }
        if(roll > 125) {
            addItem("ARBALET", Pickup.frameSpark, 0, 0, amount, pos);
            return true;
        }
        if(roll > 105) {
            addItem("PISTOLET", Pickup.frameGlow, 0, 0, amount, pos);
            return true;
        }
        if(roll > 85) {
            addItem("PATRONm", Pickup.frameHalf, 0, 0, amount, pos);
            return true;
        }
        return false;
    }

    /**
     * Appends one pickup and returns its slot, rebuilding the array one slot longer, as
     * createActor does for monsters.
     */
    private int addItem(String name, int frame, int heal, int shield, int ammo, Vec2 position) {
        int index = itemCount;
        itemCount++;
        Pickup[] previous = null;
        if(items != null) {
            previous = new Pickup[items.length];
            System.arraycopy(items, 0, previous, 0, items.length);
        }
        items = new Pickup[itemCount];
        if(previous != null)
            System.arraycopy(previous, 0, items, 0, previous.length);
        items[index] = new Pickup(name, frame, heal, shield, ammo, position);
        if(previous != null) {
            for(int i = 0; i < previous.length; i++) {
                previous[i] = null;
                System.gc();
            }
            System.gc();
        }
        return index;
    }

    /**
     * Takes one pickup out and keeps the rest in order; calling it with no pickups does nothing.
     */
    private void removeItem(int index) {
        if(itemCount == 0)
            return;
        Pickup[] previous = null;
        itemCount--;
        // Removing the last pickup leaves the array null rather than empty.
        if(itemCount == 0) {
            items = null;
            System.gc();
        } else {
            // Later entries move down one place. Example: [A,B,C] with index 1 becomes [A,C,C],
            // then is trimmed to [A,C]. Removing the final slot skips the shift, and the trim
            // drops it.
            if(index < itemCount) {
                Pickup[] shifted = new Pickup[items.length];
                System.arraycopy(items, 0, shifted, 0, items.length);
                for(int i = index; i < items.length - 1; i++)
                    System.arraycopy(shifted, i + 1, items, i, 1);
            }
            previous = new Pickup[itemCount];
            System.arraycopy(items, 0, previous, 0, itemCount);
            items = new Pickup[itemCount];
            System.arraycopy(previous, 0, items, 0, itemCount);
        }
        if(previous != null) {
            for(int i = 0; i < previous.length; i++) {
                previous[i] = null;
                System.gc();
            }
            System.gc();
        }
    }

    /**
     * actorCount is zeroed before the loop, so the loop body does not run, and the whole array is
     * dropped at once.
     */
    public final void clearActors() {
        actorCount = 0;
        if(actors != null) {
            for(int i = 0; i < actorCount; i++) {
                actors[i] = null;
                System.gc();
            }
            actors = null;
        }
        System.gc();
    }

    /**
     * Takes one monster out and keeps the rest in order, shifting and trimming the same way
     * removeItem does.
     */
    private void removeActor(int index) {
        if(actorCount == 0)
            return;
        Monster[] previous = null;
        actorCount--;
        if(actorCount == 0) {
            actors = null;
            System.gc();
        } else {
            if(index < actorCount) {
                Monster[] shifted = new Monster[actors.length];
                System.arraycopy(actors, 0, shifted, 0, actors.length);
                for(int i = index; i < actors.length - 1; i++)
                    System.arraycopy(shifted, i + 1, actors, i, 1);
            }
            previous = new Monster[actorCount];
            System.arraycopy(actors, 0, previous, 0, actorCount);
            actors = new Monster[previous.length];
            System.arraycopy(previous, 0, actors, 0, actorCount);
        }
        if(previous != null) {
            for(int i = 0; i < previous.length; i++) {
                previous[i] = null;
                System.gc();
            }
            System.gc();
        }
    }

    /**
     * Starts a new, empty, visible polyline with tag 0. Later addLinePoint calls append to it
     * because it is the last one.
     */
    public final int addSector() {
        int index = lineCount;
        lineCount++;
        Polyline[] previous = null;
        if(lines != null) {
            previous = new Polyline[lines.length];
            System.arraycopy(lines, 0, previous, 0, lines.length);
        }
        lines = new Polyline[lineCount];
        if(previous != null)
            System.arraycopy(previous, 0, lines, 0, previous.length);
        lines[index] = new Polyline();
        lines[index].tag = 0;
        lines[index].visible = true;
        if(previous != null) {
            for(int i = 0; i < previous.length; i++) {
                previous[i] = null;
                System.gc();
            }
            System.gc();
        }
        return index;
    }

    /**
     * Appends to the most recently added polyline, so addSector or a caller of it has to come
     * first.
     */
    public final void addLinePoint(float x, float y) {
        lines[lineCount - 1].addPoint(x, y);
    }

    public final int addLine(float x1, float y1, float x2, float y2) {
        int index = addSector();
        // Tag 2 marks a wall that checkHits hides when the squad touches it while carrying a key
        // card.
        lines[index].tag = 2;
        addLinePoint(x1, y1);
        addLinePoint(x2, y2);
        return index;
    }

    /**
     * Tag 1 marks a force field that update can trigger. Its quad index is kept in spriteIndex so
     * triggerSilo can hide it later.
     */
    public final int addSiloField(int x1, int y1, int x2, int y2, int height, int startHeight, Vec2 pos, boolean active, boolean finished) {
        int index = addSector();
        lines[index].tag = 1;
        // cursor is the trigger point update compares with the player's position.
        lines[index].cursor.copyFrom(pos);
        lines[index].active = active;
        lines[index].finished = finished;
        lines[index].spriteIndex = Game.quads.addSprite("SILOVOE POLE", x1, y1, x2, y2, height, startHeight);
        Game.quads.getSprite(lines[index].spriteIndex).buildQuad(x1, y1, x2, y2, height, startHeight);
        addLinePoint(x1, y1);
        addLinePoint(x2, y2);
        return index;
    }

    /**
     * Appends a spawn point for randomPoint and farthestPoint, growing the array by one.
     */
    public final void addPoint(float x, float y) {
        int index = pointCount;
        pointCount++;
        Vec2[] previous = null;
        if(points != null) {
            previous = new Vec2[points.length];
            System.arraycopy(points, 0, previous, 0, points.length);
        }
        points = new Vec2[pointCount];
        if(previous != null)
            System.arraycopy(previous, 0, points, 0, previous.length);
        points[index] = new Vec2(x, y);
        if(previous != null) {
            for(int i = 0; i < previous.length; i++) {
                previous[i] = null;
                System.gc();
            }
            System.gc();
        }
    }

    public final void update() {
        // Set once, so later updates and resetState leave it alone.
        if(startTime == 0L)
            startTime = Game.startTime;
        // Targets are counted once per run. For example, 5 non-passive actors and maxSpawns 3 give
        // totalTargets 8.
        if(!statsDone) {
            for(int i = 0; i < actorCount; i++)
                if(!actors[i].passive)
                    totalTargets++;
            totalTargets += maxSpawns;
            statsDone = true;
        }
        // Actor steps are adjusted against each other before each actor's own update runs.
        resolveCollisions();
        for(int i = 0; i < actorCount; i++)
            actors[i].update();
        // Only one dead actor (mode 6, not passive) is handled per interval. The next check comes
        // 500 ms plus randomInt(500) later.
        if(Game.startTime > nextSpawnTime) {
            int dead = -1;
            for(int i = 0; i < actorCount; i++) {
                if(!actors[i].passive && actors[i].mode == 6) {
                    dead = i;
                    break;
                }
            }
            if(dead != -1) {
                killCount++;
                killsDone++;
                // Loot drops at a copy of the dead actor's home position.
                dropLoot(new Vec2(actors[dead].home));
                // The clone is appended at the end of the array before removeActor runs, so the
                // index dead still points at the dying actor.
                if(actors[dead].enabled && spawnCount < maxSpawns) {
                    cloneActor(actors[dead]);
                    spawnCount++;
                }
                removeActor(dead);
            }
            nextSpawnTime = Game.startTime + 500L + Game.randomInt(500);
        }
        // Runs only when exactly one target remains to be killed.
        if(pendingReset && killCount == totalTargets - 1) {
            for(int i = 0; i < actorCount; i++) {
                if(actors[i].dead) {
                    actors[i].dead = false;
                    break;
                }
            }
            pendingReset = false;
        }
        // A field reacts when the player is within the player's speed of its cursor. An inactive
        // field opens at once. An active, unfinished field needs the key card, and shows a message
        // otherwise. An active, finished field needs the player shielded.
        for(int i = 0; i < lineCount; i++) {
            if(lines[i].tag == 1 && lines[i].visible && Game.isWithinRange(Game.player.position, lines[i].cursor, 0.0F, Game.player.speed))
                if(lines[i].active) {
                    if(lines[i].finished) {
                        if(Game.player.shielded)
                            triggerSilo(i);
                    } else if(Game.player.hasTarget) {
                        triggerSilo(i);
                    } else {
                        GameView.showMessage("NYGNA KLUZ-KARTA");
                    }
                } else {
                    triggerSilo(i);
                }
        }
        // triggerSilo sets player.moving, so on the last level opening a field ends the level
        // within this same update.
        if(lastLevel && Game.player.moving) {
            Game.player.hasTarget = false;
            Game.player.moving = false;
            resetState();
            Game.updateIntro();
        }
    }

    /**
     * selectedIndex is cleared on each render; pickups are drawn first, then monsters are
     * animated.
     */
    public final void render() {
        if(selectedIndex != -1)
            selectedIndex = -1;
        for(int i = 0; i < itemCount; i++)
            items[i].render();
        for(int i = 0; i < actorCount; i++) {
            actors[i].animate();
        }

    }

    /**
     * Once hidden, the line is skipped by every sweep in clipMove, moveActor and checkHits, so it
     * stops blocking movement. Monsters in mode -1 are switched to mode 2.
     */
    private void triggerSilo(int index) {
        lines[index].visible = false;
        GameView.showMessage("SILOVOE POLE VmKL.");
        Game.player.moving = true;
        // The quad of every hidden tag 1 line is hidden again, including fields opened earlier.
        for(int i = 0; i < lineCount; i++)
            if(lines[i].tag == 1 && !lines[i].visible)
                Game.quads.getSprite(lines[i].spriteIndex).hide();
        for(int i = 0; i < actorCount; i++)
            if(actors[i].mode == -1)
                actors[i].mode = 2;
    }

    /**
     * Returns the stored point object itself, not a copy, so changing the result moves that spawn
     * point.
     */
    public final Vec2 randomPoint() {
        if(pointCount == 0)
            return new Vec2(0.0F, 0.0F);
        // An index at or past pointCount falls back to the first point.
        int index = Game.randomInt(pointCount - 1);
        if(pointCount > 0) {
            if(index < pointCount)
                return points[index];
            else
                return points[0];
        } else {
            return points[0];
        }
    }

    // Returns a copy of the point farthest from pos.
    public final Vec2 farthestPoint(Vec2 pos) {
        int best = 0;
        // The comparison is strict, so ties keep the earlier point. If every point sits exactly on
        // pos, index 0 is used.
        float bestDistSq = 0.0F;
        for(int i = 0; i < pointCount; i++) {
            float dx, dy, d2;
            dx = pos.x - points[i].x;
            dy = pos.y - points[i].y;
            if((d2 = dx * dx + dy * dy) > bestDistSq) {
                bestDistSq = d2;
                best = i;
            }
        }
        return pointAt(best);
    }

    /**
     * Copies the chosen point; an out-of-range index falls back to the first point.
     */
    private Vec2 pointAt(int index) {
        if(pointCount > 0) {
            if(index < pointCount)
                return new Vec2(points[index].x, points[index].y);
            else
                return new Vec2(points[0].x, points[0].y);
        } else {
            return new Vec2(points[0].x, points[0].y);
        }
    }

    /**
     * Sweeps a circle of the given radius against each segment of every visible line. A hit counts
     * only if its progress is below the best so far, and each such hit reflects velocity again.
     * The position then moves by the final velocity. The return value is the number of counted
     * hits.
     */
    public final int clipMove(Vec2 pos, float radius, Vec2 velocity) {
        TransitionState transition = new TransitionState();
        float bestT = 1E09F;
        int hits = 0;
        for(int i = 0; i < lineCount; i++) {
            if(!lines[i].visible)
                continue;
            for(int j = 0; j < lines[i].pointCount - 1; j++) {
                TransitionState hit;
                if((hit = Game.sweepCollision(lines[i].points[j], lines[i].points[j + 1], pos, radius)).done && hit.progress < bestT) {
                    transition = hit;
                    bestT = transition.progress;
                    velocity.copyFrom(Game.reflect(transition.end, velocity));
                    hits++;
                }
            }
        }
        pos.add(velocity);
        return hits;
    }

    /**
     * For each actor, tests its home and range against two segments through every other actor's
     * home. One segment lies along that actor's velocity and one is perpendicular to this actor's
     * heading, both spanning twice the other's range. A hit reflects this actor's step.
     */
    private void resolveCollisions() {
        TransitionState hit = new TransitionState();
        for(int i1 = 0; i1 < actorCount; i1++) {
            Vec2 pos = new Vec2(actors[i1].home.x, actors[i1].home.y);
            Vec2 step = new Vec2(actors[i1].step.x, actors[i1].step.y);
            float radius = actors[i1].range;
            boolean moved = false;
            float heading = 0.0F;
            for(int i3 = 0; i3 < actorCount; i3++) {
                if(i3 != i1) {
                    TransitionState hitA;
                    if((hitA = Game.sweepCollision(Vec2.sum(actors[i3].home, Vec2.scaled(actors[i3].velocity, actors[i3].range)), Vec2.difference(actors[i3].home, Vec2.scaled(actors[i3].velocity, actors[i3].range)), pos, radius)).done) {
                        step.copyFrom(Game.reflect(hitA.end, step));
                        moved = true;
                    }
                    heading = actors[i1].heading;
                    // The direction is the heading turned back a quarter turn; for heading 0 it is
                    // (-1, 0).
                    Vec2 dir = new Vec2((float) Math.sin(heading - 1.5707964F), (float) Math.cos(heading - 1.5707964F));
                    if((hit = Game.sweepCollision(Vec2.sum(actors[i3].home, Vec2.scaled(dir, actors[i3].range)), Vec2.difference(actors[i3].home, Vec2.scaled(dir, actors[i3].range)), pos, radius)).done) {
                        step.copyFrom(Game.reflect(hit.end, step));
                        moved = true;
                    }
                }
                // The search stops at the first other actor that caused a reflection, so at most
                // one neighbour changes each actor's step per frame.
                if(moved) {
                    break;
                }
            }

            if(moved) {
                actors[i1].step.copyFrom(step);
                actors[i1].heading = heading;
            }
        }
    }

    /**
     * Works like clipMove, but uses the monster's home, range and step, and moves its home in
     * place. When the level has no actors it returns 0 and leaves the monster unmoved.
     */
    public final int moveActor(Monster m) {
        if(actorCount == 0)
            return 0;
        TransitionState transition = new TransitionState();
        float bestT = 1E09F;
        int hits = 0;
        for(int i = 0; i < lineCount; i++) {
            if(!lines[i].visible)
                continue;
            for(int j = 0; j < lines[i].pointCount - 1; j++) {
                TransitionState hit;
                if((hit = Game.sweepCollision(lines[i].points[j], lines[i].points[j + 1], m.home, m.range)).done && hit.progress < bestT) {
                    transition = hit;
                    bestT = transition.progress;
                    m.step.copyFrom(Game.reflect(transition.end, m.step));
                    hits++;
                }
            }
        }
        m.home.x += m.step.x;
        m.home.y += m.step.y;
        return hits;
    }

    /**
     * Sweeps the squad with its speed as the radius, reflecting moveTarget on closer hits, then
     * moves the squad by moveTarget and returns the number of counted hits.
     */
    public final int checkHits(Squad squad) {
        TransitionState transition = new TransitionState();
        int hits = 0;
        float bestT = 1E09F;
        float speed = squad.speed;
        for(int i = 0; i < lineCount; i++) {
            if(!lines[i].visible) {
                continue;
            }
            for(int j = 0; j < lines[i].pointCount - 1; j++) {
                TransitionState hit;
                if((hit = Game.sweepCollision(lines[i].points[j], lines[i].points[j + 1], squad.position, speed)).done) {
                    if(hit.progress < bestT) {
                        transition = hit;
                        bestT = transition.progress;
                        squad.moveTarget.copyFrom(Game.reflect(transition.end, squad.moveTarget));
                        hits++;
                    }
                    // This test runs on every touching hit, not just the closest one, so any tag 2
                    // wall the squad reaches with a key card is hidden.
                    if(lines[i].tag == 2 && squad.hasTarget) {
                        lines[i].visible = false;
                        if(!lastLevel) {
                            secretFound = true;
                        }
                    }
                }
            }
        }
        squad.position.add(squad.moveTarget);
        return hits;
    }
}
