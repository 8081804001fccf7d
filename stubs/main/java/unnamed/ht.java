// Stand-in for the Play Billing library (not served here): the pending-purchases setting given to the client builder.
package unnamed;

public class ht
{
    public ht( int _f ) {}
}
