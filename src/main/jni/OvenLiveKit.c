/* OvenLiveKit: JNI side of OvenLiveNDK. Publishes H.264 and AAC to an RTMP server as FLV tags
 * through librtmp (libOvenLiveKit.so). */
#define _GNU_SOURCE
#include <errno.h>
#include <poll.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <librtmp/rtmp.h>
#include "JniHelper.h"

#define CONNECT_TIMEOUT_SEC 10	/* librtmp's Link.timeout: waiting for the handshake and replies */
#define SEND_TIMEOUT_SEC 5	/* SO_SNDTIMEO: a send making no progress this long fails */
#define HDR RTMP_MAX_HEADER_SIZE	/* room RTMP_SendPacket needs before a body */

/* Return codes of rtmpPut* (0 = sent):
 * ERR_BROKEN     the session can't send: no handle, or librtmp's RTMP_IsConnected() is false
 *                (never connected, or closed after an earlier error);
 * ERR_DISCONNECT before sending, the socket shows the server closed the connection: its FIN
 *                (POLLRDHUP/POLLHUP) or its reset (SO_ERROR ECONNRESET/EPIPE);
 * ERR_NETWORK    another pending socket error, or RTMP_SendPacket failed (send error or
 *                SO_SNDTIMEO expiry). librtmp closes the socket itself when a send fails, which
 *                also overwrites errno, hence the socket check before each send.
 * After 2 or 3 the connection is closed; rtmpDestroy still has to be called. */
enum { ERR_BROKEN = 1, ERR_DISCONNECT = 2, ERR_NETWORK = 3 };

typedef struct {
	RTMP *r;
	char *url;		/* RTMP_SetupURL keeps pointers into it */
	unsigned char *sps, *pps, *asc;
	int sps_len, pps_len, asc_len;
} Session;

/* Length of the Annex-B start code at d[i] (3 or 4), or 0. */
static int start_code(const unsigned char *d, int size, int i)
{
	if (i + 3 <= size && d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 1)
		return 3;
	if (i + 4 <= size && d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 0 && d[i + 3] == 1)
		return 4;
	return 0;
}

/* Sets *nal to the NAL unit at *pos (after its start code, if any), moves *pos to the next
 * start code or the end, and returns the NAL unit's length. */
static int next_nal(const unsigned char *d, int size, int *pos, const unsigned char **nal)
{
	int i = *pos + start_code(d, size, *pos), end = i;

	while (end < size && !start_code(d, size, end))
		end++;
	*nal = d + i;
	*pos = end;
	return end - i;
}

/* SPS, PPS and access unit delimiters are not repeated in frames. */
static int keep_nal(const unsigned char *nal, int len)
{
	return len > 0 && (nal[0] & 0x1f) != 7 && (nal[0] & 0x1f) != 8 && (nal[0] & 0x1f) != 9;
}

/* Copies csd-0/csd-1 of the video format without a leading start code. */
static unsigned char *copy_config(JNIEnv *env, jbyteArray array, int *len)
{
	unsigned char *d = jh_copy_bytes(env, array, -1, len);
	int sc = d ? start_code(d, *len, 0) : 0;

	*len -= sc;
	if (d)
		memmove(d, d + sc, *len);
	return d;
}

/* 0 if the socket looks usable, else the error the peer left on it (see the codes above). */
static int socket_state(int fd)
{
	struct pollfd p = { fd, POLLRDHUP, 0 };
	int err = 0;
	socklen_t len = sizeof(err);

	if (poll(&p, 1, 0) <= 0)
		return 0;
	if (p.revents & POLLERR) {
		getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &len);
		return err == ECONNRESET || err == EPIPE ? ERR_DISCONNECT : ERR_NETWORK;
	}
	return p.revents & (POLLRDHUP | POLLHUP) ? ERR_DISCONNECT : 0;
}

