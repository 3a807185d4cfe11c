/*
 * Stand-in for the native .NET keyword invoker (dotNetKeywordInvokerDll_<process type>), the
 * bridge through which DotNetKeywordInvoker reaches the .NET host that loads keyword assemblies.
 * No .NET host is here: each native method hands its arguments to the Java class
 * com.borland.silk.keyworddriven.runner.dotnet.standin.DotNetHost (stubs/src/main/java), which
 * does the work. The build compiles this file with gcc against the JDK's JNI headers (pom.xml).
 */
#include <jni.h>
#include <stdarg.h>

#define HOST_CLASS "com/borland/silk/keyworddriven/runner/dotnet/standin/DotNetHost"
#define EXCEPTION_CLASS "com/borland/silk/keyworddriven/runner/dotnet/KeywordExecutionException"
#define NATIVE(name) JNICALL Java_com_borland_silk_keyworddriven_runner_dotnet_DotNetKeywordInvoker_##name

/* Calls DotNetHost.call(invoker, method, new Object[] { ... }) with count arguments. */
static jobject forward(JNIEnv *env, jobject self, const char *method, int count, ...)
{
	jclass host = (*env)->FindClass(env, HOST_CLASS);
	if (host == NULL) {
		return NULL;
	}
	jmethodID call = (*env)->GetStaticMethodID(env, host, "call",
			"(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
	jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
	if (call == NULL || objectClass == NULL) {
		return NULL;
	}
	jobjectArray args = (*env)->NewObjectArray(env, count, objectClass, NULL);
	if (args == NULL) {
		return NULL;
	}
	va_list list;
	va_start(list, count);
	for (int i = 0; i < count; i++) {
		(*env)->SetObjectArrayElement(env, args, i, va_arg(list, jobject));
	}
	va_end(list);
	return (*env)->CallStaticObjectMethod(env, host, call, self, (*env)->NewStringUTF(env, method),
			args);
}

JNIEXPORT void NATIVE(init)(JNIEnv *env, jobject self)
{
	jclass invokerClass = (*env)->GetObjectClass(env, self);
	jfieldID field = (*env)->GetFieldID(env, invokerClass, "location", "Ljava/lang/String;");
	if (field == NULL) {
		return;
	}
	forward(env, self, "init", 1, (*env)->GetObjectField(env, self, field));
}

/* The host answers a failed keyword with { type, message, stack trace, store id }. */
JNIEXPORT void NATIVE(invokeImpl)(JNIEnv *env, jobject self, jstring keyword, jobjectArray arguments)
{
	jobjectArray failure = (jobjectArray) forward(env, self, "invoke", 2, keyword, arguments);
	if (failure == NULL || (*env)->ExceptionCheck(env)) {
		return;
	}
	jclass exceptionClass = (*env)->FindClass(env, EXCEPTION_CLASS);
	if (exceptionClass == NULL) {
		return;
	}
	jmethodID constructor = (*env)->GetMethodID(env, exceptionClass, "<init>",
			"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
	if (constructor == NULL) {
		return;
	}
	jobject exception = (*env)->NewObject(env, exceptionClass, constructor,
			(*env)->GetObjectArrayElement(env, failure, 0),
			(*env)->GetObjectArrayElement(env, failure, 1),
			(*env)->GetObjectArrayElement(env, failure, 2),
			(*env)->GetObjectArrayElement(env, failure, 3));
	if (exception != NULL) {
		(*env)->Throw(env, (jthrowable) exception);
	}
}

JNIEXPORT jobject NATIVE(getMidLevelKeywords)(JNIEnv *env, jobject self)
{
	return forward(env, self, "getMidLevelKeywords", 0);
}

JNIEXPORT jobject NATIVE(getKeywordDrivenTests)(JNIEnv *env, jobject self)
{
	return forward(env, self, "getKeywordDrivenTests", 0);
}

JNIEXPORT jstring NATIVE(getLowLevelKeywordLibrary)(JNIEnv *env, jobject self)
{
	return (jstring) forward(env, self, "getLowLevelKeywordLibrary", 0);
}

JNIEXPORT jstring NATIVE(getGlobalVariables)(JNIEnv *env, jobject self)
{
	return (jstring) forward(env, self, "getGlobalVariables", 0);
}

JNIEXPORT void NATIVE(onTestRunStart)(JNIEnv *env, jobject self)
{
	forward(env, self, "onTestRunStart", 0);
}

JNIEXPORT void NATIVE(onTestRunEnd)(JNIEnv *env, jobject self)
{
	forward(env, self, "onTestRunEnd", 0);
}

JNIEXPORT void NATIVE(logTestStart)(JNIEnv *env, jobject self, jstring test)
{
	forward(env, self, "logTestStart", 1, test);
}

JNIEXPORT void NATIVE(logTestEnd)(JNIEnv *env, jobject self)
{
	forward(env, self, "logTestEnd", 0);
}

JNIEXPORT void NATIVE(logKeywordStart)(JNIEnv *env, jobject self, jstring keyword, jstring parameters)
{
	forward(env, self, "logKeywordStart", 2, keyword, parameters);
}

JNIEXPORT void NATIVE(logKeywordEnd)(JNIEnv *env, jobject self)
{
	forward(env, self, "logKeywordEnd", 0);
}

JNIEXPORT void NATIVE(logKeywordFailed)(JNIEnv *env, jobject self, jstring message, jthrowable error)
{
	forward(env, self, "logKeywordFailed", 2, message, error);
}

JNIEXPORT void NATIVE(logVerbose)(JNIEnv *env, jobject self, jstring message)
{
	forward(env, self, "logVerbose", 1, message);
}
