package ru.zenrivia.store;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import ru.zenrivia.stubs.server.StoreServer;

/**
 * Robolectric's runner with the shop's server replacement (stubs/server) started once per JVM on
 * free loopback ports, before any application is created, and the app pointed at it through the
 * system properties it reads. It also sets http.agent, which Android always sets and the app reads.
 */
public class StoreTestRunner extends RobolectricTestRunner {

    private static StoreServer sServer;

    public StoreTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    static synchronized StoreServer startServer() {
        if (sServer == null) {
            sServer = StoreServer.start(0);
            System.setProperty("store.host", sServer.url());
            System.setProperty("store.chat.host", sServer.chatUrl());
            System.setProperty("store.files.host", sServer.filesUrl());
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        }
        return sServer;
    }
}
