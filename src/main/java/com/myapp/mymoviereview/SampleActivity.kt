/*
 * Displays the activity_new_home_two layout as a plain screen, adding no behavior beyond inflating
 * it on creation.
 */
package com.myapp.mymoviereview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SampleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_home_two)
    }
}
