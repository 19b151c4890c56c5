/* Stands in for the app's native library "native-lib" (KeyManager.getKeyNative), which is not in the tree.
 * It holds no key: it throws java.lang.Exception, so KeyManager's own fallback runs. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_drabenix_wawaji_utils_KeyManager_getKeyNative(JNIEnv *env, jobject thiz, jobject context) {
    jclass exception = (*env)->FindClass(env, "java/lang/Exception");
    if (exception != NULL) {
        (*env)->ThrowNew(env, exception, "native-lib stand-in holds no key");
    }
    return NULL;
}
