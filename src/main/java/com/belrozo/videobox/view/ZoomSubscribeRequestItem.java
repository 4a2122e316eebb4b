package com.belrozo.videobox.view;

/**
 * A contact request of the request list (SubscribeRequestHolder); callers only hold it.
 */
public class ZoomSubscribeRequestItem {
}
