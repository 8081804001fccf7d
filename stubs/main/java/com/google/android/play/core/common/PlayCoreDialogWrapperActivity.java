// Stand-in for the Play Core library's review dialog activity (the library isn't served here): the
// Play Store would show its review dialog; here the activity reports back through its result_receiver
// extra at once and finishes.
package com.google.android.play.core.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class PlayCoreDialogWrapperActivity extends Activity
{
    @Override
    protected void onCreate ( Bundle _s )
    {
        super.onCreate ( _s );
        ResultReceiver receiver = getIntent ().getParcelableExtra ( "result_receiver" );
        if ( receiver != null )
        {
            receiver.send ( RESULT_OK, null );
        }
        finish ();
    }
}
