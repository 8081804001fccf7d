// Stand-in for the Play Billing library (not served here): a pricing phase: a formatted price, b micros, c currency, d billing period,
// e 0 for the phase that gives the price.
package unnamed;

public class p90
{
    public String a;
    public long b;
    public String c;
    public String d;
    public int e;
}
