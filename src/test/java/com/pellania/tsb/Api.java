package com.pellania.tsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/**
 * Starts the API stand-in once on a free port of 127.0.0.1, points YUrl at it (before YUrl loads)
 * and reloads its seed for each test.
 */
class Api {

    static ApiServer server;

    static ApiServer start() throws IOException {
        if (server == null) {
            server = new ApiServer(0);
            server.start();
            System.setProperty("tsb.domain", "http://127.0.0.1:" + server.getPort() + "/");
        }
        server.load();
        return server;
    }

    /** Idles the main looper until the condition holds: replies arrive from OkHttp's threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls back with the reply, for waitFor. */
    static class Reply extends YResultCallback {
        YResultBean bean;

        @Override
        public void result(YResultBean bean) {
            this.bean = bean;
        }

        YResultBean await() {
            waitFor(() -> bean != null);
            return bean;
        }
    }

    static void login(String username, String password) {
        Reply reply = new Reply();
        YUser.getInstance().Login(username, password, reply);
        assertEquals("1", reply.await().success);
    }
}
