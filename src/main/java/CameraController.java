/*
 * Keeps the world's active M3G camera following a squad. reset must run first: it takes the active
 * camera and gives it a 60-degree perspective that matches the screen aspect. It also seeds the
 * eye from the camera's translation at a fixed height of 3. After that, update passes the squad's
 * 2D position and heading through moveTo into applyPose on each call. Once the squad is gone,
 * update also runs a 3-second pause timer, which resumePause clears.
 */
import javax.microedition.m3g.Camera;

final class CameraController {

    public Camera camera = null;

    public Vec2 position = null;
    public float eyeX, eyeHeight, eyeZ, angle;
    public float axisX, axisY, axisZ;

    public long pauseUntil=0;
    public boolean pauseDone=false;

    public CameraController() {
        this.reset();
    }

    public final void reset() {
        camera = null;

        angle = 0f;
        axisX = 0f;
        axisY = 1f;
        axisZ = 0f;

        final float[] translation = new float[]{0f, 1f, 0f};

        // Game.world must already hold an active camera. Its X and Z seed eyeX and eyeZ below,
        // while eyeHeight is fixed.
        camera = Game.world.getActiveCamera();
        camera.setPerspective(60.0F,
                              (float)GameView.screenWidth /
                              (float)GameView.screenHeight,0.1f,1000.0f);
        camera.getTranslation(translation);
        Game.world.setActiveCamera(camera);

        eyeX = translation[0];
        eyeHeight = 3f;
        eyeZ = translation[2];

        // reset rotation
        axisX = 0f;
        axisY = 1f;
        axisZ = 0f;

        //reset position
        this.position = new Vec2();

    }

    public final void resumePause(){
        pauseUntil=0;
        pauseDone=false;

    }
    private void applyPose(final Vec2 face, final Vec2 origin,
                           final float radians) {

        position.copyFrom(origin);

        // M3G orientations take degrees, so a heading of PI/2 radians becomes 90.
        angle = 180f * radians / (float) Math.PI;

        // The 2D point's y becomes the 3D Z, so the eye moves over the ground plane at eyeHeight.
        eyeX = face.x;
        eyeZ = face.y;

        camera.setOrientation(angle, axisX, axisY, axisZ);
        camera.setTranslation(eyeX, eyeHeight, eyeZ);

    }

    public final void moveTo(final float x, final float y, final float angle) {
        final Vec2 face = new Vec2(x,y);

        applyPose(face, this.position, angle);
    }

    public final void update(final Squad squad) {

        if (squad.isGone()) {

            // wait 3 seconds before marking the pause done
            if (!pauseDone) {
                // The deadline is set once per pause, on the first gone frame, and pauseDone turns
                // true only after Game.startTime passes it.
                if (pauseUntil==0)
                    pauseUntil=Game.startTime+3000;

                if (Game.startTime>pauseUntil) {
                    // mark done
                    pauseDone=true;
                }
            }

            // Each gone frame lowers every component of the orientation axis by 0.05, stopping at
            // -360.
            axisZ = axisZ - 0.05f;
            if (axisZ < -360) {
                axisZ = -360f;
            }

            axisX = axisX - 0.05f;
            if (axisX < -360) {
                axisX = -360f;
            }

            axisY = axisY - 0.05f;
            if (axisY < -360) {
                axisY = -360f;
            }
        }

        moveTo(squad.position.x, squad.position.y, squad.heading);

    }


}
