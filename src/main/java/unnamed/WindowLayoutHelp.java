package unnamed;

import android.view.WindowManager;

/**
 * From API 28 the window is laid out into the display cutout on the short edges.
 */
public class WindowLayoutHelp
{
    public static void applyDisplayCutout ( WindowManager.LayoutParams _params )
    {
        _params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
