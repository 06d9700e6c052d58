/* JniHelper: small JNI helpers shared by the SDK's native libraries (libJniHelper.so). */
#ifndef JNI_HELPER_H
#define JNI_HELPER_H

#include <jni.h>

/* Returns a malloc'd copy of the first len bytes of array (the whole array when len < 0 or
 * larger than the array) and sets *out_len. NULL, with *out_len 0, for a null or empty array. */
unsigned char *jh_copy_bytes(JNIEnv *env, jbyteArray array, jint len, int *out_len);

/* Returns a malloc'd, NUL-terminated copy of str (modified UTF-8), or NULL for a null string. */
char *jh_copy_string(JNIEnv *env, jstring str);

#endif
