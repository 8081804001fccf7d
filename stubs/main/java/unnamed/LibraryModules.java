// Stand-in for Media3's registry of library modules (androidx.media3, not served here), used in its
// log lines.
package unnamed;

import java.util.HashSet;

public class LibraryModules
{
    public static final HashSet<String> registeredModules = new HashSet<>();
    public static String registeredModulesString = "";
}
