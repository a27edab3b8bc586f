/*
 * Drives RohanHome under Robolectric: its buttons and banner, the screens its buttons start, the
 * back press that shows other apps fetched from the local server, and remove-ads against the
 * in-process billing service. Each started screen is read from the shadow's queue of started
 * intents and then built from that intent, to check that it opens.
 */
package com.alsavex.videodownloaderhd.listvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavex.videodownloaderhd.Host;
import com.alsavex.videodownloaderhd.R;
import com.alsavex.videodownloaderhd.api.adapter.Environment2;
import com.alsavex.videodownloaderhd.fb.IHomeActivity;
import com.android.vending.billing.StoreBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // The banner is the AdView; visible means ads have not been removed.
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());

        home.findViewById(R.id.btVines).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from RohanHome's own intent gives the Home and Downloaded tab
        // titles.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Downloaded", tabs.getTabAt(1).getText());
    }

    @Test
    public void firstBackLeavesAndSecondShowsTheOtherAppsFromTheServer() throws Exception {
        RohanHome first = Robolectric.buildActivity(RohanHome.class).setup().get();
        // The first instance finishes on back; the second instance's back opens a dialog instead,
        // so some state carries over between the two instances.
        first.onBackPressed();
        assertTrue(first.isFinishing());

        final RohanHome home = Robolectric.buildActivity(RohanHome.class).setup().get();
        // appList is set when the Retrofit call returns on another thread; waiting for it makes
        // the dialog's list predictable.
        Host.waitUntil(() -> home.appList != null);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.custom_list);
        // Two rows: the server lists every app row except the one whose package matches the
        // package name sent.
        assertEquals(2, list.getAdapter().getCount());
        // The cast succeeds and the text is set, so more_app_row's root view is itself the appName
        // TextView.
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Photo Editor", row.getText().toString());
    }

    @Test
    public void btFacebookOpensTheFacebookScreen() {
        RohanHome home = Robolectric.buildActivity(RohanHome.class).setup().get();
        home.findViewById(R.id.btFacebook).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(IHomeActivity.class.getName(), next.getComponent().getClassName());
        // setup only shows that the Facebook screen opens without throwing.
        Robolectric.buildActivity(IHomeActivity.class, next).setup();
    }

    @Test
    public void removeAdsIsUnpaidUntilAPaidResultArrives() {
        // Binds the billing service before RohanHome is created so that its bind connects; the
        // recorded token-1 can be consumed exactly once.
        StoreBillingService store = Host.startStore();
        store.addPurchase("token-1");
        RohanHome home = Robolectric.buildActivity(RohanHome.class).setup().get();
        // Idling lets the service-connection callback reach RohanHome before the button is used.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btRemoveAds).performClick();
        Button buy = ShadowDialog.getLatestDialog().findViewById(R.id.btRemoveAds);
        // The billing service answers every buy request as unavailable, so the purchase stays
        // unpaid and the banner stays.
        buy.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        assertFalse(RohanHome.getRemoveAds(home));

        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"" + Environment2.PAC1 + "\",\"purchaseToken\":\"token-1\"}");
        // Simulates the store's answer: response code 0 and purchase data whose productId is PAC1
        // and whose token is token-1.
        home.onActivityResult(Environment2.REMOVE_ADS, Activity.RESULT_OK, paid);
        assertEquals("Remove Ads successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        // The answer 8 means token-1 is gone: RohanHome already consumed it while handling the
        // result, and the service gives 8 for a token it no longer holds.
        assertEquals("consumed", 8, store.consumePurchase(3, home.getPackageName(), "token-1"));

        // A new RohanHome opens with the banner gone, so the paid state persists across instances.
        RohanHome next = Robolectric.buildActivity(RohanHome.class).setup().get();
        assertEquals(View.GONE, next.findViewById(R.id.adView).getVisibility());
        // With the count at 1, the next press makes it 2, where MainActivityTest shows
        // MainActivity staying. Here it finishes, because ads are removed.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putInt(MainActivity.Show_interstitial, 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
