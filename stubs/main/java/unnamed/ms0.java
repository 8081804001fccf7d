// Stand-in for the Play Billing library (not served here): the type of ps0.h.
package unnamed;

public class ms0 {}
