// Stand-in for the M3G renderer (JSR 184): no registry serves one for the desktop JVM, so this
// plain class lets the game run in MicroEmulator. It draws no 3D.
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

public class Loader {
    private Loader() {
    }

    /**
     * Reads the named resource to its end and returns one World whose active camera is its only
     * child; the scene in the file is not parsed.
     */
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("resource not found: " + name);
        }
        try {
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
            }
        } finally {
            in.close();
        }
        // Any bytes pass; M3G throws IOException on data it cannot parse.
        World world = new World();
        Camera camera = new Camera();
        world.addChild(camera);
        world.setActiveCamera(camera);
        return new Object3D[] {world};
    }
}
