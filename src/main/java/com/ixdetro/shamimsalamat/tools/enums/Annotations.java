package com.ixdetro.shamimsalamat.tools.enums;

/**
 * annotation at development time
 */

public enum Annotations {

    UnderConstruction,
}
