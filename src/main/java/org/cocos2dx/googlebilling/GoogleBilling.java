/*
 * Connects a billing client to the store catalogue in LLStoreInfo and reports product details,
 * purchases and errors back through LLStoreHelp's static callbacks. The object is its own
 * listener: it passes itself to the client for setup, purchase-update, product-details, query and
 * acknowledge callbacks, and those callbacks drive the next step. The flow is initStore (connect),
 * then onBillingSetupFinished, then doBasicQueries, which runs queryProductDetails and
 * queryPurchases; the answers land in onProductDetailsResponse and onQueryPurchasesResponse.
 * mAllPdtDetails, filled by the details responses, is what getBillingFlowParamsForSku later
 * searches, so purchase flows need a details round first. Each purchase-query round ends with
 * exactly one LLStoreHelp.cppBillingAsyncProcessDidEnd call, either when enough answers arrive or
 * after a 10-second timeout.
 */
package org.cocos2dx.googlebilling;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.billing.LLStoreHelp;
import org.cocos2dx.billing.LLStoreInfo;
import org.cocos2dx.billing.LLStoreItem;
import org.cocos2dx.cpp.ComAppActivity;
import org.json.JSONObject;

import unnamed.PurchaseFlowParams;
import unnamed.ab0;
import unnamed.ba;
import unnamed.c10;
import unnamed.et0;
import unnamed.ht;
import unnamed.k1;
import unnamed.l50;
import unnamed.ms0;
import unnamed.o90;
import unnamed.p90;
import unnamed.ps0;
import unnamed.q90;
import unnamed.qr0;
import unnamed.r90;
import unnamed.rr0;
import unnamed.s2;
import unnamed.w9;
import unnamed.x9;
import unnamed.xs0;
import unnamed.y9;
import unnamed.ya0;
import unnamed.z9;
import unnamed.za0;
import unnamed.zi;

public class GoogleBilling {
    private static final String TAG = "cocos2dj::GoogleBilling";
    private static final boolean debugClass = false;
    private static final boolean debugClassVerbose = false;
    private final ComAppActivity mActivity;
    private final LLStoreInfo mStoreInfo;
    private w9 mBillingClient = null;
    /**
     * Starts as an empty list rather than null, so a first purchase query that returns an equal
     * empty list counts as unchanged and sends no purchase string.
     */
    List<Purchase> mPreviousPurchasesList = new ArrayList();
    /**
     * Raised in initStore before each connect call and reset to 0 on a successful setup; it sets
     * the retry delay and limit in onBillingServiceDisconnected.
     */
    private int mConnectionAttempts = 0;
    /**
     * Answers received in the current purchase-query round, including failed ones; reset by
     * queryPurchases.
     */
    private int mPurchaseAnswers = 0;
    /**
     * Blocks a second connect call while one is pending; the setup and disconnect callbacks both
     * clear it.
     */
    private boolean mIsAttempting = false;
    /**
     * Set together with mOldSubPurchaseToken by processPurchases to the last listed purchase that
     * has known product details; getBillingFlowParamsForSku uses them to attach the old purchase
     * token to a subscription flow.
     */
    private r90 mOldSubProductDetails = null;
    private String mOldSubPurchaseToken = null;
    /**
     * Bound to the main looper, so the timeout runnable posted by queryPurchases runs on the UI
     * thread.
     */
    private final android.os.Handler mEndSignalHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Ensures the end signal is sent only once per purchase-query round, whichever of the normal
     * or timeout paths comes first.
     */
    private boolean mEndSignalFired = false;
    private static final long END_SIGNAL_TIMEOUT_MS = 10000L;
    private List<za0> mProductDefInapp;
    private List<za0> mProductDefSubs;
    /**
     * Every product-details object received so far, without duplicates; the only source for the
     * price lookups and for building purchase flows.
     */
    private List<r90> mAllPdtDetails;

