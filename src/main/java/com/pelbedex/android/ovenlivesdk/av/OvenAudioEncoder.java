/*
 * Captures microphone audio and encodes it to AAC for the muxer. openCodec runs on the base
 * class's handler thread when recording starts. It configures a MediaCodec encoder from the
 * AudioQuality, opens an AudioRecord and starts an AudioThread. That thread reads 16-bit PCM,
 * scales it by the volume level, keeps a millisecond clock from the bytes read, and hands each
 * buffer to handleAudioBufferAvailable, which queues input and drains encoded output into the
 * muxer. The capture loop runs while isCapturingNow() holds, and closeCodec joins it before
 * stopping and releasing the recorder and codec.
 */
package com.pelbedex.android.ovenlivesdk.av;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Process;
import android.util.Log;

import com.pelbedex.android.ovenlivesdk.OvenLiveCore;
import com.pelbedex.android.ovenlivesdk.OvenLiveDefine;
import com.pelbedex.android.ovenlivesdk.quality.AudioQuality;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * This class wraps up the core components used for audio encoding.
 */
public class OvenAudioEncoder extends OvenEncoder {

    private static final String TAG = "OvenAudioEncoder";
    private static final String MIME = "audio/mp4a-latm";
    private static final int PROFILE_LEVEL = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
    /**
     * Used as the capture buffer size in bytes, not in samples: 4096 bytes are 2048 16-bit
     * samples, or 1024 frames in stereo.
     */
    private static final int SAMPLES_PER_FRAME = 4096;

    /**
     * Queried by AudioThread for the audio and video timestamps it compares, and for whether a
     * video quality is set.
     */
    private OvenLiveCore _core = null;
    
    private AudioThread _audioThread = null;
    
    private AudioQuality _audioQuality = null;
    private AudioRecord _audioRecord = null;
    private int _audioBufferSize = 0;

    /**
     * -1 means no encoder output has been seen yet. It is set once from the first output whose
     * presentation time exceeds 100, and muxed times are relative to it; earlier outputs are not
     * muxed.
     */
    private long startedTimestamp = -1;

    public AudioQuality getQuality() {
        return _audioQuality;
    }

    protected int getAudioChannelLayout(){
        return _audioQuality.getChannelLayout();
    }

    protected  int getAudioSampleRate() {
        return _audioQuality.getSampleRate();
    }

    protected int getAudioProfileLevel() {
        return PROFILE_LEVEL;
    }

    /**
     * Only stores its arguments; the codec, recorder and capture thread are created later, in
     * openCodec.
     */
    public OvenAudioEncoder(OvenLiveCore core, AudioQuality quality,
                            OvenMuxer muxer) {
        _audioQuality = quality;
        _muxer = muxer;

        _core = core;
    }

