/*
 * Hooks into Robolectric's per-test lifecycle at two points. Before each test it turns on
 * content-provider installation and then lets Robolectric set up the application. After each test
 * it clears the FirebaseApp instances held in that test's sandbox. The sandbox is kept in a field
 * between the two calls.
 */
package com.quadetec.books.madaniphool;

import com.google.firebase.FirebaseApp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Method;

/**
 * Robolectric's runner with one more step of Android's process start: the content providers that
 * the manifest declares (FirebaseInitProvider sets up the default FirebaseApp) are installed
 * before the application starts, which Robolectric can do but does not by default. Each test is
 * a new process, so the FirebaseApp that it set up goes when it ends.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * Saved in beforeTest because afterTest does not receive it.
     */
    private Sandbox sandbox;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        this.sandbox = sandbox;
        // Called through reflection on the sandbox's test environment. It must come before
        // super.beforeTest, which is where the application is set up.
        ReflectionHelpers.callInstanceMethod(((AndroidSandbox) sandbox).getTestEnvironment(), "setInstallContentProviders",
                ClassParameter.from(boolean.class, true));
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        super.afterTest(method, bootstrappedMethod);
        // FirebaseApp is looked up through the sandbox, whose class loader holds the copy the test
        // used; the runner's own FirebaseApp class keeps separate static state. This runs after
        // super.afterTest, once the test's own teardown is done.
        ReflectionHelpers.callStaticMethod(sandbox.bootstrappedClass(FirebaseApp.class), "clearInstancesForTest");
    }
}