/* Sends one FLV tag body (type 8 audio, 9 video) that starts at buf + HDR. */
static int send_tag(Session *s, int type, unsigned char *buf, int size, uint32_t ts)
{
	RTMPPacket pkt;
	int err;

	if (s == NULL || !RTMP_IsConnected(s->r))
		return ERR_BROKEN;
	if ((err = socket_state(RTMP_Socket(s->r))) != 0) {
		RTMP_Close(s->r);
		return err;
	}
	memset(&pkt, 0, sizeof(pkt));
	pkt.m_packetType = type;
	pkt.m_nChannel = 4;
	pkt.m_headerType = RTMP_PACKET_SIZE_LARGE;
	pkt.m_nTimeStamp = ts;
	pkt.m_nInfoField2 = s->r->m_stream_id;
	pkt.m_nBodySize = size;
	pkt.m_body = (char *)buf + HDR;
	if (!RTMP_SendPacket(s->r, &pkt, FALSE)) {
		RTMP_Close(s->r);
		return ERR_NETWORK;
	}
	return 0;
}

/* AVC sequence header: 0x17 0 0 0 0 + AVCDecoderConfigurationRecord with one SPS and one PPS. */
static int send_avc_header(Session *s)
{
	int size = 16 + s->sps_len + s->pps_len, err;
	unsigned char *buf = malloc(HDR + size), *b, *p;

	if (buf == NULL)
		return ERR_BROKEN;
	b = buf + HDR;
	memcpy(b, "\x17\0\0\0\0\x01", 6);
	memcpy(b + 6, s->sps + 1, 3);	/* profile, compatibility, level */
	b[9] = 0xff;			/* 4-byte NAL unit lengths */
	b[10] = 0xe1;			/* one SPS */
	b[11] = s->sps_len >> 8;
	b[12] = s->sps_len;
	memcpy(b + 13, s->sps, s->sps_len);
	p = b + 13 + s->sps_len;
	p[0] = 1;			/* one PPS */
	p[1] = s->pps_len >> 8;
	p[2] = s->pps_len;
	memcpy(p + 3, s->pps, s->pps_len);
	err = send_tag(s, RTMP_PACKET_TYPE_VIDEO, buf, size, 0);
	free(buf);
	return err;
}

/* AAC sequence header: 0xaf 0 + AudioSpecificConfig. */
static int send_aac_header(Session *s)
{
	int size = 2 + s->asc_len, err;
	unsigned char *buf = malloc(HDR + size);

	if (buf == NULL)
		return ERR_BROKEN;
	buf[HDR] = 0xaf;
	buf[HDR + 1] = 0;
	memcpy(buf + HDR + 2, s->asc, s->asc_len);
	err = send_tag(s, RTMP_PACKET_TYPE_AUDIO, buf, size, 0);
	free(buf);
	return err;
}

static void free_session(Session *s)
{
	if (s->r) {
		RTMP_Close(s->r);
		RTMP_Free(s->r);
	}
	free(s->url);
	free(s->sps);
	free(s->pps);
	free(s->asc);
	free(s);
}

JNIEXPORT jlong JNICALL
Java_com_pelbedex_android_ovenlivesdk_ndk_OvenLiveNDK_rtmpCreate(JNIEnv *env, jclass cls,
	jint workerId, jstring url)
{
	Session *s = calloc(1, sizeof(Session));

	if (s == NULL)
		return 0;
	if ((s->r = RTMP_Alloc()) != NULL)
		RTMP_Init(s->r);
	s->url = jh_copy_string(env, url);
	if (s->r == NULL || s->url == NULL || !RTMP_SetupURL(s->r, s->url)) {
		free_session(s);
		return 0;
	}
	RTMP_EnableWrite(s->r);
	s->r->Link.timeout = CONNECT_TIMEOUT_SEC;
	return (jlong)(intptr_t)s;
}

