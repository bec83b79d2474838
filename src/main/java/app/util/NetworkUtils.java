/*
 * Reads connection details from ConnectivityManager to report availability, connection state or a
 * coarse type code, optionally showing a toast for the type found. getNetworkType maps mobile
 * subtypes to 2G, 3G or 4G codes, wifi to 1, no connection to -1 and anything else to 5.
 */
package app.util;

import net.evretro.draw.utils.ToastHelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


/**
 * 网络工具类
 */
public class NetworkUtils {

	/**
	 * 得到默认的激活的网络信息
	 */
	public static NetworkInfo getActiveNetworkInfo2(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info;
	}

	/**
	 * 获取当前网络类型
	 * 
	 * @param showHint 提示用户联网情况
	 * @return -1 无网络，1 wifi，2/3/4 对应 2G/3G/4G，5 未知
	 */
	public static int getNetworkType(Context context, boolean showHint) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
		// 5 stays as the result for unknown mobile subtypes whose name does not match.
		int netWorkType = 5;
		// A missing network, or one neither connected nor connecting, gives -1 and skips the type
		// lookup.
		if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
			switch (mNetworkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				// getSubtype() is read only for mobile connections.
				switch (mNetworkInfo.getSubtype()) {
				case 16: // TelephonyManager.NETWORK_TYPE_GSM:
				case 1: // TelephonyManager.NETWORK_TYPE_GPRS:
				case 2:// TelephonyManager.NETWORK_TYPE_EDGE:
				case 4:// TelephonyManager.NETWORK_TYPE_CDMA:
				case 7:// TelephonyManager.NETWORK_TYPE_1xRTT:
				case 11:// TelephonyManager.NETWORK_TYPE_IDEN:
					if (showHint) {
						ToastHelper.showLongToast("切换到2G环境下");
					}
					netWorkType = 2;
					break;
				case 3: // NETWORK_TYPE_UMTS:
				case 5: // NETWORK_TYPE_EVDO_0:
				case 6: // NETWORK_TYPE_EVDO_A:
				case 8: // NETWORK_TYPE_HSDPA:
				case 9: // NETWORK_TYPE_HSUPA:
				case 10: // NETWORK_TYPE_HSPA:
				case 12: // NETWORK_TYPE_EVDO_B:
				case 14: // NETWORK_TYPE_EHRPD:
				case 15: // NETWORK_TYPE_HSPAP:
				case 17: // NETWORK_TYPE_TD_SCDMA
					if (showHint) {
						ToastHelper.showLongToast("切换到3G环境下");
					}
					netWorkType = 3;
					break;
				case 13:// TelephonyManager.NETWORK_TYPE_LTE:
				case 18:// TelephonyManager.NETWORK_TYPE_IWLAN:
					if (showHint) {
						ToastHelper.showLongToast("切换到4G环境下");
					}
					netWorkType = 4;
					break;
				default:
					// Unlisted subtypes fall back to the subtype name: TD-SCDMA, WCDMA or CDMA2000
					// count as 3G, others stay 5, and the unknown-network hint is shown in either
					// case.
					String subtypeName = mNetworkInfo.getSubtypeName();
					if (subtypeName.equalsIgnoreCase("TD-SCDMA")
							|| subtypeName.equalsIgnoreCase("WCDMA")
							|| subtypeName.equalsIgnoreCase("CDMA2000")) {
						netWorkType = 3;
					}
					if (showHint) {
						ToastHelper.show("未知网络");
					}
					break;
				}
				break;
			case ConnectivityManager.TYPE_WIFI:
				if (showHint) {
					ToastHelper.show("切换到wifi环境下");
				}
				netWorkType = 1;
				break;
			default:
				if (showHint) {
					ToastHelper.show("未知网络");
				}
				netWorkType = 5;
				break;
			}
		} else {
			netWorkType = -1;
			if (showHint) {
				ToastHelper.show("当前无网络连接");
			}
		}
		return netWorkType;
	}

	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo2(context);
		// Uses isAvailable(), which can be true before a connection is up, unlike
		// isNetworkConnected.
		return info != null && info.isAvailable();
	}

	/**
	 * 判断当前网络是否连接成功
	 * 
	 * @return 判断当前网络是否连接成功
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			// Checks every network, not only the active one, and returns true for the first in the
			// CONNECTED state; a null manager or array gives false.
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
