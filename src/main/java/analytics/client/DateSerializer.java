/*
 * Writes a Date as a JSON string in ApiClient's shared format; a null date maps to null, leaving
 * Gson to decide how that is emitted.
 */
package analytics.client;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

class DateSerializer implements JsonSerializer<Date> {
    @Override
    public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
        return date == null ? null : new JsonPrimitive(ApiClient.getDateFormat().format(date));
    }
}