    /**
     * Splits the catalogue into product lists before creating the client; no connection is opened
     * here, only later by initStore.
     */
    public GoogleBilling(ComAppActivity activity, LLStoreInfo storeInfo) {
        this.mActivity = activity;
        this.mStoreInfo = storeInfo;
        this.initArrays();
        this.rebuildBillingClient();
    }

    /**
     * Does nothing without an activity. An existing client is ended when s() reports true and is
     * always dropped before a new one is built. The new client is only constructed, not connected:
     * callers such as initStore and doBasicQueries return right after a rebuild, so the next
     * initStore call does the connecting.
     */
    private void rebuildBillingClient() {
        if (this.mActivity == null) {
        } else {
            if (this.mBillingClient != null) {
                if (((x9)this.mBillingClient).s()) {
                    this.mBillingClient.b();
                }

                this.mBillingClient = null;
            }

            ComAppActivity activity = this.mActivity;
            l50 builder = new l50(activity);
            // This object is registered as the purchase listener, so the listener check below
            // passes and the listener-taking constructors are used.
            builder.c = this;
            builder.a = new ht(29);
            if (activity == null) {
                c10.g("Please provide a valid Context.");
            } else if (builder.c == null) {
                c10.g("Please provide a valid listener for purchases updates.");
            } else if (builder.a == null) {
                c10.g("Pending purchases for one-time products must be supported.");
            } else {
                ht pendingPurchases = (ht) builder.a;
                x9 client;
                if (builder.c != null) {
                    GoogleBilling listener = (GoogleBilling) builder.c;
                    // builder.a() decides between the et0 and x9 client classes; both get the same
                    // pending-purchases object, activity, listener and builder.
                    if (builder.a()) {
                        client = new et0(pendingPurchases, activity, listener, builder);
                    } else {
                        client = new x9(pendingPurchases, activity, listener, builder);
                    }
                } else if (builder.a()) {
                    client = new et0(pendingPurchases, activity, builder);
                } else {
                    client = new x9(pendingPurchases, activity, builder);
                }

                this.mBillingClient = client;
            }
        }
    }

    /**
     * Items typed "non_consumable" become "inapp" product entries; every other item type,
     * including unknown ones, is treated as a subscription.
     */
    private void initArrays() {
        this.mProductDefInapp = new ArrayList();
        this.mProductDefSubs = new ArrayList();
        this.mAllPdtDetails = new ArrayList();
        Iterator iterator = this.mStoreInfo.getStoreItems().iterator();

        while(iterator.hasNext()) {
            LLStoreItem item = (LLStoreItem)iterator.next();
            if (item.getItemType().equals("non_consumable")) {
                List inappList = this.mProductDefInapp;
                s2 productBuilder = new s2(27, false);
                productBuilder.i = item.getItemId();
                productBuilder.h = "inapp";
                inappList.add(productBuilder.j());
            } else {
                List subsList = this.mProductDefSubs;
                s2 productBuilder = new s2(27, false);
                productBuilder.i = item.getItemId();
                productBuilder.h = "subs";
                subsList.add(productBuilder.j());
            }
        }

    }

    /**
     * Three cases: no client means rebuild only; a pending attempt means do nothing; otherwise
     * connect if s() is false, or query right away if it is true.
     */
    public void initStore() {
        if (this.mBillingClient == null) {
            this.rebuildBillingClient();
        } else if (!this.mIsAttempting) {
            if (!((x9)this.mBillingClient).s()) {
                ++this.mConnectionAttempts;
                this.mBillingClient.f(this);
                this.mIsAttempting = true;
            } else {
                this.doBasicQueries();
            }

        }
    }

    /**
     * Schedules initStoreAfterDelay after twice n seconds, for example n = 3 gives a 6-second
     * wait. A new executor is made for each call.
     */
    private void asyncTimer(final int n) {
        try {
            int n2 = n * 2;
            new ScheduledThreadPoolExecutor(5).schedule(() -> this.initStoreAfterDelay(n2), (long)n2, TimeUnit.SECONDS);
        } catch (Exception ex) {}
    }


