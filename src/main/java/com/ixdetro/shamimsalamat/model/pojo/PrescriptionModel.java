package com.ixdetro.shamimsalamat.model.pojo;

import java.io.Serializable;

/**
 * A prescription request: the user's comment and image. On the way out FileContent is the local
 * image path; coming back from the server it is the base64 image. The field names are the keys
 * the request is sent and returned with.
 */
public class PrescriptionModel implements Serializable {

    /**
     * The capitalised names must stay: renaming a field changes its key both when sent and when
     * read back.
     */
    private String Comment;
    private String FileContent;
    private String Radius;

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getFileContent() {
        return FileContent;
    }

    public void setFileContent(String fileContent) {
        FileContent = fileContent;
    }

    /**
     * Radius has no setter, so it holds only what the object was read with.
     */
    public String getRadius() {
        return Radius;
    }
}
