// Stand-in for the Play Billing library (not served here): a billing result; a is the response code.
package unnamed;

public class ba
{
    public final int a;

    public ba( int _a ) { a = _a; }
}