    /**
     * n is accepted but not used; the method only makes sure a client exists and retries
     * initStore.
     */
    private void initStoreAfterDelay(final int n) {
        if (this.mBillingClient == null) {
            this.rebuildBillingClient();
        }
        this.initStore();
    }

    /**
     * Purchases are queried even when product details are not, so owned items are still reported.
     */
    private void doBasicQueries() {
        if (this.mBillingClient == null) {
            this.rebuildBillingClient();
            return;
        }
        if (this.areProductDetailsSupported()) {
            this.queryProductDetails();
        }else{
            Log.d(TAG, "doBasicQueries -> queryProductDetails v3 no more !!!!!");
        }
        this.queryPurchases();
    }

    /**
     * The guard and the cleared handler stop a late timeout from sending a second end signal after
     * the normal one. The reason string is not used.
     */
    private void fireEndSignal(final String s) {
        if (this.mEndSignalFired) {
            return;
        }
        this.mEndSignalFired = true;
        this.mEndSignalHandler.removeCallbacksAndMessages(null);
        LLStoreHelp.cppBillingAsyncProcessDidEnd();
    }

    private void maybeFireProcessDidEnd() {
        // With subscriptions supported the round needs two answers (inapp and subs); without them
        // one is enough. For example, one answer with subscriptions supported does nothing yet.
        if (this.mPurchaseAnswers >= 2 && this.areSubscriptionsSupported() || this.mPurchaseAnswers >= 1 && !this.areSubscriptionsSupported()) {
            fireEndSignal("normal");
        }
    }

