// Stand-in for the Play Billing library (not served here): the update params of a purchase flow: a old purchase token, b its flag.
package unnamed;

public class z9
{
    public String a;
    public boolean b;
}
