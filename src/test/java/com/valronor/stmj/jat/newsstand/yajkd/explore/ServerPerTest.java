package com.valronor.stmj.jat.newsstand.yajkd.explore;

import org.junit.After;
import org.junit.Before;

import stubs.host.ContentServer;
import stubs.host.Host;

/** Starts the stand-in content server before each test of the subclass, and stops it after. */
public abstract class ServerPerTest {

    protected ContentServer server;

    @Before
    public void startServer() {
        server = ContentServer.start(Host.serverPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
