/*
 * Stand-in for the game's native libraries (libddtank.so / libgame.so), which are not in this tree.
 * It implements the JNI functions of the Java native methods the game provides and prints to
 * stdout what the game received, one line per call. libgame.so is built from this file with
 * GAME_PART defined and holds nothing: the real libgame is the engine half.
 */
#ifndef GAME_PART
#include <jni.h>
#include <stdio.h>

static void print_line(JNIEnv *env, const char *head, jstring a, jstring b) {
    const char *sa = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL;
    const char *sb = b ? (*env)->GetStringUTFChars(env, b, NULL) : NULL;
    printf("game: %s%s%s%s%s\n", head, sa ? " " : "", sa ? sa : "", sb ? " " : "", sb ? sb : "");
    fflush(stdout);
    if (sa) (*env)->ReleaseStringUTFChars(env, a, sa);
    if (sb) (*env)->ReleaseStringUTFChars(env, b, sb);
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
