package com.ixdetro.shamimsalamat.model.pojo;

/**
 * Named by a result class the app does not read; no members are used.
 */
public class Pharmacies {
}
