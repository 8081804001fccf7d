/*
 * Serialises store data into flat strings for the native C++ side. Each field is written as
 * "name::value" followed by LLStringHelp.cppSeparatorForStrBridge(), and each record ends with
 * "<IT_SEP>", so several records can be concatenated and split apart again.
 * stringFromJsonBasicInfo writes one record per item of an LLStoreInfo, stringWithDetails one
 * record of product details and stringWithPurchase one record of purchase state. The latter two
 * drop any null or empty argument, so a record holds only the fields that were supplied.
 */
package org.cocos2dx.billing;

import org.cocos2dx.llutil.LLStringHelp;

public class LLStoreHelp
{

    private final static String TAG = "cocos2dj::" + LLStoreHelp.class.getSimpleName();
    private final static boolean debugClass = false;     // PROD FLAG: JSON

    // cross store bridging definitions
    private final static String itemSeparator = "<IT_SEP>";

    // call-backs
    public static native void cppStoreJsonList( String _c );
    /**
     * Declared native, so their bodies live in the loaded C++ library; each takes one bridge
     * string or, for the async-end signal, nothing.
     */
    public static native void cppStoreListResponse( String _c );
    public static native void cppBillingAsyncProcessDidEnd();
    public static native void cppPurchasedSku( String _c );
    public static native void cppBillingErrorMessage( String _c );

    public static String stringFromJsonBasicInfo ( LLStoreInfo _s )
    {
        StringBuilder _store = new StringBuilder ();

        // One record per item, in list order; an empty item list returns an empty string.
        // getItemType() must be non-null, because a switch on a null String throws
        // NullPointerException.
        for( LLStoreItem _x : _s.getStoreItems() )
        {
            _store.append( "sku::" ).append( _x.getItemId() ).append( LLStringHelp.cppSeparatorForStrBridge() );
            _store.append( "title::" ).append( _x.getItemName() ).append( LLStringHelp.cppSeparatorForStrBridge() );
                 // Maps the item type onto the bridge name: "non_consumable" becomes "inapp",
                 // while "consumable" and "subs" pass unchanged, and any other type writes no type
                 // field. The type is the last field and is followed directly by the item
                 // separator, e.g. "sku::c1<sep>title::Coins<sep>type::inapp<IT_SEP>".
                 switch ( _x.getItemType() )
                 {
                     case "non_consumable":
                     {
                        _store.append( "type::" ).append( "inapp" );
                     }
                     break;

                     case "consumable":
                     {
                         _store.append( "type::" ).append( "consumable" );
                     }
                     break;

                     case "subs":
                     {
                         _store.append( "type::" ).append( "subs" );
                     }
                     break;
                 }
            _store.append( itemSeparator );
        }

        return _store.toString();
    }

    public static String stringWithDetails ( String _sku, String _title, String _price,
                                             String _desc, String _type,
                                             String _amountMicro, String _cur,
                                             String _free )
    {
        StringBuilder _store = new StringBuilder ();

        // Each field is checked on its own, so a null or empty value leaves out its whole
        // "name::value" pair instead of writing an empty one.
        if( ( _sku != null ) && ( ! _sku.isEmpty() ) )
        {
            _store.append( "sku::" ).append( _sku ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        if( ( _title != null ) && ( ! _title.isEmpty() ) )
        {
            _store.append( "title::" ).append( _title ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        if( ( _price != null ) && ( ! _price.isEmpty() ) )
        {
             _store.append( "price::" ).append( _price ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        if( ( _desc != null ) && ( ! _desc.isEmpty() ) )
        {
            _store.append( "desc::" ).append( _desc ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        if( ( _type != null ) && ( ! _type.isEmpty() ) )
        {
            _store.append( "type::" ).append( _type ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        if( ( _amountMicro != null ) && ( ! _amountMicro.isEmpty() ) )
        {
            _store.append( "amountmicro::" ).append( _amountMicro ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        if( ( _cur != null ) && ( ! _cur.isEmpty() ) )
        {
            String _curSymbol = _cur;

            _store.append( "currency::" );
            // Known codes become symbols and any other code passes through as written: "GBP" gives
            // "£", "USD" and "CAD" both give "$", "EUR" gives "€", and "JPY" stays "JPY".
            switch ( _cur )
            {
                case "GBP":
                {
                    _curSymbol = "\u00a3";
                }
                break;

                case "USD":
                case "CAD":
                {
                    _curSymbol = "$";
                }
                break;

                case "EUR":
                {
                    _curSymbol = "\u20ac";
                }
                break;
            }
            _store.append( _curSymbol ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        if( ( _free != null ) && ( ! _free.isEmpty() ) )
        {
            _store.append( "freetrial::" ).append( _free ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        // Appended even when every argument was null or empty, so the result is never empty and is
        // at least the bare "<IT_SEP>".
        _store.append( itemSeparator );

        return _store.toString();
    };

    public static String stringWithPurchase (String _sku, String _orderId,
                                             String _status, String _isAutoRenew,
                                             String _purchaseTime )
    {
        StringBuilder _store = new StringBuilder ();

        // Same scheme as stringWithDetails: only non-empty values are written, in the fixed order
        // sku, orderid, status, isautorenew, purchasetime.
        if( ( _sku != null ) && ( ! _sku.isEmpty() ) )
        {
            _store.append( "sku::" ).append( _sku ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        if( ( _orderId != null ) && ( ! _orderId.isEmpty() ) )
        {
            _store.append( "orderid::" ).append( _orderId ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        if( ( _status != null ) && ( ! _status.isEmpty() ) )
        {
             _store.append( "status::" ).append( _status ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        if( ( _isAutoRenew != null ) && ( ! _isAutoRenew.isEmpty() ) )
        {
            _store.append( "isautorenew::" ).append( _isAutoRenew ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        if( ( _purchaseTime != null ) && ( ! _purchaseTime.isEmpty() ) )
        {
            _store.append( "purchasetime::" ).append( _purchaseTime ).append( LLStringHelp.cppSeparatorForStrBridge() );
        }

        _store.append( itemSeparator );

        return _store.toString();
    }

}
