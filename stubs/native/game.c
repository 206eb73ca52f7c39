/* Stand-in for the game's native library (libgame): the cocos2d-x game is not part of this
 * project, so paymentCompleted only prints which item the Java side handed it. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_mobi_zendanix_smnewplane_Smnewplane_paymentCompleted(JNIEnv *env, jclass cls, jint id) {
    printf("paymentCompleted(%d)\n", (int) id);
    fflush(stdout);
}