    /**
     * Runs on the encoder's handler thread in response to MSG_START_RECORDING. The codec and
     * capture thread are created only when their fields are null, and closeCodec nulls both, so a
     * stop followed by a new start builds fresh ones.
     */
    protected void openCodec(){
        if(_bufferInfo == null)
            _bufferInfo = new MediaCodec.BufferInfo();

        try {
            if(_mediaCodec == null)
                _mediaCodec = MediaCodec.createEncoderByType(MIME);
        } catch (IOException e) {
            // Without an encoder nothing is captured.
            Log.e(TAG, e.toString());
            return;
        }

        _mediaFormat = MediaFormat.createAudioFormat(MIME, _audioQuality.getSampleRate(),
                _audioQuality.getChannelCount());

        _mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, PROFILE_LEVEL);
        _mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, _audioQuality.getBitRate());
        _mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, _audioQuality.getChannelCount());
        _mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, _audioQuality.getSampleRate());

        Log.d(TAG, "Configuration Audio Format : " + _mediaFormat.toString());

        // configure must come before start, and the codec has to be started before the capture
        // thread begins queueing input into it.
        _mediaCodec.configure(_mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        _mediaCodec.start();

        // init audio record
        _audioBufferSize = AudioRecord.getMinBufferSize(_audioQuality.getSampleRate(),
                _audioQuality.getChannelLayout(), AudioFormat.ENCODING_PCM_16BIT);

        Log.d(TAG, "AutioRecord Buffer Size : " + _audioBufferSize);

        _audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                _audioQuality.getSampleRate(),
                _audioQuality.getChannelLayout(),
                AudioFormat.ENCODING_PCM_16BIT,
                _audioBufferSize);
            
        _audioRecord.startRecording();
        
        if(_audioThread == null) {
            _audioThread = new AudioThread();
            _audioThread.start();
        }
    }

    protected void closeCodec(){
        // The join blocks until AudioThread's loop sees isCapturingNow() as false, which stop()
        // sets right after posting the stop message. Joining first keeps the thread from reading
        // the recorder or queueing into the codec after they are stopped and released.
        if(_audioThread != null){
            try {
                _audioThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if(_audioRecord != null) {
            _audioRecord.stop();
            _audioRecord.release();
        }

        if (_mediaCodec != null) {
            _mediaCodec.stop();
            _mediaCodec.release();
            _mediaCodec = null;
        }

        if (_bufferInfo != null) {
            _bufferInfo = null;
        }

        if(_mediaFormat != null){
            _mediaFormat = null;
        }
        
        _audioThread = null;
    }


    protected void handlerFrameAvailable(float[]transform, long timestamp) {
        // not used for audio
    }

    /**
     * Called on AudioThread for each filled capture buffer. dequeueInputBuffer(-1) waits without a
     * timeout for a free input slot, so capture blocks while the encoder is full; the whole buffer
     * array is queued with the millisecond clock as its time.
     */
    private void handleAudioBufferAvailable(byte[] buffer,long timestamp) {
        int inputBufferId = _mediaCodec.dequeueInputBuffer(-1);
        if (inputBufferId >= 0) {
            ByteBuffer inputBuffer = _mediaCodec.getInputBuffer(inputBufferId);
            inputBuffer.clear();
            inputBuffer.put(buffer, 0 , buffer.length);

            _mediaCodec.queueInputBuffer(inputBufferId,
                    0,
                    buffer.length,
                    timestamp,
                    MediaCodec.BUFFER_FLAG_SYNC_FRAME);
        }


        // Drains each encoded buffer that is ready now. The loop exits when none becomes ready
        // within 1 ms or after a format change; any other negative status is logged and the loop
        // polls again.
        while (true) {
            int outputBufferId = _mediaCodec.dequeueOutputBuffer(_bufferInfo, 1000); // 1000 = 1ms
            if (outputBufferId >= 0) {
                ByteBuffer outputBuffer = _mediaCodec.getOutputBuffer(outputBufferId);
                // The bytes are copied out so that the output buffer can be handed back to the
                // codec at releaseOutputBuffer below.
                byte[] output = new byte[_bufferInfo.size];
                outputBuffer.position(_bufferInfo.offset);
                outputBuffer.limit(_bufferInfo.offset + _bufferInfo.size);
                outputBuffer.get(output);


                // Zero-length outputs are skipped. Example: if the first non-empty output has time
                // 23219, startedTimestamp becomes 23219 and that output is muxed at 0; a later one
                // at 46439 is muxed at 23220.
                if( _bufferInfo.size > 0) {
                    if(startedTimestamp == -1 && _bufferInfo.presentationTimeUs > 100){
                        startedTimestamp = _bufferInfo.presentationTimeUs;
                    }
                    long timestampMs = _bufferInfo.presentationTimeUs - startedTimestamp;
                    if(startedTimestamp != -1)
                        _muxer.putAudioStream(output, _bufferInfo.size, timestampMs);
                }


                _mediaCodec.releaseOutputBuffer(outputBufferId, false);
            } else if (outputBufferId == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                break;
            } else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = _mediaCodec.getOutputFormat();

                Log.d(TAG, "audio encoder output format changed: " + newFormat);

                // The muxer receives the new format before any later output from this codec; the
                // break leaves the remaining output for the next call.
                _muxer.onAudioOutputFormatChanged(newFormat);
                break;
            } else {
                Log.e(TAG, "Unknown Error");
            }
        }
    }

    /**
     * Capture loop on its own thread; it ends once the base class's capture flag is cleared, and
     * only then does closeCodec's join return.
     */
    private class AudioThread extends Thread {

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            // 16-bit PCM: 2 bytes per sample
            double bytePersSec = _audioQuality.getChannelCount() * 2 * _audioQuality.getSampleRate();
            byte[] buffer = new byte[SAMPLES_PER_FRAME];
            // Running capture clock in milliseconds, kept as a double so the fractional part of
            // each buffer's duration accumulates instead of being truncated away.
            double mAudioTimestamp = 0;
            while (isCapturingNow()) {
                int readBytes = _audioRecord.read(buffer, 0, buffer.length);
                if (readBytes > 0) {
                    //set audio volume
                    float audioVolume = (_audioQuality.getVolumeLevel() * 0.05f);
                    if(audioVolume > 1.0F){
                        audioVolume = 1.0F;
                    }else if(audioVolume < 0.0F){
                        audioVolume = 0.0F;
                    }
                    // Each 16-bit little-endian sample is scaled as a whole.
                    for (int i = 0; i + 1 < readBytes; i += 2) {
                        // The shift sign-extends the high byte, so bytes 0x00,0xFF give -256.
                        // Bytes 0x34,0x12 give 4660, which at volume 0.5 becomes 2330 and is
                        // written back low byte first.
                        short sample = (short)((float)((buffer[i] & 0xff) | (buffer[i + 1] << 8)) * (audioVolume));
                        buffer[i] = (byte) sample;
                        buffer[i + 1] = (byte) (sample >> 8);
                    }
                    // Advances the clock by this read's duration: 4096 bytes at 176400 bytes per
                    // second add about 23.22 ms. _currentTimestamp keeps the truncated value that
                    // getCurrentTimestamp returns.
                    mAudioTimestamp += readBytes / bytePersSec * 1000.0;
                    _currentTimestamp = (long)mAudioTimestamp;
                    handleAudioBufferAvailable(buffer, _currentTimestamp);

                    // 0 = audio, 1 = video
                    long audioTimestamp = _core.getCurrentTimestamp(OvenLiveDefine.MEDIA_TYPE_AUDIO);
                    long videoTimestamp = _core.getCurrentTimestamp(OvenLiveDefine.MEDIA_TYPE_VIDEO);
                    long time = audioTimestamp - videoTimestamp;
                    // If audio and video clocks drift apart by more than 200 in either direction,
                    // the audio clock snaps to the video clock for the next buffer. A microphone-only
                    // session has no video quality and no video clock.
                    if(Math.abs(time) > 200 && _core.getCurrentVideoQuality() != null){
                        Log.w(TAG, String.format("video and audio timestamp synchronization. A:%d, V:%d, A-V(%d)", audioTimestamp, videoTimestamp, time));
                        mAudioTimestamp = videoTimestamp;
                    }

                    // Keeps the clock from going below zero, which a negative video timestamp
                    // taken at the snap above would otherwise cause.
                    if(mAudioTimestamp < 0){
                        mAudioTimestamp = 0;
                    }
                }
            }
        }
    }

}
