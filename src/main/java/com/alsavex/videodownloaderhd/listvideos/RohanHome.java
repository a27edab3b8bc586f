/*
 * Acts as the app's start screen: it opens the two downloader screens, shows or hides a banner ad
 * based on a stored remove-ads flag, and sells that flag through the Play in-app billing service.
 * onCreate queues a fetch of a list of other apps, binds the billing service and loads the ad. The
 * app list is shown in a dialog on every second back press. A purchase runs from buyRemoveAds
 * through buyItem to onActivityResult, which stores the flag in default shared preferences, where
 * getRemoveAds reads it on the next start.
 */
package com.alsavex.videodownloaderhd.listvideos;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.alsavex.videodownloaderhd.R;
import com.alsavex.videodownloaderhd.api.adapter.CustomListAdapterDialog;
import com.alsavex.videodownloaderhd.api.adapter.Environment2;
import com.alsavex.videodownloaderhd.api.model.App;
import com.alsavex.videodownloaderhd.api.model.ResultDTO;
import com.alsavex.videodownloaderhd.api.service.ServiceBuilder;
import com.alsavex.videodownloaderhd.fb.IHomeActivity;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RohanHome extends Activity {
    final public static  String SHOW_OTHER_APP="SHOW_OTHER_APP";
    /**
     * Filled only by the network callback in onCreate, so it stays null until that succeeds, and
     * it is passed as is to the other-apps dialog.
     */
    List<App> appList;
    String packageName = "com.examplestudio.videodownloaderhd";
    public static final String REMOVE_ADS = "REMOVE_ADS";
    /**
     * Set on the main thread when the billing service binds and cleared on disconnect, so it is
     * null until binding completes; buyItem and onActivityResult use it inside try blocks.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rohan_home);
        Button btFbDownloader = findViewById(R.id.btFacebook);
        Button btVineDownloader = findViewById(R.id.btVines);
        Button btRemoveAds=findViewById(R.id.btRemoveAds);

        try {
            // The request is queued and returns at once, so onCreate goes on without waiting and
            // appList is filled later by the callback.
            Call<ResultDTO> call = ServiceBuilder.getService().getData(packageName);
            call.enqueue(new Callback<ResultDTO>() {
                @Override
                public void onResponse(Call<ResultDTO> call, Response<ResultDTO> response) {

                    ResultDTO resultDTO= response.body();
                    // error responses carry no body
                    if (resultDTO == null) {
                        Log.e("MyActivity", "loi roi--------");
                        return;
                    }
                    appList =resultDTO.getListApp();
                    Log.e("MyActivity", "success roi--------");

                }

                @Override
                public void onFailure(Call<ResultDTO> call, Throwable t) {
                    Log.e("MyActivity", "loi roi--------");
                }


            });
        }catch (Exception e){

        }

        btFbDownloader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(RohanHome.this, IHomeActivity.class);
                startActivity(intent);
            }
        });
        btVineDownloader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(RohanHome.this, MainActivity.class);
                startActivity(intent);
            }
        });
        btRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyRemoveAds();
            }
        });

        // The Play Store billing service is bound with an explicit package, which Android requires
        // for service intents; mServiceConn receives the result asynchronously.
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        adView=findViewById(R.id.adView);
            // The stored flag decides once per creation whether an ad is requested at all; a
            // purchase made later in this session hides the view in onActivityResult instead.
            if(getRemoveAds(this)){
                adView.setVisibility(View.GONE);
            }else {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setVisibility(View.VISIBLE);
            }
    }
    /**
     * Counts back presses across launches in default preferences under SHOW_OTHER_APP. Even counts
     * show the other-apps dialog and keep the activity open, while odd counts fall through to the
     * default back behaviour. For example, a stored 0 becomes 1 and the activity closes; on the
     * next visit 1 becomes 2 and the dialog appears instead.
     */
    public void ShowAppList(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int counterStart = prefs.getInt(SHOW_OTHER_APP, 0);
        SharedPreferences.Editor editor = prefs.edit();
        counterStart++;
        Log.i("LEVEL",""+counterStart);
        editor.putInt(SHOW_OTHER_APP, counterStart);
        editor.apply();
        if(counterStart%2==0) {
            showOtherStore(appList);
        }else {

            // Calls the superclass directly, because this class's own onBackPressed would re-enter
            // ShowAppList and count again.
            super.onBackPressed();
        }
    }

    /**
     * Builds a title-less dialog whose list is backed by CustomListAdapterDialog over the given
     * apps; requestWindowFeature comes before setContentView, as Dialog requires.
     */
    private void showOtherStore( List<App> appList) {

        final Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.more_app_main,
                null);
        ListView lv= view.findViewById(R.id.custom_list);
        CustomListAdapterDialog clad= new CustomListAdapterDialog(this, appList);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lv.setAdapter(clad);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The ad is paused before the press is counted, whether the activity then closes or the
        // dialog opens.
        if (adView != null) {
            adView.pause();
        }
        ShowAppList();

    }


    /**
     * Only opens a confirmation dialog; the purchase itself starts when that dialog's button calls
     * buyItem with Environment2.PAC1.
     */
    private void buyRemoveAds() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.buy_item, null);
        Button btRemoveAds = view.findViewById(R.id.btRemoveAds);
        btRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyItem(Environment2.PAC1);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    public void buyItem(String productId) {
        try {
            // Uses In-App Billing API version 3 with item type inapp and the product id as
            // developer payload; if mService is null or the bundle has no BUY_INTENT, the
            // exception is caught and only logged.
            Bundle buyIntentBundle = mService.getBuyIntent(3,"com.examplestudio.videodownloaderhd",productId,"inapp",productId);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // onActivityResult matches the request code Environment2.REMOVE_ADS to recognise this
            // purchase's result.
            startIntentSenderForResult(pendingIntent.getIntentSender(),Environment2.REMOVE_ADS, new Intent(),Integer.valueOf(0), Integer.valueOf(0),Integer.valueOf(0));
        } catch (Exception e){
            Log.i("vaoooooo-exception buy ",  " Failed to parse purchase data.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode ==Environment2.REMOVE_ADS) {
                // A missing RESPONSE_CODE defaults to 0, which the check below treats as success.
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                if (resultCode == RESULT_OK && responseCode == 0) {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    // Only the remove-ads product sets the flag, and the comparison ignores case.
                    if(sku.equalsIgnoreCase(Environment2.PAC1)) {
                        Toast.makeText(getApplicationContext(),"Remove Ads successfully!",Toast.LENGTH_LONG).show();
                        setRemoveAds(true);
                        adView.setVisibility(View.GONE);
                    }

                    // The purchase is consumed for any product id that reaches this point, so the
                    // same item can be bought again.
                    String purchaseToken = jo.getString("purchaseToken");
                    Log.i("vaooooooooo-Token ", "purchase received");
                    mService.consumePurchase(3, getPackageName(), purchaseToken);
                }
            }
        }catch (Exception e){
            Log.i("vaoooooo-exception ",  " Failed to parse purchase data.");
        }
    }

    /**
     * apply writes asynchronously; getRemoveAds reads the same key from the same default
     * preferences file.
     */
    public void setRemoveAds(boolean isRemoveAds){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(REMOVE_ADS, isRemoveAds);
        edit.apply();
    }

    /**
     * Static, so other screens can check the flag with any Context; returns false when nothing has
     * been stored.
     */
    public static boolean getRemoveAds(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(REMOVE_ADS,false);
    }

}
