/* JNI library "app", loaded by MainActivity through System.loadLibrary("app").
   The Java side declares no native methods, so the library only reports its JNI version. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
