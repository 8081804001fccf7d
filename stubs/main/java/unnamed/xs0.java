// Stand-in for the Play Billing library (not served here): holds k, an empty purchase list.
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;

public class xs0
{
    public static final List<Purchase> k = Collections.emptyList();
}
