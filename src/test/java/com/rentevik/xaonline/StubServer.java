package com.rentevik.xaonline;

import stub.server.Server;

/**
 * The backend stand-in shared by every test that runs in the same Robolectric sandbox: Config
 * reads xaonline.server once per sandbox, so all of them must talk to the first server started.
 */
public final class StubServer {
    private static Server server;

    public static synchronized Server get() throws Exception {
        if (server == null) {
            server = new Server(0, "stubs/server/seed.json");
            System.setProperty("xaonline.server", server.base());
        }
        return server;
    }
}
