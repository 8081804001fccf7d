// Stand-in for the Play Billing library (not served here): the purchase flow params (GoogleBilling builds them, LLBillingHelp passes them on).
package unnamed;

public class PurchaseFlowParams {}
