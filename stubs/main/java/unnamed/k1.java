// Stand-in for the Play Billing library (not served here): acknowledge / token params; h is the purchase token.
package unnamed;

public class k1
{
    public String h;

    public k1( int _k ) {}
}
