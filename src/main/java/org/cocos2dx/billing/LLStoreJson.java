/*
 * Loads the store description from a JSON file in the app assets into an LLStoreInfo. loadFile
 * opens the asset, readJsonStream wraps it in a UTF-8 JsonReader, and readStoreJson walks the
 * document and fills the same LLStoreInfo in place. Errors are logged and swallowed at each level,
 * so loadFile always returns an object, empty or partly filled if parsing stopped early.
 */
package org.cocos2dx.billing;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.JsonReader;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LLStoreJson
{
    private final static String TAG = "cocos2dj::" + LLStoreJson.class.getSimpleName();
    private final static boolean debugClass = false;     // PROD FLAG: JSON

    public LLStoreJson() {}     // just the constructor

    // reads the store description from a Json file in the assets
    public static LLStoreInfo loadFile( final Context _c, final String _path )
    {
        AssetManager managerA = _c.getAssets();
        // Starts with an empty name and no items, which is what the caller gets back when the
        // asset cannot be opened.
        LLStoreInfo storeInfo = new LLStoreInfo("");

        try
        {
            InputStream inputValue = managerA.open( _path );
            storeInfo = readJsonStream( inputValue, storeInfo );
        }
        catch ( final Exception _e )
        {
            Log.e( TAG, ".test Exception" );
            _e.printStackTrace ();
        }

        return storeInfo;
    }  // end load Json file

    private static LLStoreInfo readJsonStream ( InputStream _i, LLStoreInfo _s ) throws IOException
    {
        JsonReader reader = new JsonReader ( new InputStreamReader ( _i, "UTF-8" ) );

        try
        {
            // readStoreJson mutates _s as it goes, so if it throws midway the items read up to
            // that point are still returned.
            _s = readStoreJson ( reader, _s );
        }
        catch ( final Exception _e )
        {
            Log.e( TAG, ".readJsonStream Exception" );
            _e.printStackTrace ();
        }

        reader.close();

        return _s;
    }
    private static LLStoreInfo readStoreJson ( JsonReader _r, LLStoreInfo _s ) throws IOException
    {
        String storeSubName;
        String didArrive;

            // read the top level object; only the "android" and "amazon" entries are used

        _r.beginObject();
        // Only "android" and "amazon" are read; every other top-level value is skipped whole. If
        // both are present, items from both accumulate in one list, while the name and key end up
        // as those of the later entry.
        while ( _r.hasNext() )
        {
            storeSubName = _r.nextName ();
            if ( ( storeSubName.equals( "android" ) ) || ( storeSubName.equals( "amazon" ) ) )
            {
                    // read the LLStoreInfo and set in our root container class

                _s.setStoreName ( storeSubName );
                _r.beginObject();
                // Example input
                // {"android":{"default":{"key":"K","items":{"coins":{"id":"c1","type":"consumable"}}}}}
                // yields name "android", key "K" and one item "coins" with id "c1" and type
                // "consumable"; the entry name "default" is not stored.
                while ( _r.hasNext() ) // each entry of the store is an object holding "key" and "items"
                {
                    didArrive = _r.nextName();

                    _r.beginObject();
                    while ( _r.hasNext() )
                    {
                        storeSubName = _r.nextName();

                        // we have access to the key here
                        if ( storeSubName.equals( "key" ) )
                        {
                            _s.setStoreKey( _r.nextString() );
                        }
                        else if ( storeSubName.equals( "items" ) )
                        {
                            _r.beginObject();
                            while ( _r.hasNext() )
                            {
                                String itemName = _r.nextName();
                                LLStoreItem _item = new LLStoreItem ( itemName );

                            _r.beginObject();
                                while ( _r.hasNext() )
                                {
                                        // fill the item's id and type

                                    String subName = _r.nextName();
                                    // Every item field is read with nextString, so a value that is
                                    // an object, array or boolean throws and ends parsing of the
                                    // whole file; fields other than "id" and "type" are ignored.
                                    String subValue = _r.nextString();

                                            if ( subName.equals( "id" ) )
                                    {
                                                _item.setItemId ( subValue );
                                            }
                                    else if ( subName.equals( "type" ) )
                                    {
                                                _item.setItemType( subValue );
                                            }
                                }
                            _r.endObject();

                                _s.addStoreItem( _item ); // add our item once its elements are read

                            }

                            _r.endObject();

                        }
                        else
                        {
                            _r.skipValue();
                        }

                    }

                    _r.endObject();
                }
                _r.endObject();

            }
            else
            {
                _r.skipValue();
            }
        }
        _r.endObject ();

        return _s;
    }  // end read Json configuration

}
