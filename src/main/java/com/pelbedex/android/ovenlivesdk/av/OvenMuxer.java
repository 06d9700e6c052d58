/*
 * Encoded audio and video from the two encoders flow through here to the native session. start()
 * creates the packet queue and native handle, then starts the encoders. Each encoder's format
 * callback registers its track, and the call that completes both tracks connects and launches
 * MuxThread. Packet callbacks push into the shared timestamp queue under _ReadyFence. MuxThread
 * drains that queue in timestamp order and prunes the backlog after successful sends; a send error
 * ends the thread and fires the callback. stop() undoes all of this in the reverse order: thread,
 * encoders, queue, then handle.
 */
package com.pelbedex.android.ovenlivesdk.av;

import android.media.MediaFormat;
import android.util.Log;

import com.pelbedex.android.ovenlivesdk.OvenLiveCore;
import com.pelbedex.android.ovenlivesdk.OvenLiveDefine;
import com.pelbedex.android.ovenlivesdk.ndk.OvenLiveNDK;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Buffers encoded audio and video packets in one timestamp-ordered queue and sends them on a
 * background thread through the native session. The connection opens only after each encoder of
 * the stream has reported its output format.
 */
public class OvenMuxer
{
    private static final String TAG = "OvenLiveKit";

    /**
     * Fired when the connect in startInternal fails and when a send fails in MuxThread; in the
     * second case it runs on the mux thread.
     */
    public interface Callback
    {
        public void onConnectionClosed();
    }

    /**
     * Selects which encoders start() runs and which readiness flag start() presets, because that
     * track has no format to wait for.
     */
    public final static int STREAM_AUDIO_VIDEO = 0;
    public final static int STREAM_VIDEO_ONLY = 1;
    public final static int STREAM_AUDIO_ONLY = 2;

    /**
     * Set to 0 or 1 from the destination text and passed as the first argument to every native
     * call.
     */
    private int _protocol;          ///< 전송 프로토콜
    private String _destination;    ///< 전송 주소
    private int _streamWhat = STREAM_AUDIO_VIDEO; ///< 전송 스트림 목록

    private Callback _callback;

    private OvenVideoEncoder _videoEncoder = null;
    private OvenAudioEncoder _audioEncoder = null;

    /**
     * Becomes true only at the end of a successful start(), and the put methods refuse packets
     * while it is false.
     */
    boolean isStarted = false;

    public OvenLiveCore _session = null;
    /**
     * A value of 0 means there is no native session: either rtmpCreate failed, stop() destroyed
     * it, or MuxThread cleared it after a send error.
     */
    private long _rtmpHandle = 0;
    /**
     * Guards the queue and the last-pts fields between the encoder callback threads and MuxThread.
     */
    public Object _ReadyFence = new Object();
    /**
     * Ordered by timestamp only, so audio and video packets come out interleaved by pts whichever
     * encoder produced them first.
     */
    PriorityQueue<StreamPacket> _packetPriorityQueue = null;
    MuxThread _muxThread = null;

    /**
     * Each flag becomes true when its track's format is registered, or in start() when the stream
     * has no such track.
     */
    private AtomicBoolean _initializedAudio = new AtomicBoolean(false);
    private AtomicBoolean _initializedVideo = new AtomicBoolean(false);
    /**
     * Holds the last accepted pts in ms for each track, and later packets of that track with a
     * smaller pts are dropped.
     */
    private long _lastVideoPts = 0;
    private long _lastAudioPts = 0;

    /**
     * Reset to 0 after each successful send; otherwise it holds the native send result or
     * ERROR_CONNECTION_FAILED.
     */
    private int _lastErrorNo = 0;


    public OvenMuxer(OvenLiveCore session, String destination, int streamWhat)
    {
        _destination = destination;
        _streamWhat = streamWhat;
        _session = session;

        _lastAudioPts = 0;
        _lastVideoPts = 0;

        // "rtmp" is checked first, so a destination containing both words gets 0. One containing
        // neither keeps the int default, which is also 0.
        if( _destination.contains("rtmp") == true )
        {
            _protocol = 0;
        }
        else if( _destination.contains("udp") == true )
        {
            _protocol = 1;
        }
    }

