package org.cocos2dx.billing;

/**
 * One store item read from the store Json: its name, then the id and type set from its fields.
 */
public class LLStoreItem
{
    private final String itemName;
    private String itemId;
    private String itemType;

    public LLStoreItem( String _s )
    {
        this.itemName = _s;
    }

    public String getItemName () { return itemName; }

    public void setItemId ( String _s ) { itemId = _s; }
    public String getItemId () { return itemId; }

    public void setItemType ( String _s ) { itemType = _s; }
    public String getItemType () { return itemType; }
}
