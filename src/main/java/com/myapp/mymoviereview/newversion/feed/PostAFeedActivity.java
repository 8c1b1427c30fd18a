/*
 * Posts a picture to the feed. It shows the cropped image named by the "imageURL" extra (a file
 * path) with a message field; "Post" stores a FeedItem under feed/<posting time in milliseconds>
 * with the image, the message and the user's name, id and picture, then closes with RESULT_OK.
 */
package com.myapp.mymoviereview.newversion.feed;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.app.BaseActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

public class PostAFeedActivity extends BaseActivity {
    ImageView ivImage;
    EditText edtMessage;
    Button btnPost;
    TextView head;
    String imageUrl;
    CommonFunctions commonFunctions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_a_feed);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        head = toolbar.findViewById(R.id.toolbar_title);
        head.setText("Post a Feed");
        commonFunctions = new CommonFunctions(PostAFeedActivity.this);

        imageUrl = getIntent().getStringExtra("imageURL");
        ivImage = findViewById(R.id.iv_image);
        edtMessage = findViewById(R.id.edt_message);
        btnPost = findViewById(R.id.btn_post);

        Glide.with(PostAFeedActivity.this)
                .load(imageUrl)
                .centerCrop()
                .into(ivImage);

        btnPost.setOnClickListener(v -> postFeed());
    }

    private void postFeed() {
        String time = String.valueOf(System.currentTimeMillis());
        // The stored profile image reads "Not Available" when there is none; the feed list shows
        // the name's first letter for an empty image instead.
        String userImage = commonFunctions.getUserProfileImage();
        if (userImage.equals("Not Available")) {
            userImage = "";
        }

        FeedItem feedItem = new FeedItem();
        feedItem.setFeedImage(imageUrl);
        feedItem.setMessage(edtMessage.getText().toString().trim());
        feedItem.setTime(time);
        feedItem.setUserId(commonFunctions.getUserId());
        feedItem.setUserName(commonFunctions.getUserName());
        feedItem.setUserImage(userImage);

        // The time is both the key and the item's time, which is how a post is found to delete it.
        DatabaseReference feedRef = FirebaseDatabase.getInstance().getReference().child("feed").child(time);
        feedRef.setValue(feedItem);

        Toast.makeText(PostAFeedActivity.this, "Posted", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK, getIntent());
        finish();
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
