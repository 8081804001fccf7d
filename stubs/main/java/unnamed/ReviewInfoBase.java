// Stand-in for the Play in-app review library's review info type (the library isn't served here).
package unnamed;

public abstract class ReviewInfoBase
{
}
