/*
 * Shows the picture the caller left in its static bitmap ("from" is "feed_fragment" for
 * FeedsFragment and "feed" for FeedsActivity) as the square that will be kept. "Use" saves the
 * centre square as a JPEG file and returns its path as "imageURL" with "ReTake" "No"; "Retake"
 * returns "ReTake" "Yes" so the caller takes a new picture.
 */
package com.myapp.mymoviereview.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.newversion.feed.FeedsActivity;
import com.myapp.mymoviereview.newversion.feed.FeedsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCropActivity extends BaseActivity {
    ImageView ivImage;
    Button btnUse, btnRetake;
    TextView head;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        head = toolbar.findViewById(R.id.toolbar_title);
        head.setText("Crop");

        if ("feed".equals(getIntent().getStringExtra("from"))) {
            bitmap = FeedsActivity.bitmap;
        } else {
            bitmap = FeedsFragment.bitmap;
        }

        ivImage = findViewById(R.id.iv_image);
        btnUse = findViewById(R.id.btn_use);
        btnRetake = findViewById(R.id.btn_retake);

        // A square view with centre crop shows exactly the part "Use" keeps.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ivImage.getLayoutParams().height = displayMetrics.widthPixels;
        ivImage.setImageBitmap(bitmap);

        btnUse.setOnClickListener(v -> {
            try {
                File file = saveCentreSquare();
                Intent intent = new Intent();
                intent.putExtra("imageURL", file.getAbsolutePath());
                intent.putExtra("ReTake", "No");
                setResult(RESULT_OK, intent);
                finish();
            } catch (IOException e) {
                Toast.makeText(ImageCropActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
            }
        });

        btnRetake.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("ReTake", "Yes");
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private File saveCentreSquare() throws IOException {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        String imageFileName = "CROP_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File file = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
