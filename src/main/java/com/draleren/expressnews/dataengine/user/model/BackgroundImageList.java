package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;

import java.util.ArrayList;

/**
 * A page of the images offered as a profile background ("official" ones or the user's post images).
 */
public class BackgroundImageList extends ApiResponse<ArrayList<PribeNexImage>> {
    private static final long serialVersionUID = 1L;
}
