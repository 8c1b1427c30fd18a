/*
 * Shows the activity_pqffdetails layout as a screen with no further logic.
 */
package com.myapp.mymoviereview.pqff

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.myapp.mymoviereview.R

class PQFFActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android throws if the superclass onCreate is never called.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pqffdetails)
    }

}
