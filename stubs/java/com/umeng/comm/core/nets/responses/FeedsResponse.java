/*
 * Stand-in for the umeng community SDK, which no registry serves: a sign-in and feed service
 * kept in memory, that lets the app's code run and reports back what it was given.
 */
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class FeedsResponse {
    public int errCode;
    public String errMsg = "";
    public List<FeedItem> result = new ArrayList<>();
}
