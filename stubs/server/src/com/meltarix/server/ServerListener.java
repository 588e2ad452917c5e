// Starts the stand-in for the shop's backend and WeChat's sign-in endpoints in the test JVM, and gives each test the seed data.
package com.meltarix.server;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Surefire's listener (see the pom): one server for the run, its state back to the seed before each test. */
public class ServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        ShopServer.start();
    }

    @Override
    public void testStarted(Description description) throws Exception {
        ShopServer.start();
        ShopServer.reset();
    }

    @Override
    public void testRunFinished(Result result) {
        ShopServer.stop();
    }
}
