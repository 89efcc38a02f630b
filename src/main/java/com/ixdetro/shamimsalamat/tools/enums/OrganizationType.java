/*
 * Five kinds of organization, from pharmacy to medical laboratory, as constants.
 */
package com.ixdetro.shamimsalamat.tools.enums;

public enum OrganizationType {
    Pharmacy, FoodLaboratory, Idatis, Hospital, MedicalLaboratory
}
