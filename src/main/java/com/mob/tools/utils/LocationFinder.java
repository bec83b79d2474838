/*
 * Lazily created singleton that returns a device location, either from a copy cached for up to
 * 180000 ms or by requesting updates from location providers and blocking until a fix arrives or a
 * timeout expires. getLocation checks the cache before and after taking a class-wide lock, then
 * calls fetchLocation. fetchLocation requests each provider in turn while waiting on the instance
 * monitor, and the listener stores the fix and wakes that monitor. lastLocation carries one
 * fetch's result from the listener to fetchLocation and is cleared at the end of each fetch.
 */
package com.mob.tools.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.mob.commons.StringDecoder;
import com.mob.tools.MobLog;
import com.mob.tools.dispatch.SystemServices;

/** 位置查询工具 */
@SuppressLint("MissingPermission")
public class LocationFinder {

	/** 单例对象 */
	private static volatile LocationFinder instance;
	
	/** 本次查询得到的位置 */
	private Location lastLocation;
	/** 缓存的位置 */
	private Location cachedLocation;
	/** 上次查询到位置的时间 */
	private long lastFixTime;
	
	/** 系统定位服务 */
	private LocationManager locationManager;
	/** 定位的监听器 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			try {
				// Removing itself first keeps only the first fix per request; copies are stored so
				// the cache does not share the object passed in.
				locationManager.removeUpdates(this);
				lastLocation = new Location(location);
				cachedLocation = new Location(location);
				lastFixTime = System.currentTimeMillis();
			} catch (Throwable t) {
				MobLog.getInstance().d(t);
			} finally {
				try {
					// Notifying in finally wakes the waiting fetchLocation even if storing the fix
					// threw, so it does not sleep for its full timeout.
					synchronized(LocationFinder.this) {
						LocationFinder.this.notifyAll();
					}
				} catch (Throwable t) {}
			}
		}
		
		public void onProviderDisabled(String provider) {}
		public void onProviderEnabled(String provider) {}
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	};
	
	private LocationFinder() {}
	
	/**
	 * Returns null, meaning fetch anew, when forced, when nothing is cached, or when the cache is
	 * older than 180000 ms; e.g. a fix stored 200 s ago gives 200000 > 180000 and is ignored. A
	 * copy is returned so callers cannot alter the cache.
	 */
	private Location getRecentLocation(boolean force) {
		if(force) {
			return null;
		}
		if(cachedLocation == null) {
			return null;
		}
		if(System.currentTimeMillis() - lastFixTime > 180000) {
			return null;
		}
		return new Location(cachedLocation);
	}
	
	/** 获取本类的实例 */
	public static LocationFinder getInstance() {
		if(instance == null) {
			synchronized(LocationFinder.class) {
				if(instance == null) {
					instance = new LocationFinder();
				}
			}
		}
		return instance;
	}
	
