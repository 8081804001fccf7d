// Stand-in for the Play in-app review library's review manager type (the library isn't served here).
package unnamed;

public abstract class ReviewManagerBase
{
}
