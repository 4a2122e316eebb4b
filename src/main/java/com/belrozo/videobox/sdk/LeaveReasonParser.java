package com.belrozo.videobox.sdk;

import com.belrozo.videobox.confapp.LeaveReasonErrorDesc;

import org.json.JSONObject;

import us.zoom.androidlib.util.ZMLog;

public final class LeaveReasonParser
{
  private static final String TAG = "JsonUtil";
  
  /**
   * Needs all three keys as strings. On any failure, such as malformed JSON or a missing key, the
   * error is logged and null is returned.
   */
  private static LeaveReasonErrorDesc parseLeaveReason(String paramString)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      LeaveReasonErrorDesc localLeaveReasonErrorDesc = new LeaveReasonErrorDesc(localJSONObject.getString("errorTitle"), localJSONObject.getString("errorDesc"), localJSONObject.getString("errorDescLink"));
      return localLeaveReasonErrorDesc;
    }
    catch (Exception localException)
    {
      ZMLog.e("JsonUtil", "parse LeaveReasonErrorDesc json error: " + localException.toString());
    }
    return null;
  }
}
