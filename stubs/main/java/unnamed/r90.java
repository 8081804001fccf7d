// Stand-in for the Play Billing library (not served here): product details: c id, d type ("inapp" or "subs"), e title, f description,
// i the subscription offers (null for one-time products), a() the one-time offer.
package unnamed;

import java.util.ArrayList;

public class r90
{
    public String c;
    public String d;
    public String e;
    public String f;
    public ArrayList<q90> i;
    public o90 offer;

    public o90 a() { return offer; }
}
