// Stand-in for the BGAPhotoPicker library (image preview): shows one picture, from a file or a URL; a tap closes it.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class BGAPhotoPreviewActivity extends Activity {
    public static final String EXTRA_SAVE_IMG_DIR = "EXTRA_SAVE_IMG_DIR";
    public static final String EXTRA_PHOTO_PATH = "EXTRA_PHOTO_PATH";

    private ImageView imageView;

    public static Intent newIntent(Context context, File saveImgDir, String photoPath) {
        Intent intent = new Intent(context, BGAPhotoPreviewActivity.class);
        intent.putExtra(EXTRA_SAVE_IMG_DIR, saveImgDir);
        intent.putExtra(EXTRA_PHOTO_PATH, photoPath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);

        String path = getIntent().getStringExtra(EXTRA_PHOTO_PATH);
        if (path == null || path.length() == 0) {
            return;
        }
        String local = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        if (local != null && !local.contains("://") && new File(local).isFile()) {
            imageView.setImageBitmap(decode(local));
        } else {
            Glide.with(this).load(path).into(imageView);
        }
    }

    private Bitmap decode(String file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opts);
        int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        while (max > 0 && Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= max) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(file, opts);
    }
}
