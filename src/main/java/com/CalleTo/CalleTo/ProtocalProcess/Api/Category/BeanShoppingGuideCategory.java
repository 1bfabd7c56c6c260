package com.CalleTo.CalleTo.ProtocalProcess.Api.Category;

import api.PostCategoriesResponse;

/** Reply of the guide-category command: the guide channels (tabs) in responseData.items, read as the post categories are. */
public class BeanShoppingGuideCategory extends PostCategoriesResponse {
    private static final long serialVersionUID = 1L;
}
