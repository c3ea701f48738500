/*
 * Shows the activity_all_ar layout when the activity is created and does nothing else.
 */
package com.mj.learnnumper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class All_ar extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_ar);
    }
}
