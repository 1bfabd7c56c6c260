package com.draleren.expressnews.album;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The entry the router opens to pick photos: it hands its extras to the photo wall under the
 * wall's own names (pickNum, extra_pic_width/height, and a height worked out from
 * extra_pic_ratio when only the width is given) and returns the wall's result to its caller. A new post's pick
 * ("action_from" new_post, which the router opens without asking for a result) runs the wall in its crop mode, whose
 * crop result the wall itself hands on to the label editor.
 */
public class PhotoWallActivityWrapper extends AppCompatActivity {

    private static final int REQUEST_PHOTO_WALL = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent source = getIntent();
        Intent intent = new Intent(this, PhotoWallActivity.class);
        if (source.getExtras() != null) {
            intent.putExtras(source.getExtras());
        }
        int width = source.getIntExtra("extra_pic_width", 0);
        int height = source.getIntExtra("extra_pic_height", 0);
        float ratio = source.getFloatExtra("extra_pic_ratio", 0f);
        if (height <= 0 && width > 0 && ratio > 0) {
            height = Math.round(width / ratio);
        }
        intent.putExtra(PhotoWallActivity.PICK_NUM, source.getIntExtra("pickNum", 0));
        intent.putExtra(PhotoWallActivity.PIC_WIDTH, width);
        intent.putExtra(PhotoWallActivity.PIC_HEIGHT, height);
        if ("new_post".equals(source.getStringExtra(PhotoWallActivity.ACTION_FROM))) {
            // A new post's photo goes the wall's crop way: crop, then the label editor, then the post editor.
            intent.putExtra(PhotoWallActivity.ALBUM, PhotoWallActivity.ACTION_CROP);
        } else if (!source.hasExtra(PhotoWallActivity.ALBUM) && source.getBooleanExtra("extra_show_crop_ui", false)) {
            // The router asks for the crop screen under extra_show_crop_ui; the wall reads its mode from ALBUM.
            intent.putExtra(PhotoWallActivity.ALBUM, PhotoWallActivity.ACTION_CUSTOMER_CROP);
        }
        startActivityForResult(intent, REQUEST_PHOTO_WALL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO_WALL) {
            setResult(resultCode, data);
            finish();
        }
    }
}
