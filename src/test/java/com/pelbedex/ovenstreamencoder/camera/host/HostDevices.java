/*
 * Host stand-in (not app code): the device parts that Robolectric's own shadows lack, for the start
 * runner and the tests. See README, "Stand-ins".
 */
package com.pelbedex.ovenstreamencoder.camera.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AppCompatCallbacks;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.os.Binder;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL;

/**
 * The device under Robolectric: a back and a front camera that deliver frames at 30 fps while
 * previewing, the screen-capture consent, a microphone that hears a 440 Hz tone in real time, an AAC encoder, an H.264 encoder
 * that outputs one frame for each draw into its input surface, and surfaces for GLSurfaceViews
 * once they are laid out. The shadows are listed in robolectric.properties; install() sets up the
 * rest.
 */
public final class HostDevices {
    private static final long MEDIA_PROJECTION_REQUIRES_CALLBACK = 269849258L;

    private HostDevices() {}

    public static void install() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);

        // The system turns off the behaviour changes that come after the app's target SDK (30);
        // Robolectric turns off none. This is the one the app meets: from target 34 a screen
        // capture must register a callback first.
        AppCompatCallbacks.install(new long[] {MEDIA_PROJECTION_REQUIRES_CALLBACK}, new long[0]);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(8192, 8192, new AacEncoder()));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
    }

    /**
     * What the system's screen-capture consent returns when allowed: a token for a media
     * projection, whose system service here says yes to everything asked.
     */
    public static Intent screenCaptureConsent() {
        Binder binder = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return binder;
                        case "canProjectVideo": case "isValid": return true;
                        case "applyVirtualDisplayFlags": return args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: {
                            Class<?> type = method.getReturnType();
                            if (type == boolean.class) return false;
                            if (type == int.class) return 0;
                            if (type == long.class) return 0L;
                            return null;
                        }
                    }
                });
        binder.attachInterface(projection, IMediaProjection.class.getName());
        return new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
    }

    /**
     * Microphone: a 440 Hz tone, read at the pace of real time. Its minimum buffer holds 100 ms of
     * whole frames.
     */
    @Implements(AudioRecord.class)
    public static class HostAudioRecord {
        @RealObject
        private AudioRecord realRecord;
        private long startNanos;
        private long frames;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            return sampleRate / 10 * channelCount * 2;
        }

        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            startNanos = System.nanoTime();
            return AudioRecord.SUCCESS;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean isBlocking) {
            int sampleRate = realRecord.getSampleRate();
            int channels = realRecord.getChannelCount();
            int count = size / (2 * channels);
            long due = startNanos + (frames + count) * 1_000_000_000L / sampleRate - System.nanoTime();
            if (due > 0) {
                try {
                    Thread.sleep(due / 1_000_000, (int) (due % 1_000_000));
                } catch (InterruptedException e) {
                    return 0;
                }
            }
            for (int i = 0; i < count; i++, frames++) {
                short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * frames / sampleRate));
                for (int c = 0; c < channels; c++) {
                    int at = offset + (i * channels + c) * 2;
                    data[at] = (byte) sample;
                    data[at + 1] = (byte) (sample >> 8);
                }
            }
            return count * 2 * channels;
        }
    }

    /** Passes the samples through as its frames; its AudioSpecificConfig describes AAC-LC. */
    static final class AacEncoder implements ShadowMediaCodec.CodecConfig.Codec {
        private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
                16000, 12000, 11025, 8000, 7350};

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            out.put(in);
        }

        @Override
        public void onConfigured(MediaFormat format, Surface surface, android.media.MediaCrypto crypto, int flags) {
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int index = 4;
            for (int i = 0; i < RATES.length; i++) {
                if (RATES[i] == rate) index = i;
            }
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // object type 2 (AAC-LC), frequency index, channel configuration
            format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[] {
                    (byte) ((2 << 3) | (index >> 1)), (byte) (((index & 1) << 7) | (channels << 3))}));
        }
    }

    /**
     * Camera: sizes up to 1920x1080, fixed 15 and 30 fps, a torch, and preview frames into its
     * SurfaceTexture.
     */
    @Implements(Camera.class)
    public static class HostCamera extends ShadowCamera {
        private SurfaceTexture previewTexture;
        private Thread frames;
        private boolean sizesAdded;

        @Implementation
        protected void setPreviewTexture(SurfaceTexture surfaceTexture) {
            previewTexture = surfaceTexture;
        }

        @Override
        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            if (!sizesAdded) {
                sizesAdded = true;
                ShadowCamera.ShadowParameters shadow = Shadow.extract(parameters);
                shadow.addSupportedPreviewSize(1280, 720);
                shadow.addSupportedPreviewSize(1920, 1080);
                shadow.setSupportedFlashModes(Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON,
                        Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
                parameters.set("preview-fps-range-values", "(15000,15000),(30000,30000),(10000,30000)");
            }
            return parameters;
        }

        @Override
        @Implementation
        protected void startPreview() {
            super.startPreview();
            final SurfaceTexture texture = previewTexture;
            if (texture == null || frames != null) return;
            frames = new Thread(() -> {
                WeakReference<SurfaceTexture> ref = new WeakReference<>(texture);
                while (!Thread.currentThread().isInterrupted()) {
                    // What the camera's driver does for each frame it writes into the texture.
                    ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                            ClassParameter.from(WeakReference.class, ref));
                    try {
                        Thread.sleep(33);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "HostCameraFrames");
            frames.setDaemon(true);
            frames.start();
        }

        @Override
        @Implementation
        protected void stopPreview() {
            if (frames != null) {
                frames.interrupt();
                frames = null;
            }
            super.stopPreview();
        }

        @Override
        @Implementation
        protected void release() {
            stopPreview();
            super.release();
        }
    }

    /** The time of the latest frame is now. */
    @Implements(SurfaceTexture.class)
    public static class HostSurfaceTexture extends ShadowSurfaceTexture {
        @Implementation
        protected long nativeGetTimestamp() {
            return System.nanoTime();
        }
    }

    /**
     * A GLSurfaceView gets its surface when it is first laid out, and that returns once its GL
     * thread has drawn a frame, as the surface is then set up.
     */
    @Implements(GLSurfaceView.class)
    public static class HostGLSurfaceView extends ShadowGLSurfaceView {
        @RealObject
        private GLSurfaceView realView;
        private boolean created;

        @Override
        @Implementation
        protected void __constructor__(Context context) {
            // GLSurfaceView's own constructor, which the shadow above leaves out, then the shadow's.
            Shadow.invokeConstructor(GLSurfaceView.class, realView, ClassParameter.from(Context.class, context));
            super.__constructor__(context);
            realView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (created || realView.getWidth() == 0 || realView.getHeight() == 0) return;
                created = true;
                int swaps = FakeEglHelper.swaps;
                FakeSurfaceHolder holder = getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
                holder.emitSurfaceChanged(PixelFormat.RGBA_8888, realView.getWidth(), realView.getHeight());
                long until = System.currentTimeMillis() + 2000;
                while (FakeEglHelper.swaps == swaps && System.currentTimeMillis() < until) {
                    Thread.yield();
                }
            });
        }
    }

    /** GLSurfaceView's EGL setup: the GL thread runs its renderer with no real EGL behind it. */
    @Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
    public static class FakeEglHelper {
        static volatile int swaps;

        @Implementation
        protected void start() {}

        @Implementation
        protected boolean createSurface() {
            return true;
        }

        @Implementation
        protected GL createGL() {
            return null;
        }

        @Implementation
        protected int swap() {
            swaps++;
            return EGL14.EGL_SUCCESS;
        }

        @Implementation
        protected void destroySurface() {}

        @Implementation
        protected void finish() {}
    }

    /**
     * An encoder's input surface, known to the EGL stand-in below, and the H.264 encoder's SPS and
     * PPS (baseline, 720x1280) in its output format.
     */
    @Implements(MediaCodec.class)
    public static class HostMediaCodec extends ShadowMediaCodec {
        private static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, (byte) 0xc0, 0x1f, (byte) 0xd9, 0, (byte) 0xb4, 0x0a,
                0x1b, 0x01, 0x10, 0, 0, 3, 0, 0x10, 0, 0, 3, 3, (byte) 0xc0, (byte) 0xf1, (byte) 0x83, 0x24, (byte) 0x80};
        private static final byte[] PPS = {0, 0, 0, 1, 0x68, (byte) 0xcb, (byte) 0x83, (byte) 0xcb, 0x20};
        static final Map<Surface, MediaCodec> inputSurfaces = Collections.synchronizedMap(new IdentityHashMap<>());
        @RealObject
        private MediaCodec realCodec;
        private int frameCount;

        @Implementation
        @SuppressWarnings("unchecked")
        protected void postEventFromNative(int what, int arg1, int arg2, Object obj) {
            if (obj instanceof Map && MediaFormat.MIMETYPE_VIDEO_AVC.equals(((Map<String, Object>) obj).get(MediaFormat.KEY_MIME))) {
                ((Map<String, Object>) obj).put("csd-0", ByteBuffer.wrap(SPS));
                ((Map<String, Object>) obj).put("csd-1", ByteBuffer.wrap(PPS));
            }
            reflector(MediaCodecReflector.class, realCodec).postEventFromNative(what, arg1, arg2, obj);
        }

        @ForType(MediaCodec.class)
        interface MediaCodecReflector {
            @Direct
            void postEventFromNative(int what, int arg1, int arg2, Object obj);
        }

        @Implementation
        protected Surface createInputSurface() {
            Surface surface = new Surface(new SurfaceTexture(false));
            inputSurfaces.put(surface, realCodec);
            return surface;
        }

        /**
         * One H.264 access unit for a frame drawn into the input surface, a key frame each second;
         * dropped while the app holds every buffer.
         */
        static void encodeFrame(MediaCodec codec, long presentationNanos) {
            Handler handler = ReflectionHelpers.getField(codec, "mCallbackHandler");
            if (handler == null) return;
            handler.post(() -> {
                HostMediaCodec shadow = Shadow.extract(codec);
                List<Integer> free = ReflectionHelpers.getField(shadow, "inputBuffersPendingQueuing");
                if (free.isEmpty()) return;
                int index = free.get(0);
                boolean key = shadow.frameCount++ % 30 == 0;
                ByteBuffer in = codec.getInputBuffer(index);
                in.clear();
                in.put(new byte[] {0, 0, 0, 1, (byte) (key ? 0x65 : 0x41)});
                for (int i = 0; i < 64; i++) in.put((byte) (shadow.frameCount + i));
                codec.queueInputBuffer(index, 0, in.position(), presentationNanos / 1000,
                        key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            });
        }
    }

    /** A swap on an encoder's input surface is a frame for that encoder. */
    @Implements(EGL14.class)
    public static class HostEGL14 extends ShadowEGL14 {
        private static final Map<EGLSurface, Surface> windows = Collections.synchronizedMap(new IdentityHashMap<>());

        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object win,
                int[] attribs, int offset) {
            EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, win, attribs, offset);
            if (win instanceof Surface) windows.put(surface, (Surface) win);
            return surface;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            Surface win = windows.get(surface);
            MediaCodec codec = win == null ? null : HostMediaCodec.inputSurfaces.get(win);
            if (codec != null) {
                Long time = HostEGLExt.presentationTimes.remove(surface);
                HostMediaCodec.encodeFrame(codec, time != null ? time : System.nanoTime());
            }
            return true;
        }
    }

    /** Keeps the presentation time set for a surface's next frame. */
    @Implements(EGLExt.class)
    public static class HostEGLExt {
        static final Map<EGLSurface, Long> presentationTimes = Collections.synchronizedMap(new IdentityHashMap<>());

        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long nsecs) {
            presentationTimes.put(surface, nsecs);
            return true;
        }
    }
}
