/*
 * Wraps a Result as the reply payload, splitting the sent items into two lists so callers can tell
 * each outcome apart.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of a batch cancel: which of the sent items were cancelled and which failed.
 */
public class CollectionCancelResult extends ApiResponse<CollectionCancelResult.Result> {
    private static final long serialVersionUID = 1L;

    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Matched to sent items through AlbumContentAdd equality, which ignores orderNum.
         */
        private ArrayList<AlbumContentAdd> successList;
        /**
         * Compared with sent items the same way as successList.
         */
        private ArrayList<AlbumContentAdd> failList;

        public ArrayList<AlbumContentAdd> getSuccessList() {
            return successList;
        }

        public ArrayList<AlbumContentAdd> getFailList() {
            return failList;
        }
    }
}
