/*
 * Writes Date values into JSON as strings in JsonService's shared date pattern, for the Gson
 * instance that JsonService builds.
 */
package net.melsafen.jhub.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

final class DateSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(Object src, Type fieldType, JsonSerializationContext context) {
        return formatDate((Date) src, fieldType, context);
    }

    public JsonElement formatDate(Date date, Type fieldType, JsonSerializationContext context) {
        // A null date yields a null element; otherwise the date is formatted with a fresh
        // formatter from getDateFormat.
        return date == null ? null : new JsonPrimitive(JsonService.getDateFormat().format(date));
    }

}
