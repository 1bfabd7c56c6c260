/*
 * Holds the parsed vote area as plain nested beans: the response keeps a follow flag and its
 * groups, each group keeps an id and its products, and each product keeps an id and the user's
 * vote flag. Nothing is checked or derived, and the getters return the stored lists themselves, so
 * a caller's changes to them show in the response.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;
import java.util.List;

/**
 * The vote area of a deal (GET /api/deal-sp/v2/area/vote-info): whether the user follows it and,
 * per group, the products the user voted for.
 */
public class SpVoteResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean follow;
    private List<SpGroup> spGroups;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public List<SpGroup> getSpGroups() {
        return spGroups;
    }

    public void setSpGroups(List<SpGroup> spGroups) {
        this.spGroups = spGroups;
    }

    public static class SpGroup implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private List<SpItem> sps;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<SpItem> getSps() {
            return sps;
        }

        public void setSps(List<SpItem> sps) {
            this.sps = sps;
        }

        /** One product of the group with the user's vote on it. */
        public static class SpItem implements Serializable {
            private static final long serialVersionUID = 1L;

            private String id;
            /**
             * The accessors isVote() and setVote(...) name the bean property "vote", while the
             * field itself is isVote, so a mapper that reads fields and one that reads accessors
             * see different names.
             */
            private boolean isVote;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public boolean isVote() {
                return isVote;
            }

            public void setVote(boolean vote) {
                isVote = vote;
            }
        }
    }
}
