package com.ixdetro.shamimsalamat.model.result.phr;

/**
 * Answer to a file upload: the URL the file is stored under.
 */
public class ResultUploadFile {

    private String url;

    /**
     * The stored file's URL, kept as text and not checked here.
     */
    public String getUrl() {
        return url;
    }
}
