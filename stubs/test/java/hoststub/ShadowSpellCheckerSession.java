// Stand-in for a system spell checker session (a host): it answers each request later on the main
// looper through the session's listener, word by word from Debian's word list /usr/share/dict/words
// (package wamerican), in the dictionary when the word or its lower case is listed, else a typo.
package hoststub;

import android.os.Handler;
import android.os.Looper;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements( SpellCheckerSession.class )
public class ShadowSpellCheckerSession
{
    private static Set<String> words;
    private SpellCheckerSession.SpellCheckerSessionListener listener;

    @Implementation
    protected void __constructor__( SpellCheckerInfo _i, TextServicesManager _t, SpellCheckerSession.SpellCheckerSessionListener _x, Executor _e )
    {
        listener = _x;
    }

    @Implementation
    protected void getSentenceSuggestions( TextInfo[] _t, int _limit )
    {
        SentenceSuggestionsInfo[] out = new SentenceSuggestionsInfo[ _t.length ];
        for ( int i = 0; i < _t.length; i++ )
        {
            List<SuggestionsInfo> infos = new ArrayList<>();
            List<int[]> spans = new ArrayList<>();
            Matcher m = Pattern.compile( "[\\p{L}']+" ).matcher( _t[i].getText() );
            while ( m.find() )
            {
                infos.add( lookUp( m.group(), _t[i] ) );
                spans.add( new int[] { m.start(), m.end() - m.start() } );
            }
            out[i] = new SentenceSuggestionsInfo( infos.toArray( new SuggestionsInfo[0] ),
                    spans.stream().mapToInt( s -> s[0] ).toArray(), spans.stream().mapToInt( s -> s[1] ).toArray() );
        }
        // The executor passed to the constructor is ignored and answers always come on the main
        // looper, whereas Android delivers them through that executor.
        new Handler( Looper.getMainLooper() ).post( () -> listener.onGetSentenceSuggestions( out ) );
    }

    @Implementation
    protected void getSuggestions( TextInfo _t, int _limit )
    {
        SuggestionsInfo[] out = { lookUp( _t.getText(), _t ) };
        new Handler( Looper.getMainLooper() ).post( () -> listener.onGetSuggestions( out ) );
    }

    private static SuggestionsInfo lookUp( String _w, TextInfo _t )
    {
        if ( words == null )
        {
            try { words = new HashSet<>( Files.readAllLines( Paths.get( "/usr/share/dict/words" ), StandardCharsets.UTF_8 ) ); }
            catch ( IOException e ) { throw new IllegalStateException( "install wamerican", e ); }
        }
        boolean listed = words.contains( _w ) || words.contains( _w.toLowerCase( Locale.ROOT ) );
        // No suggestions are returned and the limit argument goes unused, whereas a real spell
        // checker may offer up to that many suggestions per word.
        return new SuggestionsInfo( listed ? SuggestionsInfo.RESULT_ATTR_IN_THE_DICTIONARY : SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO,
                null, _t.getCookie(), _t.getSequence() );
    }
}
