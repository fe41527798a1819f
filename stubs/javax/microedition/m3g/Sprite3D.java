// Stand-in for the M3G renderer (JSR 184): no registry serves one for the desktop JVM, so this
// plain class lets the game run in MicroEmulator. It draws no 3D.
package javax.microedition.m3g;

public class Sprite3D extends Node {
    /**
     * Ignores arguments; M3G requires an image.
     */
    public Sprite3D(boolean scaled, Image2D image, Appearance appearance) {
    }

    public void setImage(Image2D image) {
    }

    public void setCrop(int cropX, int cropY, int width, int height) {
    }
}
