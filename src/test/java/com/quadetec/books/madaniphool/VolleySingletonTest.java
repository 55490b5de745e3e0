/*
 * Checks that VolleySingleton hands one and the same request queue to the application context and
 * to a started activity.
 */
package com.quadetec.books.madaniphool;

import static org.junit.Assert.assertSame;

import com.quadetec.books.madaniphool.activities.MainActivity;
import com.quadetec.books.madaniphool.components.VolleySingleton;

import org.junit.Test;

/**
 * The process keeps one network request queue, whichever context asks first.
 */
public class VolleySingletonTest extends AppTestBase {

    @Test
    public void everyCallerGetsTheOneRequestQueue() {
        seed();
        MainActivity main = startMainScreen();
        // assertSame compares identity, so two separate queues fail even if they are alike.
        assertSame(VolleySingleton.getInstance(app).getRequestQueue(),
                VolleySingleton.getInstance(main).getRequestQueue());
    }
}
