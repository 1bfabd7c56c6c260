/*
 * Binds ApiResponse's payload type to a list of CardItem.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.ArrayList;

public class CardListResponse extends ApiResponse<ArrayList<CardItem>> {

}