    public int getLastErrNo()
    {
        return _lastErrorNo;
    }

    public void setCallback(Callback callback)
    {
        _callback = callback;
    }

    public void setVideoEncoder(OvenVideoEncoder videoEncoder)
    {
        _videoEncoder = videoEncoder;
    }

    public void setAudioEncoder(OvenAudioEncoder audioEncoder)
    {
        _audioEncoder = audioEncoder;
    }

    /**
     * The queue and native handle are created before any encoder starts because the encoders'
     * format callbacks pass _rtmpHandle to the native session. Returns false when the handle
     * cannot be created or a required encoder is null.
     */
    public synchronized boolean start() throws IOException
    {
        Log.e(TAG, "방송 시작 begin" );

        if (_packetPriorityQueue != null)
        {
            _packetPriorityQueue.clear();
            _packetPriorityQueue = null;
        }

        // 1000 is only the initial capacity; the queue grows past it.
        _packetPriorityQueue = new PriorityQueue<>( 1000, timestampComparator);
        _rtmpHandle = OvenLiveNDK.rtmpCreate(_protocol, _destination);
        if( _rtmpHandle == 0 )
        {
            Log.e(TAG, "세션 생성 실패");
            return false;
        }

        int width, height;
        if (_streamWhat == STREAM_AUDIO_ONLY)
        {
            // No video quality to read and no video format to wait for.
            _initializedVideo.set(true);
        }
        else if (_videoEncoder.getQuality().getScreenOrientation() == OvenLiveDefine.SCRREN_ORIENTATION_0 || _videoEncoder.getQuality().getScreenOrientation() == OvenLiveDefine.SCRREN_ORIENTATION_180)
        {
            width =  _videoEncoder.getQuality().getWidth();
            height = _videoEncoder.getQuality().getHeight();
        }
        else
        {
            height =  _videoEncoder.getQuality().getWidth();
            width = _videoEncoder.getQuality().getHeight();
        }

        if (_streamWhat == STREAM_VIDEO_ONLY)
        {
            // No audio format to wait for.
            _initializedAudio.set(true);
        }

        if( _streamWhat == STREAM_VIDEO_ONLY || _streamWhat == STREAM_AUDIO_VIDEO)
        {
            // 비디오 인터페이스 객체 생성한다
            if( _videoEncoder == null )
            {
                Log.e( TAG, "비디오 인코더 생성 실패" );
                return false;
            }
            _videoEncoder.start();
        }

        Log.d( TAG, "비디오 인코딩 생성 완료");

        if( _streamWhat == STREAM_AUDIO_VIDEO || _streamWhat == STREAM_AUDIO_ONLY )
        {
            if( _audioEncoder == null )
            {
                Log.e( TAG, "오디오 인코더 생성 실패" );
                return false;
            }
            _audioEncoder.start();
        }

        Log.d( TAG, "오디오 인코딩 생성 완료");
        // Set last, so packets the encoders emit before this point are refused by the put methods.
        isStarted = true;
        return true;
    }

    /**
     * Runs from both format-change callbacks. Only the call that finds both flags set connects, so
     * whichever format arrives second triggers the connection. A stream without audio or without
     * video has no second format to wait for. The mux thread is created at most once per start.
     */
    public synchronized void startInternal()
    {
        if( _initializedVideo.get() && _initializedAudio.get() )
        {
            // 서버에 연결한다.
            boolean isSuccess = OvenLiveNDK.rtmpConnect(_protocol, _rtmpHandle, 0, 0, 0, 0, 0, 0, 0, 0);
            // On failure the handle is kept, and stop() still destroys it.
            if (isSuccess == false)
            {
                Log.e(TAG, "Server connection failed");

                _lastErrorNo = OvenLiveCore.ERROR_CONNECTION_FAILED;
                if (_callback != null)
                    _callback.onConnectionClosed();
                return;
            }

            Log.d(TAG, "Server connection complete");
            if (_muxThread == null)
            {
                _muxThread = new MuxThread();
                _muxThread.start();
            }
        }
        else
        {
            Log.d(TAG, "Wait for initializing codec..." );
        }
    }

