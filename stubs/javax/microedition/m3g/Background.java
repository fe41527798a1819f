// Stand-in for the M3G renderer (JSR 184): no registry serves one for the desktop JVM, so this
// plain class lets the game run in MicroEmulator. It draws no 3D.
package javax.microedition.m3g;

public class Background extends Object3D {
    public static final int BORDER = 32;
    public static final int REPEAT = 33;

    private int color = 0;

    public void setColor(int argb) {
        color = argb;
    }

    int getColor() {
        return color;
    }

    /**
     * Ignored here; M3G draws the image.
     */
    public void setImage(Image2D image) {
    }

    public void setImageMode(int modeX, int modeY) {
    }

    public void setCrop(int cropX, int cropY, int width, int height) {
    }
}
