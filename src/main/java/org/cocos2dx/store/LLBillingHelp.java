/*
 * Wraps a GoogleBilling manager for the activity, and calls from outside reach it only through
 * these methods. init must run first: it reads the store item config from the bundled JSON file,
 * sends the items' basic info to native code, and then builds the manager. Until then every other
 * method returns false or does nothing, because the manager is still null.
 */
package org.cocos2dx.store;

import org.cocos2dx.billing.LLStoreHelp;
import org.cocos2dx.billing.LLStoreInfo;
import org.cocos2dx.billing.LLStoreJson;
import org.cocos2dx.cpp.ComAppActivity;
import org.cocos2dx.googlebilling.GoogleBilling;

import unnamed.PurchaseFlowParams;

public class LLBillingHelp {
    private final static boolean debugClass = false;
    private final static String TAG = "cocos2dj::" + LLBillingHelp.class.getSimpleName();
    private final ComAppActivity mActivity;
    private LLStoreInfo mStoreInfo = null;
    private GoogleBilling mBillingManager = null;
    /**
     * Set only by init and never cleared, so a second init call does nothing, even after destroy.
     */
    private boolean isInit = false;

    public LLBillingHelp(final ComAppActivity activity) {
        mActivity = activity;
    }

    private void loadStoreJsonInfo() {
        mStoreInfo = LLStoreJson.loadFile(mActivity, "sdkbox_config.json");
    }

    private void sendStoreJsonItemBasicInfo() {
        LLStoreHelp.cppStoreJsonList(LLStoreHelp.stringFromJsonBasicInfo(mStoreInfo));
    }

    /**
     * Like activate, sendInfoFromStore and updateStoreInfo, this only re-runs initStore on the
     * existing manager.
     */
    public void updateBillingProcess() {
        if (mBillingManager == null) {
            return;
        }
        mBillingManager.initStore();
    }

    public void activate() {
        if (mBillingManager == null) {
            return;
        }
        mBillingManager.initStore();
    }

    public void destroy() {
        if (mBillingManager == null) {
            return;
        }
        mBillingManager.destroy();
    }

    /**
     * True only means the purchase query was sent.
     */
    public boolean getRestoreAction() {
        if (mBillingManager == null) {
            return false;
        }
        mBillingManager.queryPurchases();
        return true;
    }

    public void init() {
        if (isInit) {
            return;
        }
        loadStoreJsonInfo();
        sendStoreJsonItemBasicInfo();
        mBillingManager = new GoogleBilling(mActivity, mStoreInfo);
        isInit = true;
    }

    /**
     * The payload is used as the SKU for the flow params, and true means the flow was launched,
     * not that the purchase finished.
     */
    public boolean purchase(final String payload) {
        if (mBillingManager == null) {
            return false;
        }
        final PurchaseFlowParams billingFlowParams = mBillingManager.getBillingFlowParamsForSku(payload);
        mBillingManager.launchBillingFlow(mActivity, billingFlowParams);
        return true;
    }

    public boolean sendInfoFromStore() {
        if (mBillingManager == null) {
            return false;
        }
        mBillingManager.initStore();
        return true;
    }

    public boolean updateStoreInfo() {
        if (mBillingManager == null) {
            return false;
        }
        mBillingManager.initStore();
        return true;
    }
}
