// Stand-in for the M3G renderer (JSR 184): no registry serves one for the desktop JVM, so this
// plain class lets the game run in MicroEmulator. It draws no 3D.
package javax.microedition.m3g;

public class Camera extends Node {
    /**
     * Ignored here; M3G stores the projection.
     */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
    }
}
