// Stand-in for the immutable list Media3 uses (Guava's, not served here): only the empty list.
package unnamed;

public class ImmutableItemList
{
    public static final ImmutableItemList EMPTY = new ImmutableItemList();
}
