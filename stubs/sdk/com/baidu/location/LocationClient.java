// Stand-in for the Baidu Location SDK's LocationClient (no registry serves that SDK). The fixes
// come from the host's android.location.LocationManager: the GPS provider when the option opens
// it, and the network provider. start() asks for updates every scan span and hands on the last
// known fix; requestLocation() hands on the last known fix again. Listeners run on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A scan span under 1000 ms, 0 included, goes to the host as it is, so updates keep coming as
 * often as the provider sends them, where Baidu's client locates only once for such a span; a
 * provider that fails is skipped silently, with no error fix handed to the listeners.
 */
public class LocationClient {
	private final LocationManager manager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener hostListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		for (String provider : providers()) {
			try {
				manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, hostListener,
						Looper.getMainLooper());
			} catch (RuntimeException e) {
				// the host has no such provider or grants no location permission: no fixes from it
			}
		}
		requestLocation();
	}

	public void stop() {
		started = false;
		manager.removeUpdates(hostListener);
	}

	public void requestLocation() {
		if (!started)
			return;
		Location last = null;
		for (String provider : providers()) {
			try {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime()))
					last = l;
			} catch (RuntimeException e) {
				// as in start()
			}
		}
		final Location fix = last;
		if (fix != null)
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					deliver(fix);
				}
			});
	}

	private List<String> providers() {
		List<String> list = new ArrayList<String>();
		if (option.openGps)
			list.add(LocationManager.GPS_PROVIDER);
		list.add(LocationManager.NETWORK_PROVIDER);
		return list;
	}

	private void deliver(Location location) {
		if (!started)
			return;
		BDLocation fix = new BDLocation();
		fix.setLatitude(location.getLatitude());
		fix.setLongitude(location.getLongitude());
		fix.setRadius(location.getAccuracy());
		fix.setDirection(location.getBearing());
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(fix);
	}
}
