/*
 * An activity with no behavior beyond what AppCompatActivity provides.
 */
package com.myapp.mymoviereview;

import androidx.appcompat.app.AppCompatActivity;

public class VideoViewActivity extends AppCompatActivity {

}
