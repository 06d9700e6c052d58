package com.pelbedex.android.ovenlivesdk.destination;

/**
 * Where a broadcast is sent: the full RTMP URL, stream key included, e.g.
 * rtmp://host:1935/app/streamkey. The URL is kept as given and checked only when the native
 * session is created.
 */
public class DestinationUrl {
    private final String _url;

    /**
     * @param url   Full destination URL, stream key included
     */
    public DestinationUrl(String url) {
        _url = url;
    }

    /**
     * Returns the destination URL as given to the constructor
     * @return  Destination URL
     */
    public String getDestination() {
        return _url;
    }
}
