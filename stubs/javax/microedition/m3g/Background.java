// Stand-in for the M3G renderer (JSR 184): no registry serves one for the desktop JVM, so this
// plain class lets the game run in MicroEmulator. It draws no 3D.
package javax.microedition.m3g;

public class Background extends Object3D {
    public static final int BORDER = 32;
    public static final int REPEAT = 33;

    private int color = 0;
    private Image2D image;
    private int modeX = BORDER;
    private int modeY = BORDER;
    private final int[] crop = new int[4];

    public void setColor(int argb) {
        color = argb;
    }

    int getColor() {
        return color;
    }

    public void setImage(Image2D image) {
        this.image = image;
    }

    public void setImageMode(int modeX, int modeY) {
        this.modeX = modeX;
        this.modeY = modeY;
    }

    public void setCrop(int cropX, int cropY, int width, int height) {
        crop[0] = cropX;
        crop[1] = cropY;
        crop[2] = width;
        crop[3] = height;
    }
}
