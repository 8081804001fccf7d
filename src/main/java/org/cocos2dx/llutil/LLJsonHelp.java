/*
 * Streams a JSON asset through JsonReader, walking a top-level object whose every value must
 * itself be an object of fields. All values are read and discarded, so the only outcome is whether
 * the input parses; errors during parsing are logged rather than thrown.
 */
package org.cocos2dx.llutil;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LLJsonHelp
{
    private static final boolean debugClass = false;
    private static final String  TAG = "cocos2dj::LLJsonHelp";

    public static void readJsonStream(InputStream in) throws IOException
    {
        // Closing the reader in the finally block also closes the asset stream beneath it.
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));

        try {
            readMessagesArray(reader);
        } catch (Exception e) {
            Log.e(TAG, ".readJsonStream Exception");
            e.printStackTrace();
        }
        finally {
            reader.close();
        }
    }

    public static void readMessage(JsonReader reader) throws IOException
    {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // "id" must hold a number and "text" a string, or nextLong or nextString throws; every
            // other field, including a null "geo", is skipped.
            if (name.equals("id")) {
                reader.nextLong();
            } else if (name.equals("text")) {
                reader.nextString();
            } else if (name.equals("geo") && reader.peek() != JsonToken.NULL) {
                reader.skipValue();
            } else if (name.equals("user")) {
                reader.skipValue();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    public static void readMessagesArray(JsonReader reader) throws IOException
    {
        // Expects input shaped like {"k": {...}, ...}; a top-level array throws
        // IllegalStateException, which readJsonStream catches and logs.
        reader.beginObject();
        while (reader.hasNext()) {
            reader.nextName();
            readMessage(reader);
        }
        reader.endObject();
    }

    public static void test(Context context, String filename)
    {
        AssetManager assets = context.getAssets();
        try {
            // An IOException from opening a missing asset is caught and logged here.
            readJsonStream(assets.open(filename));
        } catch(Exception e) { Log.e(TAG, ".test Exception"); e.printStackTrace(); }
    }
}
