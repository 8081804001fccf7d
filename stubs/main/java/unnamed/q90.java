// Stand-in for the Play Billing library (not served here): a subscription offer: a its token, b.a its pricing phases.
package unnamed;

import java.util.ArrayList;

public class q90
{
    public String a;
    public final Phases b = new Phases();

    public static class Phases
    {
        public final ArrayList<p90> a = new ArrayList<>();
    }
}
