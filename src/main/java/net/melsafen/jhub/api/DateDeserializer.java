package net.melsafen.jhub.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

/**
 * Unparseable dates become null instead of failing the whole response.
 */
final class DateDeserializer implements JsonDeserializer {

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return parseDate(json, typeOfT, context);
	}

	public Date parseDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

		try {
			// Parses with this call's own copy of the formatter, so concurrent parsing is safe.
			return JsonService.getDateFormat().parse(json.getAsString());
		} catch (ParseException e) {
			return null;
		}
	}

}
