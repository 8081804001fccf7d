/*
 * Tests LLServices.openIntentUrl and sendAndroidEmail against a launched LLAppActivity, reading
 * the intents they start from its ShadowActivity. A link starts ACTION_VIEW with the URL as data.
 * A mail starts a chooser wrapping ACTION_SEND of type text/plain, with address, subject and body
 * extras. Both calls return false when they cannot start anything.
 */
package org.cocos2dx.llutil;

import android.content.Intent;

import org.cocos2dx.cpp.LLAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class LinksAndMailTest
{
    private final LLAppActivity act = Robolectric.buildActivity( LLAppActivity.class,
            new Intent( Intent.ACTION_MAIN ).addCategory( Intent.CATEGORY_LAUNCHER ) ).setup().get();
    private final ShadowActivity sa = shadowOf( act );

    @Test
    public void linkAndMailStartTheMatchingActivity()
    {
        assertTrue( LLServices.openIntentUrl( act, "https://example.org/help" ) );
        Intent view = sa.getNextStartedActivity();
        assertEquals( Intent.ACTION_VIEW, view.getAction() );
        assertEquals( "https://example.org/help", view.getDataString() );

        assertTrue( LLServices.sendAndroidEmail( act, "me@example.org", "Hi", "Body" ) );
        Intent chooser = sa.getNextStartedActivity();
        assertEquals( Intent.ACTION_CHOOSER, chooser.getAction() );
        // The mail intent sits inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra( Intent.EXTRA_INTENT, Intent.class );
        assertEquals( Intent.ACTION_SEND, mail.getAction() );
        assertEquals( "text/plain", mail.getType() );
        assertArrayEquals( new String[]{ "me@example.org" }, mail.getStringArrayExtra( Intent.EXTRA_EMAIL ) );
        assertEquals( "Hi", mail.getStringExtra( Intent.EXTRA_SUBJECT ) );
        assertEquals( "Body", mail.getStringExtra( Intent.EXTRA_TEXT ) );
    }

    @Test
    public void emptyAddressOrNoHandlerAnswersFalse()
    {
        // An empty address returns false and starts nothing.
        assertFalse( LLServices.sendAndroidEmail( act, "", "Hi", "Body" ) );
        assertNull( sa.getNextStartedActivity() );
        // Empty subject and body are accepted, but they are left out of the intent rather than
        // added as empty extras.
        assertTrue( LLServices.sendAndroidEmail( act, "me@example.org", "", "" ) );
        Intent mail = sa.getNextStartedActivity().getParcelableExtra( Intent.EXTRA_INTENT, Intent.class );
        assertFalse( mail.hasExtra( Intent.EXTRA_SUBJECT ) || mail.hasExtra( Intent.EXTRA_TEXT ) );

        // checkActivities makes Robolectric resolve each started intent against registered
        // activities. With no handler for the link, the start fails and openIntentUrl returns
        // false.
        shadowOf( act.getApplication() ).checkActivities( true );
        assertFalse( LLServices.openIntentUrl( act, "https://example.org/help" ) );
    }
}
