/* JniHelper: small JNI helpers shared by the SDK's native libraries (libJniHelper.so). */
#include <stdlib.h>
#include <string.h>
#include "JniHelper.h"

unsigned char *jh_copy_bytes(JNIEnv *env, jbyteArray array, jint len, int *out_len)
{
	unsigned char *buf;
	jint n;

	*out_len = 0;
	if (array == NULL)
		return NULL;
	n = (*env)->GetArrayLength(env, array);
	if (len >= 0 && len < n)
		n = len;
	if (n <= 0 || (buf = malloc(n)) == NULL)
		return NULL;
	(*env)->GetByteArrayRegion(env, array, 0, n, (jbyte *)buf);
	*out_len = n;
	return buf;
}

char *jh_copy_string(JNIEnv *env, jstring str)
{
	const char *chars;
	char *copy;

	if (str == NULL || (chars = (*env)->GetStringUTFChars(env, str, NULL)) == NULL)
		return NULL;
	copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, str, chars);
	return copy;
}
