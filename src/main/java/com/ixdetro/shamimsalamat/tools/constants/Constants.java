package com.ixdetro.shamimsalamat.tools.constants;

/**
 * App-wide settings. The filter arrays are read by spinner position: each label array runs
 * parallel to its value array(s).
 */
public class Constants {

    /** The health API's address; BaseApi prefixes every request path with it. */
    public static String BASE_URL = "http://localhost:8080";

    /** Search radius choices, with the radius in metres and the map zoom that shows it. */
    public static String[] searchZone = {"1 km", "2 km", "5 km", "10 km"};
    /**
     * Index i of searchZone, searchZoneValue and cameraZoneValue must describe one choice. For
     * example, index 0 is 1 km, 1000 m, zoom 15.
     */
    public static int[] searchZoneValue = {1000, 2000, 5000, 10000};
    public static int[] cameraZoneValue = {15, 14, 13, 12};

    /** Working hours choices; "00" means any. */
    public static String[] workInterval = {"Any hours", "Day shift", "Night shift", "Around the clock"};
    /**
     * Same length and order as workInterval. Index 0, "00", means any.
     */
    public static String[] workIntervalValue = {"00", "01", "02", "03"};

    /** Ownership choices; "00" means any. */
    public static String[] healthItemType = {"Any type", "Public", "Private", "Charity"};
    /**
     * Same length and order as healthItemType. Index 0, "00", means any.
     */
    public static String[] healthItemTypeValue = {"00", "01", "02", "03"};
}
