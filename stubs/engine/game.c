/*
 * Stand-in for the game's native C++ engine (libgame.so). It holds every native method the Java
 * side declares; each call that hands the engine something prints one line "engine: ..." through
 * System.out, so a run shows what the engine received. It draws nothing.
 * No discount runs unless the system property game.discountUnlockId names its unlock id.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define PKG(name) Java_com_quanevo_bfg_placeholder_##name

static void say(JNIEnv *env, const char *format, ...) {
    char line[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
        (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jclass printStream = (*env)->GetObjectClass(env, out);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V"),
        (*env)->NewStringUTF(env, line));
}

static jstring discountUnlockId(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
        (*env)->NewStringUTF(env, "game.discountUnlockId"), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL PKG(GameActivity_nativeGetCrtUnlockId)(JNIEnv *env, jobject self) {
    return discountUnlockId(env);
}

JNIEXPORT jboolean JNICALL PKG(GameActivity_nativeIsDiscountActive)(JNIEnv *env, jobject self) {
    return (*env)->GetStringUTFLength(env, discountUnlockId(env)) > 0;
}

JNIEXPORT void JNICALL PKG(GameNativeMsgProcessor_nativeOnMessage)(JNIEnv *env, jclass cls, jint id, jstring first, jstring second) {
    const char *a = (*env)->GetStringUTFChars(env, first, NULL);
    const char *b = (*env)->GetStringUTFChars(env, second, NULL);
    say(env, "engine: message %d %s %s", id, a, b);
    (*env)->ReleaseStringUTFChars(env, first, a);
    (*env)->ReleaseStringUTFChars(env, second, b);
}

JNIEXPORT jboolean JNICALL PKG(GameInputProcessor_nativeOnKeyDown)(JNIEnv *env, jclass cls, jint keyCode) {
    say(env, "engine: key down %d", keyCode);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL PKG(GameInputProcessor_nativeOnKeyUp)(JNIEnv *env, jclass cls, jint keyCode) {
    say(env, "engine: key up %d", keyCode);
    return JNI_TRUE;
}

#define EVENT(name, text) \
    JNIEXPORT void JNICALL PKG(GameView_##name)(JNIEnv *env, jclass cls) { say(env, "engine: " text); }

EVENT(nativeOnMoreGamesShown, "more games shown")
EVENT(nativeOnAnalyticsReady, "analytics ready")
EVENT(nativeOnPermissionReady, "permission ready")
EVENT(nativeOnObbResourceReady, "resources ready")
EVENT(nativeInit, "surface created")

JNIEXPORT void JNICALL PKG(GameView_nativeOnFocusChanged)(JNIEnv *env, jclass cls, jboolean hasFocus) {
    say(env, "engine: focus %s", hasFocus ? "gained" : "lost");
}

JNIEXPORT void JNICALL PKG(GameView_nativeResize)(JNIEnv *env, jclass cls, jint width, jint height) {
    say(env, "engine: surface %dx%d", width, height);
}

/* Drawing a frame hands the engine nothing, so it prints nothing. */
JNIEXPORT void JNICALL PKG(GameView_nativeRender)(JNIEnv *env, jclass cls) {
}
