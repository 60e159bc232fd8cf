package com.obretix.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.obretix.app.activity.WelcomeActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTestCase {

    /** The splash shows the image global/coopen names, then opens the home page. */
    @Test
    public void welcomeShowsCoopenImage() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        final ImageView img = (ImageView) welcome.findViewById(R.id.welcome_img);
        waitUntil(() -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(1, 1) == 0xffff8839);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(welcome.isFinishing());
        nextStarted(HomeActivity.class);
    }
}
