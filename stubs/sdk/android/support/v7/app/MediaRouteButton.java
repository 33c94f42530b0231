// Stand-in for mediarouter-v7's MediaRouteButton (not served here): a plain image button whose image is
// the remote indicator.
package android.support.v7.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MediaRouteButton extends ImageButton {
    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemoteIndicatorDrawable(Drawable remoteIndicatorDrawable) {
        setImageDrawable(remoteIndicatorDrawable);
    }
}
