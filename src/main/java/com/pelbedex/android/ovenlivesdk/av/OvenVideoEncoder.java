/*
 * Configures an H.264 encoder that takes frames through an input Surface and passes its output to
 * the muxer. openCodec builds the format from VideoQuality, swapping width and height for
 * orientations other than 0 and 180, and hands the input surface to the core before starting. The
 * asynchronous callback copies each output buffer, reads its NAL type, and rebases its timestamp
 * to ms since the first output after the latest format change before handing it to putVideoStream.
 * A format change is forwarded to the muxer so it can register the track and connect.
 */
package com.pelbedex.android.ovenlivesdk.av;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.pelbedex.android.ovenlivesdk.OvenLiveCore;
import com.pelbedex.android.ovenlivesdk.OvenLiveDefine;
import com.pelbedex.android.ovenlivesdk.quality.VideoQuality;

import java.io.IOException;
import java.nio.ByteBuffer;

public class OvenVideoEncoder extends OvenEncoder
{
    private static final String TAG = "OvenVideoEncoder";
    private VideoQuality _videoQuality;
    private Surface _inputSurface;

    private OvenLiveCore _core = null;
    /**
     * The value -1 means the next output buffer becomes time zero. It is reset on every output
     * format change.
     */
    private long startedTimestamp = -1;

    public OvenVideoEncoder(OvenLiveCore core, VideoQuality videoQuality, OvenMuxer muxer)
    {
        _core = core;
        _videoQuality = videoQuality;
        _muxer = muxer;
    }

