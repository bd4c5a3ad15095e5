// Stand-in for the DraraTix ad SDK (an ad service, not rebuilt): an offer as the API sends it, read by Gson:
// a web page (url), a picture (imageUrl) or a YouTube video (videoId).
package com.draratix.android.sdk.api.data;

import java.io.Serializable;

public class Offer implements Serializable
{
	private String id;
	private String url;
	private String imageUrl;
	private String videoId;
	private boolean showCloseButton;
	private boolean prosceniumCheck;

	public String getId() { return id; }
	public String getUrl() { return url; }
	public String getImageUrl() { return imageUrl; }
	public String getVideoId() { return videoId; }
	public boolean isShowCloseButton() { return showCloseButton; }
	public boolean isProsceniumCheck() { return prosceniumCheck; }
}
