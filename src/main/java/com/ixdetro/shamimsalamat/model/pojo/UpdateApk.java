package com.ixdetro.shamimsalamat.model.pojo;

/**
 * Body of the update check: the os and the installed version name.
 */
public class UpdateApk {

    public String os, version;

    /**
     * version is the version name text, not the numeric version code.
     */
    public UpdateApk(String os, String version) {
        this.os = os;
        this.version = version;
    }
}
