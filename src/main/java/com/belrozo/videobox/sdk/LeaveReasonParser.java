/*
 * Builds a LeaveReasonErrorDesc from a JSON object that carries an error title, a description and
 * a description link.
 */
package com.belrozo.videobox.sdk;

import com.belrozo.videobox.confapp.LeaveReasonErrorDesc;

import org.json.JSONObject;

import us.zoom.androidlib.util.ZMLog;

public final class LeaveReasonParser
{
  private static final String TAG = "JsonUtil";
  
  private static LeaveReasonErrorDesc parseLeaveReason(String json)
  {
    try
    {
      JSONObject jsonObject = new JSONObject(json);
      // getString throws when any of the three keys is missing, so a partial object yields null
      // instead of a half-filled result.
      return new LeaveReasonErrorDesc(jsonObject.getString("errorTitle"), jsonObject.getString("errorDesc"), jsonObject.getString("errorDescLink"));
    }
    catch (Exception e)
    {
      ZMLog.e("JsonUtil", "parse LeaveReasonErrorDesc json error: " + e.toString());
    }
    return null;
  }
}
