/*
 * Converts between Persian calendar dates and Julian day numbers using arithmetic over 2820-year
 * cycles of 1029983 days, with zero-based months. julianToPersian calls persianToJulian to find
 * the start of each year and month. Both methods rely on mod for floored remainders.
 */
package com.ixdetro.shamimsalamat.tools.persiandatepicker;

public class PersianCalendarUtils
{


    public static long persianToJulian(long year, int month, int day)
    {
        return 1948320L +
                365L * (mod(year - 474, 2820) + 474 - 1) +
                (long)Math.floor(((mod(year - 474, 2820) + 474) * 682 - 110) / 2816.0) +
                1029983L * (long) Math.floor((year - 474) / 2820.0) +
                (month < 7 ? month * 31 : month * 30 + 6) +
                day;
    }

    public static boolean isPersianLeapYear(int year) {

        return mod( (38 + ( mod( year - 474 ,2820 ) + 474 )) * 682 , 2816 ) < 682;

    }
    public static long julianToPersian(long julianDate) {

        long year,month,day,depoch,cycle,cyear,ycycle,dayOfYear;


        depoch = julianDate - persianToJulian(475, 0, 1);
        cycle = (long) Math.floor(depoch / 1029983.0);
        cyear = mod(depoch, 1029983);

        if( cyear != 1029982 )    ycycle = (long)Math.floor(( 2816 * cyear + 1031337 ) / 1028522.0);
        else               ycycle = 2820;

        year = 474 + 2820 * cycle + ycycle;
        dayOfYear = 1 + julianDate - persianToJulian(year, 0, 1);
        // Example: a dayOfYear of 40 gives month ceil(40/31)-1 = 1, and the next line then gives
        // day 9.
        month = dayOfYear > 186 ? (long)Math.ceil( (dayOfYear - 6) / 30.0)- 1 : (long) Math.ceil( dayOfYear / 31.0) - 1;
        day = (int) (julianDate - (persianToJulian(year, (int) month, 1) - 1));

        // packed as year in the high bits, then month, then day
        return (year << 16 | (int) month << 8 | (int) day);


    }

    /**
     * Floored remainder takes the divisor's sign: mod(-1, 2820) is 2819, which keeps years before
     * 474 in range.
     */
    public static long mod(double a, double b) {
        return (long)(a - Math.floor(a/b)*b);
    }
}
