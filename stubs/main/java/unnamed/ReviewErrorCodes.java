// Stand-in for the Play in-app review library's error code tables (the library isn't served here):
// message and constant name of each code, as listed on the public ReviewErrorCode reference page.
package unnamed;

import java.util.HashMap;

public class ReviewErrorCodes
{
    public static final HashMap<Integer, String> messages = new HashMap<>();
    public static final HashMap<Integer, String> names = new HashMap<>();

    static
    {
        messages.put ( -1, "The Play Store app is either not installed or not the official version." );
        names.put ( -1, "PLAY_STORE_NOT_FOUND" );
    }
}
