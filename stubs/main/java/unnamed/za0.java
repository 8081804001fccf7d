// Stand-in for the Play Billing library (not served here): a query product: a id, b type.
package unnamed;

public class za0
{
    public final String a;
    public final String b;

    public za0( String _id, String _type ) { a = _id; b = _type; }
}
