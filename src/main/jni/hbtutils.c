/* hbtutils: the link encoding of the API protocol (Base64 of the text), for com.calveria.utils.Encryption. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static int b64value(char c) {
    const char *p = c ? strchr(B64, c) : NULL;
    return p ? (int) (p - B64) : -1;
}

JNIEXPORT jstring JNICALL Java_com_calveria_utils_Encryption_encodelink(JNIEnv *env, jclass cls, jstring link) {
    if (link == NULL) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, link, NULL);
    size_t n = strlen(in), o = 0;
    char *out = malloc(4 * ((n + 2) / 3) + 1);
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = (unsigned char) in[i] << 16;
        if (i + 1 < n) v |= (unsigned char) in[i + 1] << 8;
        if (i + 2 < n) v |= (unsigned char) in[i + 2];
        out[o++] = B64[(v >> 18) & 63];
        out[o++] = B64[(v >> 12) & 63];
        out[o++] = i + 1 < n ? B64[(v >> 6) & 63] : '=';
        out[o++] = i + 2 < n ? B64[v & 63] : '=';
    }
    out[o] = 0;
    (*env)->ReleaseStringUTFChars(env, link, in);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_calveria_utils_Encryption_decodelink(JNIEnv *env, jclass cls, jstring link) {
    if (link == NULL) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, link, NULL);
    size_t o = 0;
    char *out = malloc(strlen(in) + 1);
    unsigned v = 0;
    int bits = 0;
    for (const char *p = in; *p; p++) {
        int d = b64value(*p);
        if (d < 0) continue;
        v = (v << 6) | d;
        bits += 6;
        if (bits >= 8) {
            bits -= 8;
            out[o++] = (char) ((v >> bits) & 0xFF);
        }
    }
    out[o] = 0;
    (*env)->ReleaseStringUTFChars(env, link, in);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}
