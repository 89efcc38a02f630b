package com.ixdetro.shamimsalamat.model.result.score;

import com.ixdetro.shamimsalamat.model.result.health.advice.SModel;

import java.util.List;

/**
 * The user's lottery scores, the lottery image, and the invitation link to share.
 */
public class ResultGetScore {

    public int totalScore;
    public String imageUrl;
    public List<Score> scores;
    /**
     * When false, sModel holds the subscription offer to show.
     */
    public boolean subscribed;
    public SModel sModel;
    public String link;

    public static class Score {
        /**
         * score is text here, while totalScore is an int.
         */
        public String name, score;
    }
}
