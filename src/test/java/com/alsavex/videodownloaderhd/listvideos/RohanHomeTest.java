package com.alsavex.videodownloaderhd.listvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.alsavex.videodownloaderhd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RohanHomeTest {

    @Test
    public void opensWithButtonsAndBannerAndBtVinesOpensVideoScreen() {
        RohanHome home = Robolectric.buildActivity(RohanHome.class).setup().get();
        assertNotNull(home.findViewById(R.id.btFacebook));
        assertNotNull(home.findViewById(R.id.btRemoveAds));
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());

        home.findViewById(R.id.btVines).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Downloaded", tabs.getTabAt(1).getText());
    }
}
