/*
 * Starts the message screen with title, message, timestamp and article extras and checks that each
 * one appears in its own text view. It then checks that the close button starts MainActivity and
 * finishes the message screen.
 */
package com.syrenix.sitereport;

import static com.syrenix.sitereport.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageShowActivityTest {

    @Test
    public void showsTheMessageAndCloseGoesToTheProjectList() {
        MessageShowActivity message = start(MessageShowActivity.class, new Intent()
                .putExtra("title", "Site closed")
                .putExtra("message", "No work on Friday")
                .putExtra("timestamp", "2026-12-17 08:00")
                .putExtra("article_data", "Storm warning"));
        View screen = message.getWindow().getDecorView();

        assertEquals("Site closed", text(screen, R.id.header));
        assertEquals("No work on Friday", text(screen, R.id.tvMessage));
        assertEquals("2026-12-17 08:00", text(screen, R.id.timeStamp));
        assertEquals("Storm warning", text(screen, R.id.article));

        // Close must both start the project list and finish this screen.
        click(message.findViewById(R.id.fabClose));
        assertEquals(MainActivity.class.getName(), shadowOf(message).getNextStartedActivity().getComponent().getClassName());
        assertTrue(message.isFinishing());
    }
}
