package com.ixdetro.shamimsalamat.tools.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    /**
     * Body of a health-centre search: the point, the radius in metres, the activity type
     * ("00-" + type + "-" + working hours, "00" meaning any) and the kind of centre
     * (an OrganizationType name).
     */
    public static JSONObject createAnswer(double longitude, double latitude, int radius,
                                          String activityType, String partyType) throws JSONException {
        // Longitude comes before latitude in the parameters, and swapping them still compiles. Any
        // working hours gives activityType "00-" + type + "-00".
        JSONObject answer = new JSONObject();
        // put throws JSONException for a NaN or infinite coordinate.
        answer.put("longitude", longitude);
        answer.put("latitude", latitude);
        answer.put("radius", radius);
        answer.put("activityType", activityType);
        answer.put("partyType", partyType);
        return answer;
    }
}
