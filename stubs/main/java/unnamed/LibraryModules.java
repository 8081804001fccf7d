// Stand-in for Media3's registry of library modules (androidx.media3, not served here), used in its
// log lines.
package unnamed;

public class LibraryModules
{
    public static String registeredModulesString = "";
}
