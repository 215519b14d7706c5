/*
 * Drives the example game under Robolectric against a StandInServer loaded from
 * stubs/server/data.json. It takes ExampleGameActivity through its lifecycle and reads the next
 * activity that the game started. It prints that activity's class and "type" extra, then builds
 * EfunMainActivity with the same intent. Finally it drains the main looper and prints the class of
 * the fragment that EfunFragmentManager reports.
 */
package com.talnora.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.EfunMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import standin.StandInServer;

/**
 * Runs the example game in Robolectric, which stands in for Android here, against the stand-in
 * server, and prints which SDK screen opened. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT, Paths.get("stubs/server/data.json"));
        try {
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            // getNextStartedActivity gives null if the game started nothing, and the print below
            // then throws.
            Intent started = shadowOf(game).getNextStartedActivity();
            System.out.println("game started " + started.getComponent().getShortClassName()
                    + " with type " + started.getStringExtra("type"));
            Robolectric.buildActivity(EfunMainActivity.class, started).setup();
            // Runs the tasks queued on the main looper, so that work posted during setup has
            // happened before the fragment is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("SDK screen opened: " + EfunFragmentManager.getPointFragment().getClass().getSimpleName());
        } finally {
            // Stopped in finally so that the server stops even when a step above throws.
            server.stop();
        }
    }
}
