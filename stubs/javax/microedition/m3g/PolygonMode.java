// Stand-in for the M3G renderer (JSR 184): no registry serves one for the desktop JVM, so this
// plain class lets the game run in MicroEmulator. It draws no 3D.
package javax.microedition.m3g;

public class PolygonMode extends Object3D {
    public static final int CULL_NONE = 162;
    public static final int SHADE_SMOOTH = 165;
    public static final int WINDING_CCW = 168;

    private int culling;
    private int winding;
    private int shading;
    private boolean perspectiveCorrection;
    private boolean localCameraLighting;

    public void setCulling(int mode) {
        culling = mode;
    }

    public void setWinding(int mode) {
        winding = mode;
    }

    public void setShading(int mode) {
        shading = mode;
    }

    public void setPerspectiveCorrectionEnable(boolean enable) {
        perspectiveCorrection = enable;
    }

    public void setLocalCameraLightingEnable(boolean enable) {
        localCameraLighting = enable;
    }
}
