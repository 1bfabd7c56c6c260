package com.CalleTo.CalleTo.ProtocalProcess.Model.Resource;

/**
 * One item of a sticky list's loaded data (BaseStickyListActivity.mResource). No code reads its
 * fields, so it carries none.
 */
public class Resource {
}
