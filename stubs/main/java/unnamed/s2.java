// Stand-in for the Play Billing library (not served here): a builder: kind 27 a query product (i id, h type, j()), kind 5 product
// details params (s(r90) sets h, i the offer token), kind 4 the flow params (h the list of y9, i the
// z9 update params, i()).
package unnamed;

public class s2
{
    public Object h;
    public Object i;

    public s2( int _kind, boolean _b ) {}

    public za0 j() { return new za0( (String) i, (String) h ); }
    public void s( r90 _d ) { h = _d; }
    public PurchaseFlowParams i() { return new PurchaseFlowParams(); }
}
