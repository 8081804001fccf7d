// Stand-in for the Play Billing library (not served here): a product details answer; a is the list of product details.
package unnamed;

import java.util.List;

public class ab0
{
    public final List<r90> a;

    public ab0( List<r90> _a ) { a = _a; }
}
