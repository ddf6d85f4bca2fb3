/*
 * Tracks movement on a map: a location service broadcasts position, distance and speed, and the
 * receiver here extends the route line, moves a marker, keeps the camera on the latest fix and
 * shows the distance in the user's unit. When the distance reaches a set limit, tracking stops and
 * a rewarded video ad is shown. The reward handler adds the distance to a running total, credits a
 * fixed amount, writes both to Firebase with an ads-history entry, and restarts the service. A
 * Firebase listener seeds the total, the amount and the current distance from the saved record.
 * The start, pause and stop buttons start or stop the service and announce the change by
 * text-to-speech.
 */
package com.peldeto.change;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldeto.change.MODELS.ModelAdsHistory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as its own map callback, so onMapReady fills map, and as the text-to-speech init listener,
 * so each new engine calls onInit, which speaks whatever textToSpeech holds at that moment.
 */
public class Map_acticity extends AppCompatActivity implements OnMapReadyCallback, TextToSpeech.OnInitListener {
    private GoogleMap map;
    RelativeLayout layoutStart, layoutPause, layoutStop;
    ImageView back;
    AlertDialog.Builder builder;
    private AlertDialog speedDialog;
    /**
     * Stays null until the first location broadcast creates it; later broadcasts animate it to the
     * new fix.
     */
    private Marker marker = null;
    private MapView mapView;
    /**
     * currentDistance is in the user's unit, miles or kilometres, as shown on screen, while
     * totalDistanceCovered is kept in kilometres; currentAmount grows by the per-ad rate on each
     * reward.
     */
    private double totalDistanceCovered = 0, currentDistance = 0, currentAmount = 0;
    /**
     * Phrase that onInit speaks; it must be set before speakText creates the engine.
     */
    private String textToSpeech = "Activity Start";
    private LinearLayout layoutTwoButton;
    private DatabaseReference referenceCurrent, referenceAdsHistory;
    private ValueEventListener totalListener;
    private TextToSpeech tts;
    BroadcastReceiver broadcastReceiver;
    private TextView tvShowDistance, tvDistanceUnit;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * pathPoint holds only the two ends of one segment, currentLocPoly the previous fix, and
     * rectOptions every point added so far.
     */
    ArrayList<LatLng> pathPoint = new ArrayList<>();
    LatLng currentLocPoly = null;
    PolylineOptions rectOptions = new PolylineOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_map_acticity);
        FirebaseApp.initializeApp(this);
        MobileAds.initialize(this, getString(R.string.ads_app_id));
        // Both references sit under the signed-in user's id, so a user must be signed in before
        // this screen opens; total_values holds one ModelDistanceInfo and ads_history a list of
        // pushed entries.
        referenceCurrent = FirebaseDatabase.getInstance().getReference("other_data")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("total_values");
        referenceAdsHistory = FirebaseDatabase.getInstance().getReference("other_data")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("ads_history");
        // init must come first because it binds the views that the Firebase listener and the
        // receiver write to; initAds runs before initBroadCast because the receiver uses the ad
        // object once the limit is reached.
        init(savedInstanceState);
        initFirebaseTotal();
        initAds();
        setListener();
        initBroadCast();
        // The first speakText announces the start once the engine is ready; the voice-data check
        // uses request code 1, which onActivityResult matches.
        speakText();
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, 1);
        Toast.makeText(Map_acticity.this, "Started!", Toast.LENGTH_SHORT).show();
    }

    private void initBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocationService.BROADCAST_ACTION);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Keeps at most two decimals and drops trailing zeros: 3.456 gives "3.46" and 2.0
                // gives "2".
                final DecimalFormat decimalFormat = new DecimalFormat("#.##");
                if (intent.getAction().equals(LocationService.BROADCAST_ACTION)) {
                    double lat = intent.getDoubleExtra("Latitude", 0);
                    double lng = intent.getDoubleExtra("Longitude", 0);
                    // The extra replaces currentDistance rather than adding to it, so the field
                    // holds whatever the service has counted.
                    currentDistance = intent.getDoubleExtra("distance", 0);
                    float speed = intent.getFloatExtra("speed", 0);
                    // one warning at a time, not one per update
                    if (speed > 15 && (speedDialog == null || !speedDialog.isShowing())) {
                        speedDialog = builder.create();
                        speedDialog.setTitle("You are exceeding speed limit");
                        speedDialog.show();
                    }
                    // Each fix first extends the route line; the marker is placed at the first fix
                    // and slid toward each later one.
                    LatLng latLng = new LatLng(lat, lng);
                    createPolyGone(latLng);
                    if (marker == null) {
                        marker = map.addMarker(new MarkerOptions().position(latLng).title("Me"));
                    } else {
                        animateMarker(marker, latLng, false);
                    }
                    // The camera follows every fix at zoom 20, facing north, tilted 25 degrees.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(20f)
                            .bearing(0f)
                            .tilt(25f)
                            .build();
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    // Both branches show the value unchanged and differ only in the limit test;
                    // for example, 3.2 miles becomes 5.12 km before it is compared with the
                    // kilometre limit.
                    if (SharedPreferencesManager.getUnit(Map_acticity.this).equalsIgnoreCase("Miles")) {
                        tvShowDistance.setText(decimalFormat.format(currentDistance));
                        // miles converted to kilometres for the limit check
                        if ((currentDistance * 1.6) >= KeyConstants.DISTANCE_DEF_KM) {
                            // Tracking stops as soon as the limit is reached; only the reward
                            // callback restarts the service, so if no ad is loaded the service
                            // stays stopped until startService runs again.
                            stopServiceLoc();
                            if (mRewardedVideoAd.isLoaded()) {
                                mRewardedVideoAd.show();
                                Toast.makeText(Map_acticity.this, "Watch now and get paid", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(Map_acticity.this, "Please Check Your Net", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        tvShowDistance.setText(decimalFormat.format(currentDistance));
                        // Kilometres are compared with the limit directly.
                        if (currentDistance >= KeyConstants.DISTANCE_DEF_KM) {
                            stopServiceLoc();
                            if (mRewardedVideoAd.isLoaded()) {
                                mRewardedVideoAd.show();
                                Toast.makeText(Map_acticity.this, "Watch now and get paid", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(Map_acticity.this, "Please Check Your Net", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }

        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Joins the previous fix to this one; the first call only records the fix, since there is
     * nothing to join yet. rectOptions is never cleared, so by the third fix it holds A, B, B, C
     * and each call adds a new polyline along the whole path so far; pathPoint is cleared so it
     * carries just one pair at a time.
     */
    private void createPolyGone(LatLng latLng) {
        if (currentLocPoly != null) {
            pathPoint.add(currentLocPoly);
            pathPoint.add(latLng);
            rectOptions.addAll(pathPoint);
            rectOptions.width(5);
            rectOptions.color(Color.BLUE);
            map.addPolyline(rectOptions);
            pathPoint.clear();
        }
        currentLocPoly = latLng;
    }

    private void stopServiceLoc() {
        Intent intent = new Intent(Map_acticity.this, LocationService.class);
        stopService(intent);
    }

    private void startService() {
        Intent intent = new Intent(Map_acticity.this, LocationService.class);
        startService(intent);
    }

    /**
     * Requests the next ad with the rewarded unit id; it is called at setup, after a close, after
     * a reward and after a failed load, so a new request follows whenever the last ad is spent or
     * missing.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.ads_rewarded_id),
                new AdRequest.Builder().build());
    }

    /**
     * The listener methods only log, except close, reward and failed load, which all request a new
     * ad; the first ad is requested at the end of setup.
     */
    private void initAds() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(Map_acticity.this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("ads_distance_closed", "true");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.d("ads_distance_closed", "true");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.d("ads_distance_closed", "true");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                loadRewardedVideoAd();
                Log.d("ads_distance_closed", "true");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // A fresh ad is requested first, then the reward is applied in order: the finished
                // distance joins the total, the amount grows, and only then is currentDistance
                // zeroed, so none of it is lost. In miles, 3.2 adds 5.12 km to the total.
                loadRewardedVideoAd();
                // the total is kept in kilometres, like the saved current distance
                totalDistanceCovered += SharedPreferencesManager.getUnit(Map_acticity.this).equalsIgnoreCase("Miles") ? currentDistance * 1.6 : currentDistance;
                currentAmount += KeyConstants.RATE_PER_AD;
                currentDistance = 0;
                tvShowDistance.setText("0.00");
                String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
                // Written after the reset, so the saved current distance is 0 and the unit is
                // always "Kilometers"; the same date string stamps the ads-history entry pushed
                // under a new key.
                referenceCurrent.setValue(new ModelDistanceInfo(currentDistance, totalDistanceCovered, currentAmount, date, "Kilometers", 0));
                referenceAdsHistory.push().setValue(new ModelAdsHistory(date, KeyConstants.RATE_PER_AD));
                // Tracking resumes for the next stretch toward the limit.
                startService();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.d("ads_distance_closed", "true");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.d("ads_status", "failed" + i);
                loadRewardedVideoAd();
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d("ads_distance_closed", "true");
            }
        });
        loadRewardedVideoAd();
    }

    private void initFirebaseTotal() {
        // The listener stays attached until onDestroy removes it, so it fires on every change to
        // total_values, including this screen's own writes.
        totalListener = referenceCurrent.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each zero check lets a saved value fill a field only while that field is still
                // 0, so the first snapshot seeds the session and later ones leave running values
                // alone. The saved current distance is in kilometres and is divided by 1.6 for
                // miles: 8 km shows as 5. A null snapshot leaves all values as they are.
                ModelDistanceInfo modelDistanceInfo = dataSnapshot.getValue(ModelDistanceInfo.class);
                final DecimalFormat decimalFormat = new DecimalFormat("#.##");
                if (SharedPreferencesManager.getUnit(Map_acticity.this).equalsIgnoreCase("Miles")) {
                    if (modelDistanceInfo != null) {
                        if (totalDistanceCovered == 0)
                            totalDistanceCovered = modelDistanceInfo.getTotalDistance();
                        if (currentAmount == 0)
                            currentAmount = modelDistanceInfo.getAmount();
                        if (currentDistance == 0) {
                            currentDistance = (modelDistanceInfo.getCurrentDistance()) / 1.6;
                            tvShowDistance.setText(decimalFormat.format(currentDistance));
                        }
                        Log.d("firebase_total", modelDistanceInfo.getTotalDistance() + " --");
                    } else
                        Log.d("firebase_total", "null->map");
                } else {
                    if (modelDistanceInfo != null) {
                        if (totalDistanceCovered == 0)
                            totalDistanceCovered = modelDistanceInfo.getTotalDistance();
                        if (currentAmount == 0)
                            currentAmount = modelDistanceInfo.getAmount();
                        if (currentDistance == 0) {
                            currentDistance = (modelDistanceInfo.getCurrentDistance());
                            tvShowDistance.setText(decimalFormat.format(currentDistance));
                        }
                        Log.d("firebase_total", modelDistanceInfo.getTotalDistance() + " --");
                    } else
                        Log.d("firebase_total", "null->map");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("firebase_total", "canceled");
            }
        });
    }

    /**
     * Start and pause swap which controls are visible, set the phrase before speakText so the new
     * engine speaks it, and start or stop the location service; stop asks for confirmation first,
     * while back leaves without asking.
     */
    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStopAlert();
            }
        });
        layoutStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTwoButton.setVisibility(View.GONE);
                layoutPause.setVisibility(View.VISIBLE);
                textToSpeech = "Activity Resumed";
                speakText();
                startService();
            }
        });
        layoutPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutPause.setVisibility(View.GONE);
                layoutTwoButton.setVisibility(View.VISIBLE);
                textToSpeech = "Activity Paused";
                speakText();
                stopServiceLoc();
            }
        });
    }

    /**
     * mapView.onCreate gets the saved state before getMapAsync is called; the unit label reads the
     * preference once, when the screen is created.
     */
    private void init(Bundle savedInstanceState) {
        builder = new AlertDialog.Builder(this);
        back = findViewById(R.id.back);
        mapView = findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        layoutPause = findViewById(R.id.layoutPause);
        layoutStart = findViewById(R.id.layoutPlay);
        layoutStop = findViewById(R.id.layoutStop);
        layoutTwoButton = findViewById(R.id.layoutTwoButton);
        mapView.getMapAsync(this);
        tvShowDistance = findViewById(R.id.tvTxt2);
        tvDistanceUnit = findViewById(R.id.tvTxt3);
        tvDistanceUnit.setText("Distance(" + SharedPreferencesManager.getUnit(this) + ")");

    }

    /**
     * If neither fine nor coarse location is granted, fine location is requested and the
     * my-location layer is left off; setMyLocationEnabled is reached only when one of the two is
     * granted.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setMyLocationButtonEnabled(true);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        map.setMyLocationEnabled(true);
    }

    @Override
    public void onResume() {
        // MapView and the ad object need the activity's lifecycle calls passed on; the same
        // pattern follows in onPause, onDestroy and onLowMemory.
        mapView.onResume();
        mRewardedVideoAd.resume(Map_acticity.this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With currentDistance at 0, the listener's zero check lets the next snapshot fill it
        // again, and the next broadcast overwrites it in any case.
        currentDistance = 0;
        mRewardedVideoAd.pause(Map_acticity.this);
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(Map_acticity.this);
        // Detaching the listener and the receiver stops either one from calling back into a
        // destroyed screen; the receiver is checked for null as only initBroadCast sets it.
        referenceCurrent.removeEventListener(totalListener);
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Yes speaks "Activity Stopped" and finishes the screen without calling stopServiceLoc itself;
     * No or a tap outside only closes the dialog.
     */
    private void showStopAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Map_acticity.this);
        builder.setMessage("Are you sure you want to Stop?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                textToSpeech = "Activity Stopped";
                speakText();
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Each call makes a new engine, and speech happens only in onInit once that engine is ready;
     * onInit also sets the language again.
     */
    public void speakText() {
        // the engine before is let go; each one holds a connection to the speech service
        if (tts != null)
            tts.shutdown();
        tts = new TextToSpeech(this, Map_acticity.this);
        tts.setLanguage(Locale.US);
    }

    /**
     * Request code 1 is the voice-data check from onCreate. When the data is present, a new engine
     * replaces the old one and its onInit speaks the current phrase; otherwise the user is sent to
     * install voice data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                if (tts != null)
                    tts.shutdown();
                tts = new TextToSpeech(this, this);
            } else {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }

    /**
     * Speaks only when initialisation succeeded and US English is usable. On Lollipop and later, a
     * named local male voice is chosen first, with quality 400 and latency 200 passed to the Voice
     * constructor. QUEUE_ADD places the phrase after anything already queued on this engine.
     */
    @Override
    public void onInit(int status) {
        Log.d("text_to_", status + "");
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("text_to_", "This Language is not supported");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Set<String> features = new HashSet<>();
                    features.add("male");
                    Voice voice = new Voice("en-us-x-sfg#male_2-local", new Locale("en", "US"), 400, 200, true, features);
                    tts.setVoice(voice);
                }
                tts.speak(textToSpeech, TextToSpeech.QUEUE_ADD, null);
            }
        } else
            Log.e("text_to_", "Initilization Failed!");

    }


    /**
     * Slides the marker from its current position to toPosition over 9 seconds by linear
     * interpolation, one step every 16 ms. The start passes through the screen projection and
     * back, so it lands on a whole pixel. At 4500 ms t is 0.5 and the marker sits halfway. Once t
     * reaches 1 the loop ends and visibility is set from hideMarker.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition, final boolean hideMarker) {
        // Created on the main thread, where the receiver also runs, so every step runs there.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = map.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 9000;
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }
}