    /**
     * MediaCodec requires setCallback before configure for asynchronous mode, and
     * createInputSurface between configure and start. This method keeps that order.
     */
    protected void openCodec()
    {
        synchronized (_ReadyFence)
        {
            _bufferInfo = new MediaCodec.BufferInfo();

            int width, height;
            // For other orientations the dimensions swap: a 1280x720 quality configures a 720x1280
            // encoder.
            if (_videoQuality.getScreenOrientation() == OvenLiveDefine.SCRREN_ORIENTATION_0 || _videoQuality.getScreenOrientation() == OvenLiveDefine.SCRREN_ORIENTATION_180)
            {
                width =  _videoQuality.getWidth();
                height = _videoQuality.getHeight();
            }
            else
            {
                width = _videoQuality.getHeight();
                height =  _videoQuality.getWidth();
            }

            _mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);

            _mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            _mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, _videoQuality.getBitRate());
            // The stored frame rate is divided by 1000, so 30000 gives 30 fps.
            _mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, _videoQuality.getFrameRate()/1000);
            _mediaFormat.setInteger(MediaFormat.KEY_CAPTURE_RATE, _videoQuality.getFrameRate()/1000);
            _mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, _videoQuality.getKeyInt());

            // Baseline profile with B-frames set to 0 keeps output order equal to presentation
            // order. The muxer relies on this because it drops any video packet whose pts goes
            // backwards.
            _mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            _mediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel32);

            _mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
            _mediaFormat.setInteger(MediaFormat.KEY_MAX_B_FRAMES, 0);

            Log.d(TAG, "Configuration video format:: " + _mediaFormat.toString());

            try
            {
                // An existing codec is reused; closeCodec nulls it so the next open creates a new
                // one.
                if (_mediaCodec == null) _mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            }
            catch (IOException e)
            {
                Log.e( TAG, e.toString() );
                return;
            }


            _mediaCodec.setCallback(_mediaCodecCallback);
            _mediaCodec.configure(_mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            _inputSurface = _mediaCodec.createInputSurface();
            // The core receives the surface before start(), so it can render frames into it as
            // soon as encoding begins.
            _core.onCreatedMediaCodecInputSurface(_inputSurface);
            _mediaCodec.start();
            Log.d(TAG, "MediaCodec started");
        }
    }

    public VideoQuality getQuality()
    {
        return _videoQuality;
    }


    /**
     * Stops before releasing, then clears the fields, so a later openCodec starts from a fresh
     * state.
     */
    protected void closeCodec()
    {
        synchronized (_ReadyFence)
        {
            if (_mediaCodec != null) {
                _mediaCodec.stop();
                _mediaCodec.release();
                _mediaCodec = null;
            }

            if (_bufferInfo != null) _bufferInfo = null;
            if (_mediaFormat != null) _mediaFormat = null;
        }
    }


    protected void handlerFrameAvailable(float[] transform, long timestampNS)
    {
        _core.onDrawFrameCallback(transform, timestampNS);
    }

    private MediaCodec.Callback _mediaCodecCallback = new MediaCodec.Callback()
    {
        @Override
        public void onInputBufferAvailable(MediaCodec mediaCodec, int i) {
        }

        // Runs on the codec's callback thread and calls into the muxer from there.
        @Override
        public void onOutputBufferAvailable(MediaCodec mediaCodec, int i, MediaCodec.BufferInfo bufferInfo) {
            ByteBuffer encoderOutputBuffer = mediaCodec.getOutputBuffer( i );
            if( encoderOutputBuffer == null )
            {
                throw new RuntimeException("encoderOutputBuffer " + i + " was null");
            }
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
            {
                // The codec config data was pulled out and fed to the muxer when we got
                // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                Log.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                // Config buffers are given size 0 so they skip the muxer, but they still reach the
                // release call below.
                bufferInfo.size = 0;
            }

            if (bufferInfo.size != 0)
            {
                // adjust the ByteBuffer values to match BufferInfo
                encoderOutputBuffer.position(bufferInfo.offset);
                encoderOutputBuffer.limit(bufferInfo.offset + bufferInfo.size);

                // A new array is made for each buffer, because the muxer keeps the reference in
                // its queue after this buffer is returned to the codec.
                byte[] byteArray = new byte[bufferInfo.size];
                encoderOutputBuffer.get(byteArray);

                // Only the first NAL in the buffer is inspected.
                int nal_type = NalTypeParser(byteArray);

                if( startedTimestamp == -1 ) // 새로운 인코더가 생성되면 항상 -1이다
                {
                    startedTimestamp = bufferInfo.presentationTimeUs;
                }

                // With the first output at 5000000 us and this one at 5033333 us, the timestamp is
                // 33333 / 1000 = 33 ms.
                long timestamp_per_ms = (bufferInfo.presentationTimeUs - startedTimestamp) / 1000;
                _muxer.putVideoStream(nal_type, byteArray, bufferInfo.size, timestamp_per_ms );
                _currentTimestamp = timestamp_per_ms;
            }

            // Every output buffer is released, including empty or config ones. The codec otherwise
            // runs out of output buffers and stalls.
            mediaCodec.releaseOutputBuffer(i, false);

            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                Log.d(TAG, "end of stream reached");
            }

        }

        @Override
        public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
            Log.d( TAG, "end of stream reached : " + e.toString() );
        }

        @Override
        public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
            Log.d( TAG, "video encoder output format changed: " + mediaFormat);
            _muxer.onVideoOutputFormatChanged(mediaFormat);
            // After a format change the next output restarts at timestamp 0.
            startedTimestamp = -1;
        }
    };


    /**
     * Reads the H.264 NAL unit type from the byte after a 4-byte start code.
     * @param nal encoded frame
     * @return NAL unit type, or 0 if the frame is shorter than 5 bytes
     */
    public int NalTypeParser( byte[] nal)
    {
        if( nal.length < 5)
            return 0;

        // The low five bits are the nal_unit_type field: a byte of 0x65 gives 5, the IDR type the
        // muxer counts when pruning.
        return nal[4] & 0x1F;
    }

    /**
     * A video encoder has no audio parameters, so these return 0.
     */
    protected int getAudioSampleRate()
    {
        return 0;
    };

    protected int getAudioChannelLayout()
    {
        return 0;
    };

    protected int getAudioProfileLevel()
    {
        return 0;
    }

}
