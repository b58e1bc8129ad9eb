package com.garlavio.ezpeerplus

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox

/**
 * The host's part, as the platform does it for each start of the app: a fresh process (its own
 * sandbox, so no static state such as Koin's survives from another test), and the manifest's content
 * providers (FirebaseInitProvider, FacebookInitProvider) installed before Application.onCreate,
 * which Robolectric leaves off by default. Before the app starts, the server in stubs/ is started
 * in that sandbox and the setting (api.base.url) points the app at it, and Retrofit is shown the
 * Android VM it checks for (java.vm.name), so that it runs callbacks on the main thread as it does
 * on a device.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("process." + method.declaringClass.name + "." + method.name)
            .build()

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val loader = bootstrappedMethod.declaringClass.classLoader
        Class.forName("stubserver.StubServer", true, loader).getMethod("shared").invoke(null)
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, loader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
        // The host's (platform's) part: the default handler a process has before the app starts; it throws the exception on to the test.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> throw e }
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
