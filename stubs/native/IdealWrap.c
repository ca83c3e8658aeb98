/*
 * Stand-in for the game's native engine libIdealWrap: it runs no game. Each wrap_ function
 * logs its name and arguments through android.util.Log (tag IdealWrap), as the engine logs
 * to logcat, and keeps only the state that its answers need.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <unistd.h>

static int created = 0;
static jobject soundManager = NULL;

static void say(JNIEnv *env, const char *fmt, ...)
{
	char buf[1024];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(buf, sizeof buf, fmt, ap);
	va_end(ap);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "IdealWrap"),
	                            (*env)->NewStringUTF(env, buf));
}

#define FN(ret, name, ...) JNIEXPORT ret JNICALL Java_com_selmeria_Ideal_wrap_1##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)
#define LOG_ONLY(name) FN(void, name) { say(env, "wrap_" #name); }

/* The engine loads its data from the APK, so it starts only when that file can be read. */
FN(jint, onCreate, jstring libpath, jstring apkPath, jstring locale)
{
	const char *lib = libpath ? (*env)->GetStringUTFChars(env, libpath, NULL) : NULL;
	const char *apk = apkPath ? (*env)->GetStringUTFChars(env, apkPath, NULL) : NULL;
	const char *loc = locale ? (*env)->GetStringUTFChars(env, locale, NULL) : NULL;
	created = lib != NULL && apk != NULL && access(apk, R_OK) == 0;
	say(env, "wrap_onCreate %s %s %s -> %d", lib, apk, loc, created);
	if (lib) (*env)->ReleaseStringUTFChars(env, libpath, lib);
	if (apk) (*env)->ReleaseStringUTFChars(env, apkPath, apk);
	if (loc) (*env)->ReleaseStringUTFChars(env, locale, loc);
	return created;
}

FN(jint, SetSoundManager, jobject manager)
{
	if (soundManager != NULL)
		(*env)->DeleteGlobalRef(env, soundManager);
	soundManager = manager ? (*env)->NewGlobalRef(env, manager) : NULL;
	say(env, "wrap_SetSoundManager %s", manager ? "set" : "none");
	return soundManager != NULL;
}

static void registerSound(JNIEnv *env, const char *name, jstring key, jint rsId)
{
	const char *k = (*env)->GetStringUTFChars(env, key, NULL);
	say(env, "%s %s 0x%x", name, k, rsId);
	(*env)->ReleaseStringUTFChars(env, key, k);
}

FN(void, RegisterSfx, jstring key, jint rsId) { registerSound(env, "wrap_RegisterSfx", key, rsId); }
FN(void, RegisterMusic, jstring key, jint rsId) { registerSound(env, "wrap_RegisterMusic", key, rsId); }

FN(void, nativeGSensor, jfloat x, jfloat y, jfloat z)
{
	say(env, "wrap_nativeGSensor %g %g %g", x, y, z);
}

FN(void, OnSurfaceChanged, jint format, jint w, jint h)
{
	say(env, "wrap_OnSurfaceChanged %d %d %d", format, w, h);
}

/* Zero tells the Java side that the game is over. */
FN(jint, AppUpdate)
{
	say(env, "wrap_AppUpdate -> %d", created);
	return created;
}

FN(void, onDestroy)
{
	created = 0;
	say(env, "wrap_onDestroy");
}

LOG_ONLY(onStart)
LOG_ONLY(onRestart)
LOG_ONLY(onStop)
LOG_ONLY(onPause)
LOG_ONLY(onResume)
LOG_ONLY(OnSurfaceCreated)
LOG_ONLY(OnSurfaceDestroyed)