	/** 
	 * 获取一个位置信息
	 * @param context 上下文对象
	 * @param gpsTimeout 启用GPS查询位置超时时间（秒），为零不启用
	 * @param networkTimeout 启用网络查询位置超时时间（秒），为零不启用
	 * @param fetchLastLocation 当前有效期内若没有位置信息，是否使用上次保存的位置信息
	 */
	private Location fetchLocation(Context context, int gpsTimeout, int networkTimeout,
			boolean fetchLastLocation) {
		Location location = null;
		try {
			DeviceHelper dh = DeviceHelper.getInstance(context);
			// Provider requests run only when this decoded permission is granted; otherwise the
			// code goes straight to the last-known fallback.
			if(dh.checkPermission(StringDecoder.decode("039*bdbiKfNbfcabc2f>cj^cg2bf2j6"
	              + "bcdedebccabicjchededeacfcfbbfbcecdeabbcidiedchcgcedicd"))) {
				if(locationManager == null) {
					locationManager = (LocationManager) dh.getSystemServiceSafe(Context.LOCATION_SERVICE);
				}
				if(locationManager == null) {
					return location;
				}
				// wait needs this monitor, and it is the same monitor the listener notifies.
				synchronized (this) {
					// A zero timeout skips that provider, which also keeps wait(0), an unbounded
					// wait, from being reached.
					boolean startGPS = (gpsTimeout != 0);
					boolean startNetwork = (networkTimeout != 0);
					if(startGPS && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						// 使用GPS查询位置
						try {
							SystemServices.getInstance(context).getLocationService().requestLocationUpdates(
									StringDecoder.decode("003!ddLcUde"),
									1000, 0, locationListener);
							// Seconds become milliseconds, e.g. 5 gives 5000; wait releases the
							// monitor so the listener can notify, and returns early on that
							// notify.
							this.wait(gpsTimeout * 1000);
						} catch (Throwable t) {
							MobLog.getInstance().d(t);
						}
						// Runs whether or not a fix arrived, so no request outlives its timeout.
						locationManager.removeUpdates(locationListener);
					}
					// The second provider is tried even when the first already produced a fix; a
					// later fix overwrites lastLocation.
					if(startNetwork && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						// 使用NETWORK查询位置
						try {
							SystemServices.getInstance(context).getLocationService().requestLocationUpdates(
									StringDecoder.decode("0078bi?gbKdbcabfbh"),
									1000, 0, locationListener);
							this.wait(networkTimeout * 1000);
						} catch (Throwable t) {
							MobLog.getInstance().d(t);
						}
						locationManager.removeUpdates(locationListener);
					}
				}
			}
			
			// Only when neither request produced a fix and the caller allows it, the last known
			// location of each decoded provider name is read in order.
			if(lastLocation == null && fetchLastLocation) {
				// 如果上述方式获取位置失败，则使用最后已知的位置
				try {
					lastLocation = SystemServices.getInstance(context).getLocationService().getLastKnownLocation(
							StringDecoder.decode("003,dd.c?de"));
					if(lastLocation == null) {
						lastLocation = SystemServices.getInstance(context).getLocationService().getLastKnownLocation(
								StringDecoder.decode("0078bi$gbGdbcabfbh"));
					}
				} catch(Throwable t) {
					MobLog.getInstance().w(t);
				}
			}
			// A fix from either source refreshes the cache and its timestamp, and a separate copy
			// is returned.
			if(lastLocation != null) {
				cachedLocation = new Location(lastLocation);
				lastFixTime = System.currentTimeMillis();
				location = new Location(lastLocation);
			}
			// Clearing it makes the next fetch start empty, so an old fix cannot pass for a new
			// one.
			lastLocation = null;
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		
		return location;
	}
	
	/** 
	 * 获取一个位置信息
	 * @param context 上下文对象
	 * @param gpsTimeout 启用GPS查询位置超时时间（秒），为零不启用
	 * @param networkTimeout 启用网络查询位置超时时间（秒），为零不启用
	 * @param fetchLastLocation 当前有效期内若没有位置信息，是否使用上次保存的位置信息
	 */
	public Location getLocation(Context context, int gpsTimeout, int networkTimeout,
			boolean fetchLastLocation) {
		return getLocation(context, gpsTimeout, networkTimeout, fetchLastLocation, false);
	}
	
	/**
	 * forceNew bypasses the cache; the second check under the class lock lets callers that waited
	 * behind one fetch reuse its result instead of fetching again.
	 */
	public Location getLocation(Context context, int gpsTimeout, int networkTimeout,
			boolean fetchLastLocation, boolean forceNew) {
		// 先验证有效期内有无位置对象
		Location location = getRecentLocation(forceNew);
		if(location != null) {
			return location;
		}
		
		synchronized (LocationFinder.class) {
			// 加锁后再次验证
			location = getRecentLocation(forceNew);
			if(location != null) {
				return location;
			}
			
			// 然后再查询位置
			location = fetchLocation(context, gpsTimeout, networkTimeout, fetchLastLocation);
		}
		
		return location;
	}
	
}
