/*
 * Plain report payload holding app, device, user and signature fields, plus free-form string
 * key-value extras.
 */
package app.model;

import java.util.Map;

public class ReportData {
	
	public String appName;
	public String timestamp;
	public String deviceId;
	public String appVersion;
	public String userId;
	public String sign;
	/** 附加信息或扩展，K-V结构 **/
	public Map<String,String> extras;
}
