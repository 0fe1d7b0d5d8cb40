/*
 * Activity that only sets movie_details as its content view and adds no state or behaviour of its
 * own.
 */
package com.example.exoplayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MovieDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_details);

    }
}
