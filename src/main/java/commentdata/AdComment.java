package commentdata;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A row of a comment list that shows a native ad (type 8) instead of a comment.
 */
public class AdComment extends CommentNode {

    private NativeAd nativeAd;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
