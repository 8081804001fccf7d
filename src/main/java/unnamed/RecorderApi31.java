package unnamed;

import android.content.Context;
import android.media.MediaRecorder;

/**
 * From API 31 a MediaRecorder is made with the context it records for.
 */
public class RecorderApi31
{
    public static MediaRecorder createRecorder ( Context _context )
    {
        return new MediaRecorder( _context );
    }
}
