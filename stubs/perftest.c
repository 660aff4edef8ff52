/*
 * Stand-in for the native perftest library (libperftest.so) that com.milevo.perftest.PerfLib loads.
 * It talks to no server: it records what it is given in the Android log (tag "perftest") and counts
 * the checks it receives. Built by the pom with gcc.
 */
#include <jni.h>
#include <stdio.h>

static int starts = 0;
static int memoryChecks = 0;
static int cpuChecks = 0;

static void record(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "perftest");
	jstring msg = (*env)->NewStringUTF(env, text);
	(*env)->CallStaticIntMethod(env, log, info, tag, msg);
	(*env)->DeleteLocalRef(env, msg);
	(*env)->DeleteLocalRef(env, tag);
}

static const char *chars(JNIEnv *env, jstring s)
{
	return s == NULL ? "null" : (*env)->GetStringUTFChars(env, s, NULL);
}

static void release(JNIEnv *env, jstring s, const char *c)
{
	if (s != NULL) {
		(*env)->ReleaseStringUTFChars(env, s, c);
	}
}

JNIEXPORT jint JNICALL Java_com_milevo_perftest_PerfLib_perfStart(JNIEnv *env, jclass cls,
		jstring server, jstring name, jlong userno, jstring info, jint gameno, jstring gameid,
		jstring version, jobject ctx, jstring signature)
{
	const char *s = chars(env, server), *n = chars(env, name), *i = chars(env, info);
	const char *g = chars(env, gameid), *v = chars(env, version), *sig = chars(env, signature);
	static char line[8192];
	snprintf(line, sizeof line, "start %d server=%s name=%s userno=%lld info=%s gameno=%d gameid=%s version=%s signature=%s",
			++starts, s, n, (long long) userno, i, (int) gameno, g, v, sig);
	record(env, line);
	release(env, server, s);
	release(env, name, n);
	release(env, info, i);
	release(env, gameid, g);
	release(env, version, v);
	release(env, signature, sig);
	return starts;
}

JNIEXPORT jint JNICALL Java_com_milevo_perftest_PerfLib_perfCheck(JNIEnv *env, jclass cls)
{
	char line[64];
	snprintf(line, sizeof line, "memory check %d", ++memoryChecks);
	record(env, line);
	return memoryChecks;
}

JNIEXPORT jint JNICALL Java_com_milevo_perftest_PerfLib_perfTest(JNIEnv *env, jclass cls)
{
	char line[64];
	snprintf(line, sizeof line, "cpu check %d", ++cpuChecks);
	record(env, line);
	return cpuChecks;
}

JNIEXPORT jint JNICALL Java_com_milevo_perftest_PerfLib_perfQuery(JNIEnv *env, jclass cls)
{
	char line[96];
	snprintf(line, sizeof line, "query starts=%d memory=%d cpu=%d", starts, memoryChecks, cpuChecks);
	record(env, line);
	return memoryChecks + cpuChecks;
}
