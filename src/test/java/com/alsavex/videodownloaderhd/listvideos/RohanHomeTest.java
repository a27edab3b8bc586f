package com.alsavex.videodownloaderhd.listvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavex.videodownloaderhd.Host;
import com.alsavex.videodownloaderhd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RohanHomeTest {

    @Before
    public void startServer() {
        Host.startServer();
    }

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

    @Test
    public void firstBackLeavesAndSecondShowsTheOtherAppsFromTheServer() throws Exception {
        RohanHome first = Robolectric.buildActivity(RohanHome.class).setup().get();
        first.onBackPressed();
        assertTrue(first.isFinishing());

        final RohanHome home = Robolectric.buildActivity(RohanHome.class).setup().get();
        Host.waitUntil(() -> home.appList != null);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.custom_list);
        assertEquals(2, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Photo Editor", row.getText().toString());
    }
}
