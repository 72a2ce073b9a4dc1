// Stand-in for the Baidu Map SDK's MyLocationData: the device's own location as the map shows it.
package com.baidu.mapapi.map;

/**
 * Accuracy and direction are dropped, so no accuracy circle or heading is drawn.
 */
public class MyLocationData {
	final double latitude;
	final double longitude;

	MyLocationData(Builder b) {
		latitude = b.latitude;
		longitude = b.longitude;
	}

	public static class Builder {
		double latitude;
		double longitude;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
