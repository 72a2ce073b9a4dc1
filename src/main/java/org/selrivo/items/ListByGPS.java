/*
 * A place with its name, address, coordinates and distance, all held as text that defaults to
 * empty strings.
 */
package org.selrivo.items;

/** A place near a GPS position, as ListByGPSCreator reads it back. */
public class ListByGPS {
	public String idx = "";
	public String name = "";
	public String address = "";
	public String latitude = "";
	public String longitude = "";
	public String distance = "";
}
