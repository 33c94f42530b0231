// Stand-in for Google Play services (not served here): an image given by its URL (not kept: nothing here
// shows it).
package com.google.android.gms.common.images;

import android.net.Uri;

public class WebImage {
    public WebImage(Uri url) {
    }
}
