// Stand-in for the Play Billing library (not served here): the product details params of a purchase flow.
package unnamed;

public class y9
{
    public y9( s2 _p ) {}
}