    /**
     * The thread is stopped and joined first so nothing polls the queue or sends on the handle
     * while they are cleared and destroyed below.
     */
    public synchronized void stop()
    {
        if( _muxThread != null )
        {
            _muxThread.quit();
            try {
                // Waits until run() has left its loop, which takes at most one pending native send
                // or 2 ms sleep after quit().
                _muxThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            _muxThread = null;
        }

        if( _videoEncoder != null && _videoEncoder.isCapturingNow() )
            _videoEncoder.stop();

        if( _audioEncoder != null && _audioEncoder.isCapturingNow() )
            _audioEncoder.stop();

        if (_packetPriorityQueue != null)
        {
            _packetPriorityQueue.clear();
            _packetPriorityQueue = null;
        }

        if (_rtmpHandle != 0)
        {
            OvenLiveNDK.rtmpDestroy(_protocol, _rtmpHandle);
            _rtmpHandle = 0;
        }

        isStarted = false;
    }

    public boolean isStarted()
    {
        return isStarted;
    }

    /**
     * Does nothing when the muxer was never started or is already stopped.
     */
    public synchronized void release()
    {
        if( isStarted() ) {
            stop();
        }
    }

    /**
     * Runs on the audio encoder's callback thread. It registers the audio track with the native
     * session, marks audio ready, and may connect. It always returns true.
     */
    public boolean onAudioOutputFormatChanged(MediaFormat format)
    {
        String mime = format.getString(MediaFormat.KEY_MIME);
        int bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
        int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        ByteBuffer csd0 = format.getByteBuffer("csd-0");

        // csd-0 is the codec-specific data MediaCodec reports with the output format.
        OvenLiveNDK.rtmpAddAudio(_protocol, _rtmpHandle, mime, sampleRate, bitrate, channelCount, csd0.array());
        _initializedAudio.compareAndSet(false, true);

        startInternal();
        return true;
    }

    /**
     * Same flow as the audio path. For AVC, MediaCodec puts SPS in csd-0 and PPS in csd-1, and
     * both are passed to the native session.
     */
    public boolean onVideoOutputFormatChanged(MediaFormat format)
    {
        String mime = format.getString(MediaFormat.KEY_MIME);
        int bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        ByteBuffer csd0 = format.getByteBuffer("csd-0");
        ByteBuffer csd1 = format.getByteBuffer("csd-1");
        // The frame rate is divided by 1000 as in the encoder setup, so a stored 30000 is passed
        // as 30.
        OvenLiveNDK.rtmpAddVideo(_protocol,_rtmpHandle, mime, width, height, _videoEncoder.getQuality().getFrameRate() / 1000, csd0.array(), csd1.array());
        _initializedVideo.compareAndSet(false, true);

        startInternal();
        return true;
    }

    /**
     * Returns false only when the muxer is not started. A packet that is queued or dropped returns
     * true, so the caller cannot tell them apart.
     */
    public boolean putVideoStream(int nal_type, byte[] encodedData, int encodedSize, long pts)
    {
        if( isStarted() == false )
            return false;

        synchronized (_ReadyFence)
        {
            if( _packetPriorityQueue == null )
            {
                Log.w( TAG, "Priority Queue is null" );
                return true;
            }

            if( encodedData == null || encodedSize == 0)
            {
                Log.w( TAG, "byteArray is null");
                return true;
            }

            // Only a strictly smaller pts is dropped. With last 500, pts 480 is discarded and pts
            // 500 is queued.
            if( _lastVideoPts > pts )
            {
                Log.d( TAG, "Drop video packet");
                return true;
            }

            StreamPacket newPacket = new StreamPacket(nal_type, StreamPacket.PACKET_TYPE_VIDEO, pts, encodedData, encodedSize);
            _packetPriorityQueue.add(newPacket);
            _lastVideoPts = pts;

            return true;
        }
    }

    /**
     * Same rules as putVideoStream. Audio packets get nal type 1, so the pruning logic never
     * treats them as key frames.
     */
    public boolean putAudioStream(byte[] encodedData, int encodedSize, long pts)
    {
        if( isStarted() == false )
            return false;

        synchronized (_ReadyFence)
        {
            if (_packetPriorityQueue == null)
            {
                Log.w(TAG, "Priority Queue is null");
                return true;
            }

            if( encodedData == null || encodedSize == 0 )
            {
                Log.v( TAG, "byteArray is null" );
                return true;
            }

            if( _lastAudioPts > pts )
            {
                Log.v( TAG, "Drop audio packet" );
                return true;
            }

            StreamPacket newPacket = new StreamPacket(StreamPacket.PACKET_TYPE_AUDIO, pts, encodedData, encodedSize);
            _packetPriorityQueue.add(newPacket);
            _lastAudioPts = pts;

            return true;
        }
    }

    /**
     * Positive means audio is ahead: last audio 1040 and last video 1000 give 40.
     */
    public long getAVSync()
    {
        return _lastAudioPts - _lastVideoPts;
    }

    public long getVideoPts()
    {
        return _lastVideoPts;
    }

    public long getAudioPts()
    {
        return _lastAudioPts;
    }

    /**
     * Runs as the single consumer of the queue; only startInternal creates it, and only stop()
     * clears it.
     */
    private class MuxThread extends Thread
    {
        /**
         * Volatile because stop() sets it from another thread while run() keeps reading it.
         */
        private volatile boolean _bStop = false;

        public MuxThread()
        {

        }

        public void quit()
        {
            _bStop = true;
        }

        public void run()
        {
            while( _bStop == false )
            {
                if( _packetPriorityQueue == null) // 세션이 삭제 되었을 수도 있다.
                {
                    continue;
                }

                int result = 0;
                StreamPacket packet;
                synchronized (_ReadyFence)
                {
                    // Only the poll happens under the lock, and the native send runs outside it so
                    // encoder callbacks are not blocked by the network.
                    packet = _packetPriorityQueue.poll();
                }
                if( packet == null )
                {
                    // Sleeps 2 ms when the queue is empty so the loop does not spin.
                    try { sleep(2);} catch (InterruptedException e) {e.printStackTrace();}
                    continue;
                }
                switch( packet.getType() )
                {
                    case StreamPacket.PACKET_TYPE_VIDEO:
                        result = OvenLiveNDK.rtmpPutVideo(_protocol, _rtmpHandle,
                                packet.getData(), packet.getDataSize(), packet.getTimestamp());
                        break;
                    case StreamPacket.PACKET_TYPE_AUDIO:
                        result = OvenLiveNDK.rtmpPutAudio(_protocol, _rtmpHandle,
                                packet.getData(), packet.getDataSize(), packet.getTimestamp());
                        break;
                }

                // A result of 0 is success, and pruning is checked only after a successful send.
                if( result == 0 )
                {
                    _lastErrorNo = 0;
                    synchronized (_ReadyFence)
                    {
                        // pending된 stream을 모두 없앤다.
                        if (isPendingStream())
                            removePendingStream();
                    }
                }
                else
                {
                    // This send failure ends the loop after this iteration, and the handle is
                    // zeroed so the next stop() skips rtmpDestroy.
                    Log.e( TAG, String.format("Error occurred during transmission. errno(%d)", result) );

                    _lastErrorNo = result;
                    if( _callback != null )
                        _callback.onConnectionClosed();
                    _rtmpHandle = 0;

                    quit(); // 스레드 사망
                }
            }
            Log.d(TAG, "Terminated muxer thread" );
        }
    }


    /**
     * Counts queued packets with NAL type 5, the H.264 IDR type. It iterates the queue, so the
     * caller must hold _ReadyFence, as MuxThread does.
     */
    public boolean isPendingStream()
    {
        Iterator<StreamPacket> iter = _packetPriorityQueue.iterator() ;
        int pending_count = 0;
        while(iter.hasNext()){
            StreamPacket packet = iter.next();
            if( packet.getNalType() == 5 )
            {
                pending_count++;
            }
        }

        if( pending_count >= 2 ) // pending되면 키프레임이 2개이상 쌓인다.
        {
            Log.i( TAG, String.format("IDR picture : %d, queue:%d", pending_count, _packetPriorityQueue.size()) );
            return true;
        }

        return false;
    }

    /**
     * Deletes every packet, audio included, with a timestamp from the oldest queued IDR up to but
     * not including the newest one. With IDRs at 1000 and 3000, packets 1000 through 2999 go and
     * 3000 onward stay, so sending resumes at a key frame. The caller must hold _ReadyFence.
     */
    public void removePendingStream()
    {
        // pending된 패킷들을 모두 죽인다.
        // 아직 전송이되지않은 동영상에서 ( 마지막 idr 프레임 전송중 ~ 새로 다가온 idr 프레임까지 ) 패킷들을 모두 삭제한다.
        Iterator<StreamPacket> iter = _packetPriorityQueue.iterator() ;
        long firstIdrTimestamp = -1;
        long lastIdrTimestamp = -1;
        while(iter.hasNext()){
            StreamPacket packet = iter.next();
            if( packet.getNalType() == 5 )
            {
                if (firstIdrTimestamp == -1 || firstIdrTimestamp > packet.getTimestamp() )
                {
                    firstIdrTimestamp = packet.getTimestamp();
                }

                if (lastIdrTimestamp == -1 || lastIdrTimestamp < packet.getTimestamp())
                {
                    lastIdrTimestamp = packet.getTimestamp();
                }
            }
        }


        Iterator<StreamPacket> removeIterator = _packetPriorityQueue.iterator();
        while( removeIterator.hasNext() )
        {
            StreamPacket packet = removeIterator.next();
            // The range is half-open, so the newest IDR is always kept. If both IDRs share a
            // timestamp, nothing is removed.
            if (packet.getTimestamp() >= firstIdrTimestamp && packet.getTimestamp() < lastIdrTimestamp)
                removeIterator.remove();
        }
    }


    /**
     * Sorts by ascending timestamp. Ties return 0, so PriorityQueue gives no defined order between
     * an audio and a video packet with equal pts.
     */
    public static Comparator<StreamPacket> timestampComparator = new Comparator<StreamPacket>() {
        @Override
        public int compare(StreamPacket o1, StreamPacket o2) {
            if( o1.getTimestamp() > o2.getTimestamp() )
                return 1;
            else if( o1.getTimestamp() == o2.getTimestamp() )
                return 0;
            else
                return -1;
        }
    };

    class StreamPacket
    {
        /**
         * Defaults to 1 and the audio constructor also sets 1, so audio packets never match the
         * IDR type 5.
         */
        private int _nal_type = 1;  ///< MPEG H.264 규격에 맞춘 nal 타입
        private int _type;      ///< 패킷 종류 (비디오, 오디오 중 하나)
        private long _timestamp; ///< 타임스탬프
        /**
         * The array reference is stored as given, without copying.
         */
        private byte[] _data;   ///< 전송 데이터
        private int _data_size; ///< 전송 데이터 크기

        public final static int PACKET_TYPE_VIDEO = 0x0;  ///< 비디오 패킷
        public final static int PACKET_TYPE_AUDIO = 0x01; ///< 오디오 패킷

        /**
         * @brief       오디오 스트림 패킷 생성자
         * @param type
         * @param timestamp
         * @param data
         * @param data_size
         */
        public StreamPacket(int type, long timestamp, byte[] data, int data_size) {
            _nal_type = 1;
            _type = type;
            _timestamp = timestamp;
            _data = data;
            _data_size = data_size;
        }

        /**
         * @brief       비디오 스트림 패킷 생성자
         * @param nal_type
         * @param type
         * @param timestamp
         * @param data
         * @param data_size
         */
        public StreamPacket(int nal_type, int type, long timestamp, byte[] data, int data_size) {
            _nal_type = nal_type;
            _type = type;
            _timestamp = timestamp;
            _data = data;
            _data_size = data_size;
        }

        public int getNalType()
        {
            return _nal_type;
        }

        public long getTimestamp()
        {
            return _timestamp;
        }

        public int getType()
        {
            return _type;
        }
        public byte[] getData()
        {
            return _data;
        }

        public int getDataSize()
        {
            return _data_size;
        }

        @Override
        public String toString()
        {
            return String.format("nal:%d,  type:%s, pts;%d, size:%d", _nal_type, _type == PACKET_TYPE_VIDEO ? "video":"audio", _timestamp, _data_size);
        }
    }
}
