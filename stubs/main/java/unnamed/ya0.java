// Stand-in for the Play Billing library (not served here): a product details query; a is its list of query products.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ya0
{
    public List<za0> a;

    public ya0() {}
    public ya0( ya0 _q ) { a = new ArrayList<>( _q.a ); }

    public void a( List<za0> _l ) { a = _l; }
}
