// Stand-in for the system spell checker service (a host): the text services manager opens a session
// that ShadowSpellCheckerSession serves, or none when noService is set, as on a device without one.
package hoststub;

import android.os.Bundle;
import android.view.textservice.SpellCheckerInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextServicesManager;
import java.util.Locale;
import java.util.concurrent.Executor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements( TextServicesManager.class )
public class ShadowTextServicesManager
{
    /** Static, so it outlives a test: a test that sets it clears it again. */
    public static boolean noService = false;
    @RealObject private TextServicesManager realTsm;

    @Implementation
    protected SpellCheckerSession newSpellCheckerSession( Bundle _b, Locale _l, SpellCheckerSession.SpellCheckerSessionListener _x, boolean _r )
    {
        if ( noService ) return null;
        return ReflectionHelpers.callConstructor( SpellCheckerSession.class,
                ClassParameter.from( SpellCheckerInfo.class, null ),
                ClassParameter.from( TextServicesManager.class, realTsm ),
                ClassParameter.from( SpellCheckerSession.SpellCheckerSessionListener.class, _x ),
                ClassParameter.from( Executor.class, null ) );
    }
}
