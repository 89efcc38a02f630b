/*
 * Describes one section item from the service: a numeric resource id, display texts, menu and
 * table flags, a request method name, icon and schema names, and the list of allowed roles. Every
 * field is package-private and is reached through plain getters and setters. The constructor fills
 * all ten fields at once.
 */
package com.ixdetro.shamimsalamat.model.result.requests;

import com.ixdetro.shamimsalamat.model.pojo.Role;

import java.util.ArrayList;

/**
 * model class for result from service
 */

public class ResultGetSectionItem {

    /**
     * ResourceId : 16
     * Title : داروها
     * Name : App_Medicine
     * ActionTitle : {1} داروهاي مصرف شده
     * ShowInPortalMenu : false
     * isTable : true
     * Method : HttpPost
     * Icon : EditMedicineIcon
     * Schema : App
     * roles : ["Member","Office","HealthStaff"]
     */
    int ResourceId;
    String Title;
    String Name;
    String ActionTitle;
    boolean ShowInPortalMenu;
    boolean isTable;
    /**
     * Method holds a request verb name such as HttpPost as a plain string.
     */
    String Method;
    String Icon;
    String Schema;
    /**
     * Stored by reference, so changes made through the list returned by getRoles also change this
     * object's list.
     */
    ArrayList<Role> roles;


    /**
     * Arguments follow the field declaration order; no value is checked, so nulls are kept as
     * given.
     */
    public ResultGetSectionItem(int ResourceId, String Title, String Name, String ActionTitle, boolean ShowInPortalMenu, boolean isTable, String Method, String Icon, String Schema, ArrayList<Role> roles) {

        this.ResourceId = ResourceId;
        this.Title = Title;
        this.Name = Name;
        this.ActionTitle = ActionTitle;
        this.ShowInPortalMenu = ShowInPortalMenu;
        this.isTable = isTable;
        this.Method = Method;
        this.Icon = Icon;
        this.Schema = Schema;
        this.roles = roles;

    }

    public int getResourceId() {
        return ResourceId;
    }

    public void setResourceId(int ResourceId) {
        this.ResourceId = ResourceId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getActionTitle() {
        return ActionTitle;
    }

    public void setActionTitle(String ActionTitle) {
        this.ActionTitle = ActionTitle;
    }

    public boolean isShowInPortalMenu() {
        return ShowInPortalMenu;
    }

    public void setShowInPortalMenu(boolean ShowInPortalMenu) {
        this.ShowInPortalMenu = ShowInPortalMenu;
    }

    /**
     * The boolean field isTable is read by isTable() and written by setTable, not setIsTable.
     */
    public boolean isTable() {
        return isTable;
    }

    public void setTable(boolean table) {
        isTable = table;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String Method) {
        this.Method = Method;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getSchema() {
        return Schema;
    }

    public void setSchema(String Schema) {
        this.Schema = Schema;
    }

    public ArrayList<Role> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<Role> roles) {
        this.roles = roles;
    }


}
