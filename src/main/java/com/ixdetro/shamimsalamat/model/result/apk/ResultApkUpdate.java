package com.ixdetro.shamimsalamat.model.result.apk;

/**
 * Answer of the update check; result is present only when a newer version exists.
 */
public class ResultApkUpdate {

    private String code;
    private Update result;

    public String getCode() {
        return code;
    }

    /**
     * Null when no newer version exists, so check it before reading any update field.
     */
    public Update getResult() {
        return result;
    }

    /**
     * The newer version: download link, image, title, detail and type ("mandatory"/"optional").
     */
    public static class Update {
        private String link, image, title, detail, type;

        public String getLink() {
            return link;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        /**
         * Only "mandatory" and "optional" are described; compare the whole text.
         */
        public String getType() {
            return type;
        }
    }
}
