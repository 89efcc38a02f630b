/*
 * Turns a JSON string into a Date using ApiClient's shared format; text that does not match the
 * pattern yields null instead of an error.
 */
package analytics.client;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

class DateDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            return ApiClient.getDateFormat().parse(json.getAsString());
        } catch(ParseException e) {
            return null;
        }
    }
}
