/*
 * Wraps a list of health items under result; null until assigned.
 */
package com.ixdetro.shamimsalamat.model.result.health.item;

import java.util.ArrayList;

public class ResultHealthItems {
    public ArrayList<HealthItem> result;
}
