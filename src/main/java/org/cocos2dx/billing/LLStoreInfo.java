/*
 * Holds one store configuration as filled by LLStoreJson: the store name, its key and the items in
 * the order they were added; the key stays null until set.
 */
package org.cocos2dx.billing;

import java.util.ArrayList;
import java.util.List;

public class LLStoreInfo
{
    private String storeName;
    private String storeKey;
    private List<LLStoreItem> storeItems;

    public LLStoreInfo( String _s )
    {
        this.storeName = _s;
        storeItems = new ArrayList<>();
    }

    public void setStoreKey ( String _s ) { storeKey = _s; }
    public String getStoreKey () { return storeKey; }

    public void setStoreName ( String _s ) { storeName = _s; }
    public String getStoreName () { return storeName; }

    public void addStoreItem ( LLStoreItem _s ) { storeItems.add( _s ); }
    public List<LLStoreItem> getStoreItems() { return storeItems; }
}
