/*
 * Shows a caption bar that scrolls text in from the right along the bottom of the screen. It can
 * also move the renderer's camera along a list of waypoints. addWaypoint builds the path,
 * setCaption starts the bar, and setMessage optionally adds a full-screen message once scrolling
 * ends. update advances the camera once per tick, paint draws each frame, and the two share the
 * done flag, which paint or update sets when nothing is left to show.
 */
import javax.microedition.lcdui.Graphics;

final class PathCaption {
    public String text = null;
    public int scrollSpeed = 0;
    public boolean active = false;
    public int scrollX = 0;
    public int textY = 0;
    public int barY = 0;
    public int barHeight = 0;
    public String message = null;
    public boolean finishesLevel = false;
    public boolean flashing = false;
    /**
     * Current camera position, moved along the path by step on each update.
     */
    private Vec2 start = null;
    private Vec2 step = null;
    private Vec2[] path = null;
    private int pathLength = 0;
    private int pathIndex = 0;
    private float angle = 0;
    private float moveSpeed = 0;
    public boolean finished = false;
    public boolean done = false;

    /**
     * Once the text finishes scrolling, paint shows this message full screen instead of setting
     * done straight away.
     */
    public final void setMessage(String message) {
        this.message = message;
        this.finishesLevel = true;
    }

    /**
     * Clears flags and drops the path and its vectors, but leaves text and scroll state as they
     * are.
     */
    public final void reset() {
        done = false;
        active = false;
        finishesLevel = false;
        flashing = false;
        finished = false;
        moveSpeed = 0.0F;
        angle = 0.0F;
        if (path != null) {
            if (pathLength > 0) {
                for (int i = 0; i < pathLength; i++) {
                    path[i] = null;
                    System.gc();
                }
            }
            path = null;
            pathLength = 0;
            pathIndex = 0;
            System.gc();
        }
        if (start != null) {
            start = null;
            System.gc();
        }
        if (step != null) {
            step = null;
            System.gc();
        }
    }

    /**
     * reset runs first because it clears flashing and moveSpeed, which are then set from the
     * arguments.
     */
    public PathCaption(float moveSpeed, boolean flashing) {
        reset();
        this.flashing = flashing;
        this.moveSpeed = moveSpeed;
    }

    public final void update() {
        // With no path left, done is set only if no caption is active and no message is pending;
        // otherwise paint decides when the caption is done.
        if (pathLength == 0) {
            if (!active && !finishesLevel) {
                done = true;
            }
            return;
        }
        // Each update asks for a new randomised screen shake while the path still has waypoints.
        if (flashing) {
            Game.startShake(20 + Game.randomInt(20), 20 + Game.randomInt(20),
                    100 + Game.randomInt(100));
        }
        // Move the current position towards the next waypoint and let the renderer follow it
        float diffX = path[pathIndex].x - start.x;
        float diffY = path[pathIndex].y - start.y;
        // This is the squared distance, so the threshold of 2 below means within about 1.41 units.
        // It is measured before this update's step is applied.
        float dist = diffX * diffX + diffY * diffY;
        float heading = Game.atan2(diffX, diffY);
        // The angle grows by the waypoint count divided by π/2 on each update and is capped at
        // π/2. With 3 waypoints each update adds about 1.91, so the cap is reached on the first
        // update.
        angle = angle + (pathLength / 1.5707964F);
        if (angle > 1.5707964F) {
            angle = 1.5707964F;
        }
        // Each update moves exactly moveSpeed units, with x from the sine and y from the cosine of
        // the heading.
        step.set(
                (float) Math.sin(heading) * moveSpeed,
                (float) Math.cos(heading) * moveSpeed);
        this.start.add(step);
        Game.renderer.moveTo(this.start.x, this.start.y, angle);
        // After the last waypoint, pathLength drops to 0, so later updates take the early-return
        // branch.
        if (dist < 2.0F) {
            pathIndex++;
            if (pathIndex > pathLength - 1) {
                pathLength = 0;
            }
        }
    }

    public final void addWaypoint(float x, float y) {
        // The array grows by one on each call, copying the old entries through a temporary array.
        int i = pathLength;
        pathLength++;
        Vec2[] tmp = null;
        if (path != null) {
            tmp = new Vec2[path.length];
            System.arraycopy(path, 0, tmp, 0, path.length);
        }
        path = new Vec2[pathLength];
        if (tmp != null) {
            System.arraycopy(tmp, 0, path, 0, tmp.length);
        }
        path[i] = new Vec2(x, y);
        // The first waypoint becomes the starting position and pathIndex starts at 1, so movement
        // heads from the first waypoint toward the second.
        if (i == 0) {
            start = new Vec2(x, y);
            step = new Vec2();
            pathIndex = 1;
        }
        if (tmp != null) {
            for (int j = 0; j < tmp.length; j++) {
                tmp[j] = null;
                System.gc();
            }
            System.gc();
        }
    }

    public final void setCaption(String text, int scrollSpeed, int height) {
        barHeight = height;
        // For a 208-pixel screen and a height of 20, the bar starts at y 188 and the text sits at
        // 188 + 10 - 6 = 192.
        barY = (GameView.screenHeight - barHeight);
        textY = (barY + barHeight / 2 - 6);
        this.text = text;
        this.scrollSpeed = scrollSpeed;
        active = true;
    }

    public final void paint(Graphics g) {
        if (!finished) {
            if (!active) {
                return;
            }
            // The bar uses whatever colour the Graphics already holds, topped by a 1-pixel grey
            // line.
            g.fillRect(0, barY, GameView.screenWidth, barHeight);
            g.setColor(192, 192, 192);
            g.fillRect(0, barY, GameView.screenWidth, 1);
            // The run starts at the screen width plus scrollX, so at scrollX 0 it begins just past
            // the right edge and moves left by scrollSpeed on each paint.
            ScrollMenu.drawGlyphRun(g, text,
                    GameView.screenWidth + scrollX, textY, false, 0, false);
            scrollX -= scrollSpeed;
            // Finishes once the run has scrolled fully off the left edge, taking 8 pixels per
            // character; on a 176-wide screen a 30-character text ends when scrollX drops below
            // -416.
            if (scrollX < -(text.length() * 8 + GameView.screenWidth)) {
                finished = true;
                if (!finishesLevel) {
                    done = true;
                    return;
                }
                // With a message pending, showText is called on Duke3d.assets with a 500 ms
                // period, and the message screen is drawn from the next paint onward.
                Duke3d.assets.showText("NAGMITE 5", 0f, 500, true);
                return;
            }
        } else {
            // After scrolling ends, a pending message is drawn over a black screen with the start
            // image, followed by Duke3d.assets.draw, and done is set on that first paint.
            if (finishesLevel) {
                g.setColor(0x000000);
                g.setClip(0, 0, GameView.screenWidth,
                        GameView.screenHeight);
                g.fillRect(0, 0, GameView.screenWidth,
                        GameView.screenHeight);
                if (ScrollMenu.startImage != null)
                    g.drawImage(ScrollMenu.startImage, GameView.centerX,
                            GameView.centerY, Graphics.VCENTER
                                    | Graphics.HCENTER);
                ScrollMenu.drawWrappedText(g, message, GameView.centerX,
                        GameView.centerY, GameView.screenWidth
                                - 20, false,
                        Graphics.HCENTER, false);
                Duke3d.assets.draw(g);
                done = true;
            }
        }
    }
}
