// Stand-in for the Play Billing library (not served here): a one-time offer: a formatted price, b price in micros, c currency code.
package unnamed;

public class o90
{
    public String a;
    public long b;
    public String c;
}
