/*
 * Wraps GameServer's start and stop in JUnit's before and after hooks, so the server is stopped
 * even when a test fails.
 */
package com.ralradex.stub.server;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in game server (stubs: GameServer) in-process on 127.0.0.1:80/443 before each test, with empty
 * state, and stops it after: {@code @Rule public GameServerRule server = new GameServerRule();}
 */
public class GameServerRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        GameServer.start();
    }

    @Override
    protected void after() {
        GameServer.stop();
    }
}
