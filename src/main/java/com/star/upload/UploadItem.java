/*
 * One queued upload: its file path, size in bytes, last reported percent and display kind.
 */
package com.star.upload;

public class UploadItem
{
	public String path = "";
	public long size = 0;
	public long uploaded = 0;
	public String kind = "image";	// Image or Card
}
