package analytics.client;

import c.d.b.t;
import c.d.b.u;
import c.d.b.v;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

/**
 * Parses dates with the shared client format; unparseable text yields null instead of an error.
 */
class DateDeserializer implements u<Date> {
    @Override
    public Date a(v json, Type typeOfT, t context) {
        try {
            Date d = ApiClient.getDateFormat().parse(json.d());
            return d;
        } catch(ParseException e) {
            return null;
        }
    }
}
