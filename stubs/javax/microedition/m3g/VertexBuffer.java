// Stand-in for the M3G renderer (JSR 184): no registry serves one for the desktop JVM, so this
// plain class lets the game run in MicroEmulator. It draws no 3D.
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {
    /**
     * Arrays are discarded; M3G keeps them.
     */
    public void setPositions(VertexArray positions, float scale, float[] bias) {
    }

    public void setColors(VertexArray colors) {
    }
}
