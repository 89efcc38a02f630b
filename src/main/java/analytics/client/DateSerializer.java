package analytics.client;

import c.d.b.A;
import c.d.b.B;
import c.d.b.C;
import c.d.b.v;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Writes dates as strings in the shared client format; a null date yields a null element.
 */
class DateSerializer implements C<Date> {
    @Override
    public v a(Date date, Type typeOfSrc, B context) {
        return date == null ? null : new A(ApiClient.getDateFormat().format(date));
    }
}
