// Stand-in for the Play Billing library (not served here): holds h, an ms0.
package unnamed;

public class ps0
{
    public static final ms0 h = new ms0();
}
