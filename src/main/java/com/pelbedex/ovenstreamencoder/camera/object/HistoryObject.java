package com.pelbedex.ovenstreamencoder.camera.object;

/**
 * One entry of the URL history: when it was saved, and the RTMP URL with its stream key.
 */
public class HistoryObject {
    private int id;
    private String date;
    private String rtmpUrl;
    private String streamKey;

    public HistoryObject(int id, String date, String rtmpUrl, String streamKey) {
        this.id = id;
        this.date = date;
        this.rtmpUrl = rtmpUrl;
        this.streamKey = streamKey;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public String getStreamKey() {
        return streamKey;
    }
}
