/*
 * Base for API clients that supplies the Retrofit instance and the Gson converter it uses. The
 * converter registers deserializeMap for Map targets, so JSON objects become insertion-ordered
 * LinkedTreeMaps whose numeric strings come back as Numbers. getRetrofit and buildRetrofit hand
 * RetrofitProvider a fresh converter factory and the stored location coordinates. Both lock on the
 * client instance.
 */
package app.net;

import com.google.gson.internal.LinkedTreeMap;
import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mb.library.app.App;
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider;
import com.draleren.expressnews.more.set.AppSettings;

import retrofit2.converter.gson.GsonConverterFactory;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public abstract class BaseApiClient {

    public static RequestBody buildJsonRequestBody(String json) {
        // Wraps an already serialized JSON string as a UTF-8 application/json request body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    /**
     * Rebuilds a JSON object entry by entry, keeping key order. Arrays go to Gson's List handling,
     * while nested objects are passed as Map.class and so come back through this same adapter.
     * JSON null values match no branch, so their keys are left out of the result.
     */
    private static Map deserializeMap(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context)
            throws JsonParseException {
        Map map = new LinkedTreeMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject()
                .entrySet()) {
            String key = entry.getKey();
            JsonElement je = entry.getValue();
            if (je.isJsonArray()) {
                map.put(key, context.deserialize(je, List.class));
                continue;
            }
            if (je.isJsonPrimitive()) {
                // Strings, numbers and booleans alike are first read as text.
                String source = je.getAsString();
                Object target = source;
                try {
                    Number number = NumberFormat.getInstance().parse(source);
                    // Parsing uses the default locale's format, and a result is kept only if the
                    // Number prints back exactly as the source. So "42" becomes 42, but "1.50"
                    // parses to 1.5 and "12abc" parses to 12; neither matches, so both stay
                    // strings. "true" fails to parse and also stays a string.
                    if (number != null && number.toString().equals(target)) {
                        target = number;
                    }
                } catch (Exception e) {
                    // not a number: keep the string value
                }
                map.put(key, target);
                continue;
            }
            if (je.isJsonObject()) {
                map.put(key, context.deserialize(je, Map.class));
            }
        }
        return map;
    }

    @NonNull
    protected Converter.Factory createConverterFactory() {
        return GsonConverterFactory.create(new GsonBuilder()
                .registerTypeAdapter(Map.class, (JsonDeserializer<Map>) (json, typeOfT, context) -> deserializeMap(json, typeOfT, context))
                .create());
    }

    protected Coordinates getCoordinates() {
        return AppSettings.getLocationCoordinates(App.getInstance());
    }

    protected final synchronized Retrofit getRetrofit() {
        return buildRetrofit(false);
    }

    @SuppressLint("DefaultLocale")
    protected final synchronized Retrofit buildRetrofit(boolean bNewClient) {
        // A new converter factory and the current coordinates are built and passed on every call;
        // the meaning of both flags is left to RetrofitProvider.
        return RetrofitProvider.INSTANCE.getRetrofit(true, bNewClient, createConverterFactory(), getCoordinates());
    }
}
