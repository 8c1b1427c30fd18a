/*
 * Shows the terms text when the "head" extra is "Terms" and the privacy policy for any other
 * value, with a matching toolbar title; the up arrow and Back both close it.
 */
package com.myapp.mymoviereview;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.myapp.mymoviereview.app.BaseActivity;

public class Terms extends BaseActivity {
     TextView content,heading;
     String head;
     Toolbar toolbar_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        toolbar_main = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar_main);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        heading=toolbar_main.findViewById(R.id.heading);
        content=findViewById(R.id.content);
        head=getIntent().getStringExtra("head");
        // Exact, case-sensitive match: any other value, such as "terms", falls through to the
        // privacy policy.
        if(head.equals("Terms")==true){
            heading.setText("Terms and Conditions");
            content.setText(getResources().getString(R.string.terms));
        }
        else {
            heading.setText("Privacy Policy");
            content.setText((getResources().getString(R.string.privacypolicy)));
        }



    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;

        }
        return false;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
