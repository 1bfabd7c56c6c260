/*
 * Fills in the capture layout from a post and lists which pictures must load before the card image
 * is made. contentImage is set only in bindData, and getImageItems and createView return it as it
 * stands, so both see null until bindData has run.
 */
package kd;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.draleren.expressnews.photo.ImageCapture;
import com.draleren.expressnews.photo.ImageItem;
import com.mb.library.app.App;

import java.util.ArrayList;
import java.util.List;

import ca.com.belvonor.android.R;
import qrcode.QrCodeEncoder;

/**
 * The share card of a post: its first picture, title and author, and a QR code of the post's
 * share link (its own link when the post has no share info). Rendered off screen and saved as an
 * image (see ImageCapture).
 */
public class SharePhotoCard extends ImageCapture<PribeNex> {

    /**
     * Looked up in bindData; it is null before that.
     */
    private ImageView contentImage;

    public SharePhotoCard(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected boolean isValid(PribeNex post) {
        // getImageItems reads picture index 0 without a bounds check, so it needs a post that
        // passes this check.
        return post != null && post.getImages() != null && !post.getImages().isEmpty();
    }

    @Override
    protected List<ImageItem> getImageItems(PribeNex post) {
        List<ImageItem> list = new ArrayList<>();
        // Only the first picture is used, and it is left out when its URL is empty.
        if (!TextUtils.isEmpty(post.getImages().get(0).getUrl())) {
            list.add(new ImageItem(post.getImages().get(0).getUrl(), contentImage));
        }
        // The avatar is added only when the post has an author with a non-empty avatar URL.
        if (post.getAuthor() != null && !TextUtils.isEmpty(post.getAuthor().getAvatar())) {
            list.add(new ImageItem(post.getAuthor().getAvatar(), (ImageView) contentView.findViewById(R.id.avatar)));
        }
        return list;
    }

    @Override
    protected void bindData(PribeNex post) {
        contentImage = contentView.findViewById(R.id.content_image);
        ((TextView) contentView.findViewById(R.id.title)).setText(post.getTitle());
        ((TextView) contentView.findViewById(R.id.user_name)).setText(post.getAuthor() != null ? post.getAuthor().getName() : "");

        // Uses the share link when it is present and non-empty, and otherwise the post's own URL;
        // when both are empty, no QR code is drawn.
        String link = post.getShare() != null && !TextUtils.isEmpty(post.getShare().getLink())
                ? post.getShare().getLink() : post.getUrl();
        ImageView qrImage = contentView.findViewById(R.id.qr_image);
        if (!TextUtils.isEmpty(link)) {
            // Uses the view's measured width, or 64dp when it has not been measured yet; at
            // density 3.0 that fallback is 192 px.
            int size = qrImage.getMeasuredWidth() > 0 ? qrImage.getMeasuredWidth() : Math.round(App.density * 64.0F);
            // The bitmap's side is double the size (the shift turns 64 into 128). A null result
            // leaves the image view as it was.
            Bitmap qrCode = QrCodeEncoder.createQrCode(link, size << 1, size << 1, 0);
            if (qrCode != null) {
                qrImage.setImageBitmap(qrCode);
            }
        }
    }

    @Override
    public View getContentView() {
        // The capture covers only the card_view child, not the whole inflated layout.
        return contentView.findViewById(R.id.card_view);
    }

    @Override
    protected int getLayoutId(PribeNex post) {
        // Every post uses the same layout.
        return R.layout.post_share_capture;
    }

    @Override
    public View createView() {
        return contentImage;
    }
}
