/*
 * Shows a feed picture at full size, pinch-zoomable, with its message under it. Extras: "imageUrl"
 * and "message" (an empty message hides the text).
 */
package com.myapp.mymoviereview.newversion.feed;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jsibbold.zoomage.ZoomageView;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.app.BaseActivity;

public class ViewFullImageActivity extends BaseActivity {
    ZoomageView ivImage;
    TextView tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_full_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists only after setSupportActionBar has run, so this call must stay
        // after it; the up arrow it turns on is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        ivImage = findViewById(R.id.iv_image);
        tvMessage = findViewById(R.id.tv_message);

        // DiskCacheStrategy.ALL keeps both the downloaded original and the resized image on disk,
        // so reopening the same picture is served from the cache.
        Glide.with(ViewFullImageActivity.this)
                .load(getIntent().getStringExtra("imageUrl"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivImage);

        // getStringExtra gives null when no "message" extra was passed, so a missing message is
        // treated like an empty one.
        String message = getIntent().getStringExtra("message");
        if (message != null && !message.equals("")) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Returning false for any other item leaves its handling to the rest of the menu chain.
        return false;
    }
}
