// Stand-in for the Play Billing library (not served here): a purchase; a the original JSON, b its
// signature, c the parsed JSON, a() its product ids ("productIds", or the single "productId").
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase( String _json, String _signature ) throws JSONException
    {
        a = _json;
        b = _signature;
        c = new JSONObject( _json );
    }

    public ArrayList<String> a()
    {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray list = c.optJSONArray( "productIds" );
        if ( list != null ) for ( int n = 0; n < list.length(); n++ ) ids.add( list.optString( n ) );
        else if ( c.has( "productId" ) ) ids.add( c.optString( "productId" ) );
        return ids;
    }
}
