/*
 * Stand-in for the game's native libraries (libddtank.so / libgame.so), which are not in this tree.
 * It implements the JNI functions of the Java native methods the game provides and prints to
 * the Java side's System.out what the game received, one line per call. libgame.so is built from this file with
 * GAME_PART defined and holds nothing: the real libgame is the engine half.
 */
#ifndef GAME_PART
#include <jni.h>
#include <stdio.h>

/* Prints one line through System.out, so that it lands where the Java side's output goes. */
static void print_line(JNIEnv *env, const char *head, jstring a, jstring b) {
    const char *sa = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL;
    const char *sb = b ? (*env)->GetStringUTFChars(env, b, NULL) : NULL;
    char line[4096];
    snprintf(line, sizeof line, "game: %s%s%s%s%s", head, sa ? " " : "", sa ? sa : "", sb ? " " : "", sb ? sb : "");
    if (sa) (*env)->ReleaseStringUTFChars(env, a, sa);
    if (sb) (*env)->ReleaseStringUTFChars(env, b, sb);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_fenvotix_gamesdk_JniCallback_nativeLoginResultCallback(
        JNIEnv *env, jclass cls, jboolean success, jstring uid, jstring token) {
    print_line(env, success ? "login true" : "login false", uid, token);
}

JNIEXPORT void JNICALL Java_com_fenvotix_gamesdk_JniCallback_nativeLogoutCallback(
        JNIEnv *env, jclass cls, jboolean success) {
    print_line(env, success ? "logout true" : "logout false", NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_fenvotix_gamesdk_JniCallback_nativePayCallback(
        JNIEnv *env, jclass cls, jboolean success, jstring json) {
    print_line(env, success ? "pay true" : "pay false", json, NULL);
}

JNIEXPORT void JNICALL Java_com_peldenia_ddtank_localNotification_LocalNotificationHelper_nativeLocalPushNotifications(
        JNIEnv *env, jclass cls) {
    print_line(env, "local push notifications", NULL, NULL);
}
#endif
