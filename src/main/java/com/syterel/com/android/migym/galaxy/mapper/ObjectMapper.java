/*
 * Base for the mapper classes. It takes the JSON string a response map holds under
 * "returnedContent" and deserializes it, with one shared Jackson mapper, into the type a
 * TypeReference names. Any failure Jackson reports as an IOException is logged under TAG and
 * turned into a null result, so callers must check for null.
 */
package com.syterel.com.android.migym.galaxy.mapper;

import android.util.Log;

import com.syterel.com.android.migym.galaxy.models.GenericResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.type.TypeReference;

public class ObjectMapper {
    private static final String TAG = "ObjectMapper";
    /**
     * Fully qualified because this class has the same simple name as Jackson's mapper. With field
     * visibility ANY, model fields are filled directly, without setters.
     */
    private static final org.codehaus.jackson.map.ObjectMapper MAPPER = new org.codehaus.jackson.map.ObjectMapper().setVisibility(
            JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
    
    private static JsonParser getStreamParser(final InputStream st) throws IOException{
        final JsonFactory f = new JsonFactory();
        return f.createJsonParser(st);
    }
    
    private static JsonParser getStringParser(String string) throws IOException{
        final JsonFactory f = new JsonFactory();
        return f.createJsonParser(string);
    }
    
    protected static Object parseItem(final InputStream st, final TypeReference<?> typeRef) {
        try {
            // This configures the shared static instance on every call. With the feature off, JSON
            // properties that match no field are skipped instead of failing the parse.
            MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            JsonParser parser = getStreamParser(st);
            return MAPPER.readValue(parser, typeRef);
        } catch (JsonParseException e) {
            // JsonParseException is a subclass of IOException, so this branch only separates
            // malformed JSON from other I/O and mapping errors. Both branches log and fall through
            // to null.
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        
        return null;
    }
    
    protected static Object parseItem(final String st, final TypeReference<?> typeRef) {
        try {
            MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            JsonParser parser = getStringParser(st);
            return MAPPER.readValue(parser, typeRef);
        } catch (JsonParseException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        
        return null;
    }
    
    public static GenericResponse parseGenericResponse(final Map<String, Object> map) {
        TypeReference<GenericResponse> typeRef = new TypeReference<GenericResponse>() {
        };
        return (GenericResponse) parseItem(extractStringFromMap(map), typeRef);
    }
    
    /**
     * A missing key gives null. A value that is not a String throws ClassCastException, which no
     * parse method here catches.
     */
    public static String extractStringFromMap(final Map<String, Object> map) {
        return (String) map.get("returnedContent");
    }
}