JNIEXPORT jint JNICALL
Java_com_pelbedex_android_ovenlivesdk_ndk_OvenLiveNDK_rtmpAddVideo(JNIEnv *env, jclass cls,
	jint workerId, jlong handle, jstring caps, jint w, jint h, jint fps,
	jbyteArray sps, jbyteArray pps)
{
	Session *s = (Session *)(intptr_t)handle;

	if (s == NULL)
		return ERR_BROKEN;
	free(s->sps);
	free(s->pps);
	s->sps = copy_config(env, sps, &s->sps_len);
	s->pps = copy_config(env, pps, &s->pps_len);
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_pelbedex_android_ovenlivesdk_ndk_OvenLiveNDK_rtmpAddAudio(JNIEnv *env, jclass cls,
	jint workerId, jlong handle, jstring caps, jint sampleRate, jint bitrate, jint channels,
	jbyteArray esds)
{
	Session *s = (Session *)(intptr_t)handle;

	if (s == NULL)
		return ERR_BROKEN;
	free(s->asc);
	s->asc = jh_copy_bytes(env, esds, -1, &s->asc_len);
	return 0;
}

/* Connects and publishes, then sends the sequence headers of the streams added. An SPS under
 * 4 bytes or a missing PPS can't form an AVC header, so none is sent then. */
JNIEXPORT jboolean JNICALL
Java_com_pelbedex_android_ovenlivesdk_ndk_OvenLiveNDK_rtmpConnect(JNIEnv *env, jclass cls,
	jint workerId, jlong handle, jint vBitrate, jint vWidth, jint vHeight, jint vFrameRate,
	jint gop, jint aSampleRate, jint aBitrate, jint aChannelLayout)
{
	Session *s = (Session *)(intptr_t)handle;
	struct timeval tv = { SEND_TIMEOUT_SEC, 0 };

	if (s == NULL || !RTMP_Connect(s->r, NULL))
		return JNI_FALSE;
	setsockopt(RTMP_Socket(s->r), SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof(tv));
	if (!RTMP_ConnectStream(s->r, 0)) {
		RTMP_Close(s->r);
		return JNI_FALSE;
	}
	if (s->sps_len >= 4 && s->pps_len > 0 && send_avc_header(s) != 0)
		return JNI_FALSE;
	if (s->asc_len > 0 && send_aac_header(s) != 0)
		return JNI_FALSE;
	return JNI_TRUE;
}

/* data: one Annex-B access unit. Sent as an AVC NALU tag with 4-byte NAL unit lengths. */
JNIEXPORT jint JNICALL
Java_com_pelbedex_android_ovenlivesdk_ndk_OvenLiveNDK_rtmpPutVideo(JNIEnv *env, jclass cls,
	jint workerId, jlong handle, jbyteArray data, jint size, jlong timestampMs)
{
	const unsigned char *nal;
	unsigned char *in, *buf, *p;
	int n, len, pos, body = 5, key = 0, err = 0;

	if ((in = jh_copy_bytes(env, data, size, &n)) == NULL)
		return 0;
	for (pos = 0; pos < n;) {
		len = next_nal(in, n, &pos, &nal);
		if (keep_nal(nal, len))
			body += 4 + len;
	}
	if (body > 5 && (buf = malloc(HDR + body)) != NULL) {
		p = buf + HDR + 5;
		for (pos = 0; pos < n;) {
			len = next_nal(in, n, &pos, &nal);
			if (!keep_nal(nal, len))
				continue;
			key |= (nal[0] & 0x1f) == 5;
			p[0] = len >> 24;
			p[1] = len >> 16;
			p[2] = len >> 8;
			p[3] = len;
			memcpy(p + 4, nal, len);
			p += 4 + len;
		}
		memcpy(buf + HDR, key ? "\x17\x01\0\0\0" : "\x27\x01\0\0\0", 5);
		err = send_tag((Session *)(intptr_t)handle, RTMP_PACKET_TYPE_VIDEO, buf, body,
			timestampMs);
		free(buf);
	}
	free(in);
	return err;
}

/* data: one raw AAC frame. */
JNIEXPORT jint JNICALL
Java_com_pelbedex_android_ovenlivesdk_ndk_OvenLiveNDK_rtmpPutAudio(JNIEnv *env, jclass cls,
	jint workerId, jlong handle, jbyteArray data, jint size, jlong timestampMs)
{
	unsigned char *in, *buf;
	int n, err = 0;

	if ((in = jh_copy_bytes(env, data, size, &n)) == NULL)
		return 0;
	if ((buf = malloc(HDR + 2 + n)) != NULL) {
		buf[HDR] = 0xaf;
		buf[HDR + 1] = 1;
		memcpy(buf + HDR + 2, in, n);
		err = send_tag((Session *)(intptr_t)handle, RTMP_PACKET_TYPE_AUDIO, buf, 2 + n,
			timestampMs);
		free(buf);
	}
	free(in);
	return err;
}

JNIEXPORT void JNICALL
Java_com_pelbedex_android_ovenlivesdk_ndk_OvenLiveNDK_rtmpDestroy(JNIEnv *env, jclass cls,
	jint workerId, jlong handle)
{
	if (handle != 0)
		free_session((Session *)(intptr_t)handle);
}