    /**
     * Sends up to two separate requests, so onProductDetailsResponse may run twice. Empty lists
     * are skipped, and any exception silently ends the method, possibly after only the inapp
     * request was sent.
     */
    public void queryProductDetails() {
        try {
            if (!this.mProductDefInapp.isEmpty()) {
                ya0 query = new ya0();
                query.a(this.mProductDefInapp);
                if (query.a == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                mBillingClient.e(new ya0(query), this);
            }

            // Subscription details are requested only when the client reports subscription
            // support, matching the answer count expected by maybeFireProcessDidEnd.
            if (this.areSubscriptionsSupported() && !this.mProductDefSubs.isEmpty()) {
                ya0 query = new ya0();
                query.a(this.mProductDefSubs);
                if (query.a == null) {
                    throw new IllegalArgumentException("Product list must be set to a non empty list.");
                }
                mBillingClient.e(new ya0(query), this);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Code 0 is success and is never reported; any other code goes to native code as the name from
     * getReadableError.
     */
    private void sendErrorMessageIfAny(int n) {
        if (n == 0) {
            return;
        }
        LLStoreHelp.cppBillingErrorMessage(getReadableError(n));
    }

    /**
     * Codes not listed here, such as 9 or 10, come back as "UNDEFINED ERROR!".
     */
    private String getReadableError(int n) {
        switch (n) {
            default: {
                return "UNDEFINED ERROR!";
            }
            case -2: {
                return "FEATURE_NOT_SUPPORTED";
            }
            case -1: {
                return "SERVICE_DISCONNECTED";
            }
            case 0: {
                return "OK";
            }
            case 1: {
                return "USER_CANCELED";
            }
            case 2: {
                return "SERVICE_UNAVAILABLE";
            }
            case 3: {
                return "BILLING_UNAVAILABLE";
            }
            case 4: {
                return "ITEM_UNAVAILABLE";
            }
            case 5: {
                return "DEVELOPER_ERROR";
            }
            case 6: {
                return "ERROR";
            }
            case 7: {
                return "ITEM_ALREADY_OWNED";
            }
            case 8: {
                return "ITEM_NOT_OWNED";
            }
            case 12: {
                return "NETWORK_ERROR";
            }
        }
    }

    /**
     * Code 0 resets the attempt counter and starts the queries. Code -1 retries at once through
     * initStore. Other failures are only reported, with no retry.
     */
    public void onBillingSetupFinished(final ba billingResult) {
        this.mIsAttempting = false;
        final int a = billingResult.a;
        this.sendErrorMessageIfAny(a);
        if (a == 0) {
            this.mConnectionAttempts = 0;
            this.doBasicQueries();
        } else if (a == -1) {
            if (this.mBillingClient == null) {
                this.rebuildBillingClient();
            }
            this.initStore();
        }
    }

    /**
     * Retries at most while the counter is 4 or below, with a delay of twice the count: count 1
     * waits 2 s, count 4 waits 8 s. At count 5 no retry is scheduled.
     */
    public void onBillingServiceDisconnected() {
        this.mIsAttempting = false;
        // The counter is not raised here; initStore raises it when the delayed retry runs.
        if (this.mConnectionAttempts <= 4) {
            try {
                this.asyncTimer(this.mConnectionAttempts);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds one concatenated string from all products in this response and sends it only when it
     * is not empty. A failed response is reported but leaves mAllPdtDetails unchanged.
     */
    public void onProductDetailsResponse(final ba billingResult, final ab0 productDetailsResult) {
        final List products = productDetailsResult.a;
        try {
            final int responseCode = billingResult.a;
            this.sendErrorMessageIfAny(responseCode);
            if (responseCode == 0) {
                final StringBuilder sb = new StringBuilder();
                for (final r90 productDetails : (List<r90>) products) {
                    sb.append(LLStoreHelp.stringWithDetails(productDetails.c, productDetails.e, this.getProductDetailsPrice(productDetails), productDetails.f, productDetails.d, this.getProductDetailsAmountMicro(productDetails), this.getProductDetailsCurrency(productDetails), this.getProductDetailsFreeTrial(productDetails)));
                    // contains relies on the details object's equals, so repeated query rounds do
                    // not add duplicates.
                    if (!this.mAllPdtDetails.contains(productDetails)) {
                        this.mAllPdtDetails.add(productDetails);
                    }
                }
                if (!sb.toString().isEmpty()) {
                    LLStoreHelp.cppStoreListResponse(sb.toString());
                }
            }
        }
        catch (Exception ex) {
        }
    }

    public void onAcknowledgePurchaseResponse(ba result) {
        // The acknowledgement result is not used.
    }

    /**
     * Both branches pass the list on unchanged, null included. The answer counter is not touched,
     * so the end signal follows the state of the last query round.
     */
    public void onPurchasesUpdated(ba billingResult, List<Purchase> list) {
        final int a = billingResult.a;
        this.sendErrorMessageIfAny(a);
        if (a == 0) {
            if (list == null) {
                this.processPurchases(null);
            } else {
                this.processPurchases(list);
            }
        }
    }

    /**
     * Starts a new round: resets the answer count and end flag, then arms the 10-second timeout
     * before anything can fail, so the round always ends with a signal even if the client is
     * missing or an exception is swallowed.
     */
    public void queryPurchases() {
        this.mPurchaseAnswers = 0;
        this.mEndSignalFired = false;
        this.mEndSignalHandler.removeCallbacksAndMessages(null);
        // Each call cancels any earlier timeout first, so only the newest round's timeout can
        // fire.
        this.mEndSignalHandler.postDelayed(() -> this.fireTimeoutEndSignal(), 10000L);
        try {
            if (this.mBillingClient == null) {
                this.rebuildBillingClient();
                return;
            }
            ((x9)this.mBillingClient).s();
            final qr0 inappQuery = new qr0((x9) this.mBillingClient, this, "inapp");
            x9 client = ((x9) this.mBillingClient);
            rr0 inappCallback = new rr0(client, this, 2);
            // When h returns null, this method calls onQueryPurchasesResponse itself with the
            // client's z() result and xs0.k, so the answer count still grows and the round can end
            // without waiting for the timeout.
            if (x9.h(inappQuery, 30000L, inappCallback, client.w(), client.g()) == null) {
                final ba result = client.z();
                client.E(25, 9, result);
                ms0 emptyListHolder = ps0.h;
                this.onQueryPurchasesResponse(result, xs0.k);
            }
            // The subs query runs under the same support check that maybeFireProcessDidEnd uses to
            // expect a second answer.
            if (this.areSubscriptionsSupported()) {
                x9 client2 = (x9) this.mBillingClient;
                final qr0 subsQuery = new qr0(client2, this, "subs");
                rr0 subsCallback = new rr0(client2, this, 2);
                if (x9.h(subsQuery, 30000L, subsCallback, client2.w(), client2.g()) == null) {
                    final ba result = client2.z();
                    client2.E(25, 9, result);
                    ms0 emptyListHolder = ps0.h;
                    this.onQueryPurchasesResponse(result, xs0.k);
                }
            }
        }
        catch (Exception ex) {
        }
    }

    public void onQueryPurchasesResponse(ba billingResult, List<Purchase> list) {
        int responseCode = billingResult.a;
        // Counted before the code check, so a failed answer still moves the round toward its end
        // signal.
        mPurchaseAnswers++;
        if (responseCode != 0) {
            sendErrorMessageIfAny(responseCode);
            maybeFireProcessDidEnd();
            return;
        }

        processPurchases(list);
    }

    /**
     * An unchanged list only re-checks the end condition. Otherwise the old-subscription fields
     * are cleared, every purchase is acknowledged if needed, verified, and added to the string
     * sent to native code. Null is allowed and reports nothing.
     */
    private void processPurchases(final List<Purchase> list) {
        try {
            // Equality uses List.equals and the Purchase equals method, so a query returning the
            // same purchases as last time sends no duplicate string.
            if (this.isUnchangedPurchaseList(list)) {
                this.maybeFireProcessDidEnd();
                return;
            }
            // Saved before verification, so a list with bad signatures also counts as seen and
            // will not be reprocessed if returned again unchanged.
            this.mPreviousPurchasesList = list;
            this.mOldSubProductDetails = null;
            this.mOldSubPurchaseToken = null;
            final StringBuilder sb = new StringBuilder();
            boolean reportedBadSignature = false;
            if (list != null) {
                final Iterator<Purchase> iterator = list.iterator();
                while (iterator.hasNext()) {
                    final Purchase purchase = iterator.next();
                    final JSONObject json = purchase.c;
                    // The defaults (state 1, acknowledged true) mean a purchase missing these
                    // fields is never sent for acknowledgement.
                    int purchaseState = json.optInt("purchaseState", 1);
                    boolean acknowledged = json.optBoolean("acknowledged", true);
                    // Purchases in state 4 are excluded from acknowledgement.
                    if (purchaseState != 4 && !acknowledged) {
                        // Prefers the "token" field and falls back to "purchaseToken".
                        final String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        final k1 acknowledgeParams = new k1(0);
                        acknowledgeParams.h = purchaseToken;
                        this.mBillingClient.a(acknowledgeParams, this);
                    }
                    // Verification runs after acknowledgement, so an unverified purchase is still
                    // acknowledged but is left out of the reported string and the old-subscription
                    // fields.
                    if (!this.verifyValidSignature(purchase.a, purchase.b)) {
                        Log.w(TAG, "- got a bad purchase: " + purchase + "; signature is bad. skipping entitlement...");
                        // Report only the first unverifiable purchase
                        if (!reportedBadSignature) {
                            LLStoreHelp.cppBillingErrorMessage("A purchase couldn't be verified locally. Please contact support if entitlement is missing.");
                            reportedBadSignature = true;
                        }
                        continue;
                    }
                    // Only the first product of the purchase is reported.
                    final String productId = (String) purchase.a().get(0);
                    String orderId = json.optString("orderId");
                    if (TextUtils.isEmpty((CharSequence)orderId)) {
                        orderId = null;
                    }
                    // Missing fields are reported as "false" and "0", because optBoolean and
                    // optLong default to those values.
                    final String autoRenewing = "" + json.optBoolean("autoRenewing");
                    final String purchaseTime = "" + json.optLong("purchaseTime");
                    sb.append(LLStoreHelp.stringWithPurchase(productId, orderId, "OK", autoRenewing, purchaseTime));
                    // Any matching product, inapp or subs, overwrites the fields, so after the
                    // loop they belong to the last verified purchase in list order that has known
                    // details.
                    for (final r90 productDetails : this.mAllPdtDetails) {
                        if (productDetails.c.equals(productId)) {
                            this.mOldSubProductDetails = productDetails;
                            this.mOldSubPurchaseToken = json.optString("token", json.optString("purchaseToken"));
                        }
                    }
                }
            }
            if (!sb.toString().isEmpty()) {
                LLStoreHelp.cppPurchasedSku(sb.toString());
            }
            maybeFireProcessDidEnd();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Returns true only when both lists are present and equal; a null argument or null history
     * always counts as changed.
     */
    private boolean isUnchangedPurchaseList(final List<Purchase> list) {
        final List<Purchase> mPreviousPurchasesList = this.mPreviousPurchasesList;
        if (list == null) {
            return false;
        }
        if (mPreviousPurchasesList == null) {
            return false;
        }
        try {
            if (mPreviousPurchasesList.equals(list)) {
                return true;
            }
        }
        catch (Exception ex) {
        }
        return false;
    }

    /**
     * Passes the store key from LLStoreInfo and the purchase's a and b values to
     * Security.verifyPurchase.
     */
    private boolean verifyValidSignature(final String s, final String s2) {
        return Security.verifyPurchase(this.mStoreInfo.getStoreKey(), s, s2);
    }

    private void fireTimeoutEndSignal() {
        this.fireEndSignal("timeout");
    }

    /**
     * Returns null for a null id, when c("fff") does not report 0, when no known details have c
     * equal to the id, or when the matching type is neither inapp nor subs. Only the first
     * matching details object is used.
     */
    public PurchaseFlowParams getBillingFlowParamsForSku(String str) {
        if (str == null) {
            return null;
        }
        if (!this.areProductDetailsSupported()) {
            return null;
        }
        Iterator iterator = this.mAllPdtDetails.iterator();

        while (iterator.hasNext()) {
            r90 productDetails = (r90)iterator.next();
            if (productDetails == null) {
                continue;
            }
            String productType = productDetails.d;
            if (!str.equals(productDetails.c)) {
                continue;
            }
            ArrayList list = new ArrayList<y9>();
            // One-time products get a single params entry and no replacement data.
            if ("inapp".equals(productType)) {
                s2 detailsParams = new s2(5, false);
                detailsParams.s(productDetails);
                if ((r90) detailsParams.h != null) {
                    list.add(new y9(detailsParams));
                }
                else {
                    zi.f("ProductDetails is required for constructing ProductDetailsParams.");
                    return null;
                }

                z9 updateParams = new z9();
                updateParams.b = true;
                s2 flowParams = new s2(4, false);
                flowParams.i = updateParams;
                flowParams.h = new ArrayList(list);
                return flowParams.i();
            }
            if ("subs".equals(productType)) {
                // A subscription purchase seen earlier turns the flow into a replacement that
                // carries the old purchase token.
                if (this.mOldSubProductDetails != null) {
                    s2 detailsParams = new s2(5, false);
                    detailsParams.s(productDetails);
                    String offerToken = this.getSubsOfferToken(productDetails);
                    if (!TextUtils.isEmpty(offerToken)) {
                        detailsParams.i = offerToken;
                        if ((r90)detailsParams.h != null) {
                            list.add(new y9(detailsParams));
                            s2 flowParams = new s2(4, false);
                            z9 updateParams = new z9();
                            updateParams.b = true;
                            flowParams.i = updateParams;
                            flowParams.h = new ArrayList(list);
                            String oldToken = this.mOldSubPurchaseToken;
                            // Without an old token the flow is built like a new subscription, even
                            // though old product details exist.
                            if (oldToken != null && !oldToken.isEmpty()) {
                                String oldPurchaseToken = this.mOldSubPurchaseToken;
                                boolean hasOldToken = TextUtils.isEmpty(oldPurchaseToken) ^ true;
                                // Always false, since isEmpty(null) is true; with hasOldToken true
                                // the replacement branch at the bottom is the one taken.
                                boolean hasExternalId = TextUtils.isEmpty((CharSequence)null) ^ true;
                                if (hasOldToken && hasExternalId) {
                                    c10.g("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                                    return null;
                                } else if (!hasOldToken && !hasExternalId) {
                                    c10.g("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                                    return null;
                                } else {
                                    // Replaces the update params set above, so the flow carries
                                    // the old token in replacementParams.a.
                                    k1 tokenParams = new k1(1);
                                    tokenParams.h = oldPurchaseToken;
                                    z9 replacementParams = new z9();
                                    replacementParams.a = tokenParams.h;
                                    flowParams.i = replacementParams;
                                    return flowParams.i();
                                }
                            } else {
                                return flowParams.i();
                            }
                        } else {
                            zi.f("ProductDetails is required for constructing ProductDetailsParams.");
                            return null;
                        }
                    } else {
                        c10.g("offerToken can not be empty");
                        return null;
                    }
                } else {
                    // No earlier subscription: the flow needs only the details object and its
                    // offer token.
                    s2 detailsParams = new s2(5, false);
                    detailsParams.s(productDetails);
                    String offerToken = this.getSubsOfferToken(productDetails);
                    if (!TextUtils.isEmpty(offerToken)) {
                        detailsParams.i = offerToken;
                        if ((r90)detailsParams.h != null) {
                            list.add(new y9(detailsParams));
                            z9 updateParams = new z9();
                            updateParams.b = true;
                            s2 flowParams = new s2(4, false);
                            flowParams.i = updateParams;
                            flowParams.h = new ArrayList(list);
                            return flowParams.i();
                        } else {
                            zi.f("ProductDetails is required for constructing ProductDetailsParams.");
                            return null;
                        }
                    } else {
                        c10.g("offerToken can not be empty");
                        return null;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Uses the a value of the first offer only; other types or a null offer list give "". At least
     * one offer is expected when the list is present.
     */
    private String getSubsOfferToken(r90 productDetails) {
        if ("subs".equals(productDetails.d)) {
            List offers = productDetails.i;
            if (offers != null) {
                return ((q90)offers.get(0)).a;
            }
        }

        return "";
    }

    /**
     * An exception returns -1 without reporting an error; a completed call reports any non-zero
     * code and returns it.
     */
    public int launchBillingFlow(ComAppActivity activity, PurchaseFlowParams params) {
        int responseCode;
        try {
            // When s() is false a reconnect is started and -1 is returned, which getReadableError
            // names SERVICE_DISCONNECTED.
            if (!((x9)this.mBillingClient).s()) {
                Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
                this.initStore();
                return -1;
            }
            responseCode = this.mBillingClient.d(activity, params).a;
        } catch (Exception ex) {
            return -1;
        }
        this.sendErrorMessageIfAny(responseCode);
        return responseCode;
    }


    /**
     * True only when c("fff") returns code 0; mBillingClient must be non-null.
     */
    public boolean areProductDetailsSupported() {
        return this.mBillingClient.c("fff").a == 0;
    }

    public boolean areSubscriptionsSupported() {
        return this.mBillingClient.c("subscriptions").a == 0;
    }

    /**
     * The client is ended and dropped only when s() is true; otherwise the reference is kept.
     */
    public void destroy() {
        if (this.mBillingClient != null && ((x9)this.mBillingClient).s()) {
            this.mBillingClient.b();
            this.mBillingClient = null;
        }
    }

    /**
     * Inapp items read c from productDetails.a(). Subscriptions use the first offer and the first
     * of its phases whose e is 0. Anything not found gives "".
     */
    private String getProductDetailsCurrency(r90 productDetails) {
        if ("inapp".equals(productDetails.d)) {
            o90 oneTimeOffer = productDetails.a();
            if (oneTimeOffer != null) {
                return oneTimeOffer.c;
            }
        } else if ("subs".equals(productDetails.d)) {
            List offers = productDetails.i;
            if (offers != null) {
                Iterator iterator = ((q90) offers.get(0)).b.a.iterator();
                while (iterator.hasNext()) {
                    p90 phase = (p90) iterator.next();
                    // Same phase rule as getProductDetailsAmountMicro and getProductDetailsPrice,
                    // so the three values describe the same phase.
                    if (phase.e == 0) {
                        return phase.c;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Returns the amount as a decimal string, for example a value of 990000 becomes "990000"; ""
     * when no matching offer or phase exists.
     */
    private String getProductDetailsAmountMicro(r90 productDetails) {
        if ("inapp".equals(productDetails.d)) {
            o90 oneTimeOffer = productDetails.a();
            if (oneTimeOffer != null) {
                return "" + oneTimeOffer.b;
            }
        } else if ("subs".equals(productDetails.d)) {
            List offers = productDetails.i;
            if (offers != null) {
                Iterator iterator = ((q90) offers.get(0)).b.a.iterator();
                while (iterator.hasNext()) {
                    p90 phase = (p90) iterator.next();
                    if (phase.e == 0) {
                        return "" + phase.b;
                    }
                }
            }
        }

        return "";
    }

    /**
     * 获取试用时长
     */
    private String getProductDetailsFreeTrial(r90 productDetails) {
        // Checks every phase of the first offer whose a equals "Free" and keeps the last one's d;
        // non-subscriptions and offers without such a phase give "".
        String trial = "";
        if ("subs".equals(productDetails.d)) {
            List offers = productDetails.i;
            if (offers != null) {
                ArrayList phases = ((q90) offers.get(0)).b.a;
                Iterator iterator = phases.iterator();
                while (iterator.hasNext()) {
                    p90 phase = (p90) iterator.next();
                    if (phase.a.equals("Free")) {
                        trial = phase.d;
                    }
                }
            }
        }
        return trial;
    }

    /**
     * Returns a from the one-time offer for inapp items, or from the first phase of the first
     * offer with e equal to 0 for subscriptions.
     */
    private String getProductDetailsPrice(r90 productDetails) {
        if ("inapp".equals(productDetails.d)) {
            o90 oneTimeOffer = productDetails.a();
            if (oneTimeOffer != null) {
                return oneTimeOffer.a;
            }
        } else if ("subs".equals(productDetails.d)) {
            List offers = productDetails.i;
            if (offers != null) {
                Iterator iterator = ((q90) offers.get(0)).b.a.iterator();
                while (iterator.hasNext()) {
                    p90 phase = (p90) iterator.next();
                    if (phase.e == 0) {
                        return phase.a;
                    }
                }
            }
        }

        return "";
    }

    private void debugPurchase(Purchase purchase) {
        for (final Object product : purchase.a()) {
            final String productId = (String) product;
        }
    }

    private void debugProductDetails(r90 productDetails) {
        final String productType = productDetails.d;
        if ("inapp".equals(productType)) {
            final o90 oneTimeOffer = productDetails.a();
        }
        else if ("subs".equals(productType)) {
            final ArrayList offers = productDetails.i;
            if (offers != null) {
                final Iterator<q90> iterator = offers.iterator();
                while (iterator.hasNext()) {
                    final Iterator<p90> iterator2 = iterator.next().b.a.iterator();
                    while (iterator2.hasNext()) {
                        final p90 phase = iterator2.next();
                    }
                }
            }
        }
    }
}
