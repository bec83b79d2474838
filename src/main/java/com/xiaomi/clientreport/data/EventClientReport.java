/*
 * Adds an event's id, type, time and content to the JSON object the base report builds; a null
 * base object or a JSON error yields null.
 */
package com.xiaomi.clientreport.data;

import com.xiaomi.channel.commonutils.logger.LogHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class EventClientReport
  extends BaseClientReport
{
  public String eventContent;
  public String eventId;
  public long eventTime;
  public int eventType;

  /**
   * Splits the int into four bytes, XORs each with the constant and reassembles them low byte
   * first; because each byte is masked again, only the constant's low eight bits affect the
   * result.
   */
  private static int xorMaskBytes(int paramInt)
  {
    int[] arrayOfInt = new int[4];
    arrayOfInt[3] = (0xFF & paramInt >> 24);
    arrayOfInt[2] = (0xFF & paramInt >> 16);
    arrayOfInt[1] = (0xFF & paramInt >> 8);
    arrayOfInt[0] = (paramInt & 0xFF);
    for (int i = 0; i < arrayOfInt.length; i++)
      arrayOfInt[i] = (arrayOfInt[i] ^ 0x263E7914);
    return arrayOfInt[0] & 0xFF | (0xFF & arrayOfInt[1]) << 8 | (0xFF & arrayOfInt[2]) << 16 | (0xFF & arrayOfInt[3]) << 24;
  }

  public static EventClientReport getBlankInstance()
  {
    return new EventClientReport();
  }

  public JSONObject toJson()
  {
    try
    {
      JSONObject localJSONObject = super.toJson();
      // A null base object stops serialization here, so the caller never gets a partial event
      // record.
      if (localJSONObject == null)
        return null;
      localJSONObject.put("eventId", this.eventId);
      localJSONObject.put("eventType", this.eventType);
      localJSONObject.put("eventTime", this.eventTime);
      String str1 = this.eventContent;
      // A null content is written as an empty string, so the key appears in every returned object.
      String str2 = "";
      if (str1 != null)
        str2 = this.eventContent;
      localJSONObject.put("eventContent", str2);
      return localJSONObject;
    }
    catch (JSONException localJSONException)
    {
      LogHelper.error(localJSONException);
    }
    return null;
  }

  public String toJsonString()
  {
    return super.toJsonString();
  }
}
