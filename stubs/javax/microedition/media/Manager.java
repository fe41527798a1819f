// Stand-in for the phone's sound device. It shadows MicroEmulator's Manager (it sits on java's
// class path ahead of the MicroEmulator jar), whose createPlayer knows no "audio/amr" or
// "audio/wav". It reads the sound to its end and hands back a Player that keeps its state and
// plays nothing.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {
    private Manager() {
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        // Null throws MediaException here; MIDP throws IllegalArgumentException.
        if (stream == null) {
            throw new MediaException("no stream");
        }
        byte[] buffer = new byte[4096];
        while (stream.read(buffer) != -1) {
        }
        return new SilentPlayer(type);
    }

    private static final class SilentPlayer implements Player {
        private final String contentType;
        private int state = UNREALIZED;

        SilentPlayer(String contentType) {
            this.contentType = contentType;
        }

        public void realize() {
            // A closed player reopens here; MIDP throws IllegalStateException.
            if (state < REALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() {
            realize();
            if (state < PREFETCHED) {
                state = PREFETCHED;
            }
        }

        /** Plays nothing, so the sound is over as soon as it starts. */
        public void start() {
            prefetch();
        }

        public void stop() {
        }

        public void deallocate() {
            if (state > REALIZED) {
                state = REALIZED;
            }
        }

        public void close() {
            state = CLOSED;
        }

        public long setMediaTime(long now) {
            return 0;
        }

        public long getMediaTime() {
            return 0;
        }

        public int getState() {
            return state;
        }

        public long getDuration() {
            return 0;
        }

        public String getContentType() {
            return contentType;
        }

        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return new Control[0];
        }

        public Control getControl(String type) {
            return null;
        }
    }
}
