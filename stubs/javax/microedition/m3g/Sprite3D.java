// Stand-in for the M3G renderer (JSR 184): no registry serves one for the desktop JVM, so this
// plain class lets the game run in MicroEmulator. It draws no 3D.
package javax.microedition.m3g;

public class Sprite3D extends Node {
    private final boolean scaled;
    private Image2D image;
    private Appearance appearance;
    private final int[] crop = new int[4];

    public Sprite3D(boolean scaled, Image2D image, Appearance appearance) {
        this.scaled = scaled;
        this.image = image;
        this.appearance = appearance;
    }

    public void setImage(Image2D image) {
        this.image = image;
    }

    public void setCrop(int cropX, int cropY, int width, int height) {
        crop[0] = cropX;
        crop[1] = cropY;
        crop[2] = width;
        crop[3] = height;
    }
}
