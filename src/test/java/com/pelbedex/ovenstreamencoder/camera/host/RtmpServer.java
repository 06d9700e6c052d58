/*
 * Test helper (not app code): the repository's local RTMP recorder (rtmp/serve) on its own port,
 * and a reader for the FLV files it records.
 */
package com.pelbedex.ovenstreamencoder.camera.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class RtmpServer implements AutoCloseable {
    /**
     * url() is built from this fixed port, so only one server can run at a time.
     */
    public static final int PORT = 19350;
    private final Process process;
    private final File dir;

    public RtmpServer(String name) throws IOException {
        // The directory comes from the app.buildDir property or target, one per server name;
        // earlier recordings in rec are deleted so recording() reads only this run.
        dir = new File(System.getProperty("app.buildDir", "target"), "rtmp-" + name);
        File[] old = new File(dir, "rec").listFiles();
        for (File f : old == null ? new File[0] : old) f.delete();
        ProcessBuilder builder = new ProcessBuilder("bash", "rtmp/serve", dir.getPath()).redirectErrorStream(true);
        builder.environment().put("PORT", String.valueOf(PORT));
        process = builder.start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("rtmp://")) {
            throw new IOException("rtmp/serve did not start: " + line);
        }
    }

    public static String url() {
        return "rtmp://127.0.0.1:" + PORT + "/live";
    }

    /** Stops the server at once, as a crash would. */
    @Override
    public void close() throws IOException, InterruptedException {
        // The pid is read from nginx.pid in the server directory and that process is ended
        // directly; then the script process is given up to 10 seconds to exit.
        long pid = Long.parseLong(Files.readString(new File(dir, "nginx.pid").toPath()).trim());
        ProcessHandle.of(pid).ifPresent(ProcessHandle::destroy);
        process.waitFor(10, TimeUnit.SECONDS);
    }

    /** The tags recorded so far for this stream key. */
    public List<Tag> recording(String key) throws IOException {
        File flv = new File(dir, "rec/" + key + ".flv");
        List<Tag> tags = new ArrayList<>();
        if (!flv.exists()) return tags;
        byte[] d = Files.readAllBytes(flv.toPath());
        // The file starts with a 9-byte header and a 4-byte previous-tag size, so the first tag is
        // at 13. Each tag has an 11-byte header with type, 3-byte size, 3-byte time, 1 extended
        // time byte and 3-byte stream id, then the body, then a 4-byte trailing size.
        for (int i = 13; i + 11 <= d.length; ) {
            int size = (d[i + 1] & 0xff) << 16 | (d[i + 2] & 0xff) << 8 | (d[i + 3] & 0xff);
            // The extended byte holds the top 8 bits; for example, bytes 00 01 F4 with extension
            // 00 give 500 ms.
            long time = (d[i + 4] & 0xffL) << 16 | (d[i + 5] & 0xff) << 8 | (d[i + 6] & 0xff) | (d[i + 7] & 0xffL) << 24;
            // A tag that is only partly written stops the reading, so a file still being recorded
            // yields its whole tags only.
            if (i + 11 + size > d.length) break;
            byte[] body = new byte[size];
            System.arraycopy(d, i + 11, body, 0, size);
            tags.add(new Tag(d[i], time, body));
            i += 11 + size + 4;
        }
        return tags;
    }

    /** One FLV tag: type 8 audio or 9 video, its time in milliseconds, its body. */
    public static final class Tag {
        public final int type;
        public final long time;
        public final byte[] body;

        Tag(int type, long time, byte[] body) {
            this.type = type;
            this.time = time;
            this.body = body;
        }

        public boolean isSequenceHeader() {
            // The second body byte is the AVC or AAC packet type, where 0 marks the decoder
            // configuration.
            return body.length > 1 && body[1] == 0;
        }

        public boolean isKeyFrame() {
            // The upper nibble of a video tag's first byte is the frame type, and 1 is a key
            // frame.
            return type == 9 && (body[0] & 0xf0) == 0x10;
        }
    }
}
