package com.beltevia.simplecircuit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.beltevia.greenfoot.Kertas;

/**
 * Shows the circuit: a Kertas holding a Latar, running while the activity is resumed.
 */
public class MainActivity extends AppCompatActivity {
    // id produk aplikasi ini di Play billing
    public static String inappid = "simplecircuit_noads";
    public static String subappid = "simplecircuit_noads_subscription";

    private Kertas kertas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kertas = new Kertas(this);
        Latar latar = new Latar();
        // The world must be on the Kertas before prepare, because the pieces load their images
        // through it.
        kertas.setWorld(latar);
        latar.prepare();
        setContentView(kertas);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Frames run only between onResume and onPause, so a hidden activity never acts its world.
        kertas.resume();
    }

    @Override
    protected void onPause() {
        // Before super.onPause, so no frame runs after the world's onPause.
        kertas.pause();
        super.onPause();
    }
}
