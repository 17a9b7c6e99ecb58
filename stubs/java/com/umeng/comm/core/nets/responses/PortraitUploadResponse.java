/*
 * Stand-in for the umeng community SDK, which no registry serves: a sign-in and feed service
 * kept in memory, that lets the app's code run and reports back what it was given.
 */
package com.umeng.comm.core.nets.responses;

import org.json.JSONObject;

public class PortraitUploadResponse {
    public int errCode;
    public JSONObject mJsonObject = new JSONObject();
    public String mIconUrl;
}
