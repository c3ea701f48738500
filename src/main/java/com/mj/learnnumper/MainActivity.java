/*
 * Start screen: counts launches in shared preferences, sizes the two language-choice images to the
 * screen, and opens the matching learning screen on a tap. On back it either exits or, once enough
 * launches are recorded and no rating was given, first asks for a store rating.
 */
package com.mj.learnnumper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class MainActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Static, so it outlives a single instance; reset to 0 in each onCreate and checked in
     * onResume, where a value of 1 makes the screen finish as it returns.
     */
    private static int finishOnResume = 0;


    @Override
    public void onBackPressed() {
        // launchCount holds the launch count read before this launch was recorded. It is 0 on the
        // very first launch, and then back exits without any prompt.
        if(AdConfig.launchCount==0) {
            finish();
        }
        else {
            SharedPreferences ad = getSharedPreferences("all", Context.MODE_PRIVATE);
            int loginCount = ad.getInt("login", 0);
            // The rating dialog appears on back from the launch where at least three earlier
            // launches were recorded, until the rating link has been opened. Otherwise back
            // simply exits.
            if (loginCount >= 3 && ad.getInt("rete_set", 0) == 0) {
                // "Rate" opens the store app page and falls back to the web page when no app
                // handles the market: link; it does not finish, so back must be pressed again to
                // leave.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("نحتاج لدعمكم بتقييم خمس نجوم لتشجيعنا بتقديم المزيد من التطبيقات لتعليم الاطفال \n عند التقييم لن تظهر هذه الرسالة مره اخرى ");
                dialog.setNegativeButton("ذكرني لاحقا", (dialogInterface, which) -> finish());
                dialog.setPositiveButton("تقييم", (dialogInterface, which) -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }


                    // Storing rete_set as 1 keeps the dialog from appearing on any later back
                    // press.
                    getSharedPreferences("all", Context.MODE_PRIVATE).edit().putInt("rete_set", 1).apply();
                    AdConfig.adClickCount = 1;
                    Toast.makeText(this, "شكرا لك", Toast.LENGTH_LONG).show();
                });
                dialog.show();

            } else {
                finish();

            }


        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        finishOnResume = 0;

        ImageView enNumper = findViewById(R.id.ennumper);
        ImageView arNumper = findViewById(R.id.arnumper);

        // Each image gets a third of the screen width and half its height; a 1080×1920 screen
        // gives 360×960 px, with 10 px margins on every side.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x / 3;
        int height = size.y / 2;


        // Reads the stored count first, then writes count + 1. On the first launch launchCount is
        // 0 and the stored value becomes 1.
        AdConfig.launchCount = getSharedPreferences("all", MODE_PRIVATE).getInt("login", 0);
        getSharedPreferences("all", MODE_PRIVATE).edit().putInt("login", AdConfig.launchCount + 1).apply();


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(10, 10, 10, 10);

        // Set the layout params to the view
        enNumper.setLayoutParams(params);
        arNumper.setLayoutParams(params);




    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {

        if (finishOnResume == 1) {
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {


        super.onStart();
    }



    /**
     * Both launchers take a View, which fits the signature Android needs for onClick handlers
     * named in a layout.
     */
    public void textar(View view) {
        Intent myIntent = new Intent(this, Arnupmer.class);
        this.startActivity(myIntent);
    }

    public void texten(View view) {
        Intent myIntent = new Intent(this, En_mumper.class);
        this.startActivity(myIntent);
    }


}
