/*
 * Runs as a foreground service that turns GPS fixes into distance travelled, saves running totals
 * to a per-user Firebase node and broadcasts position and distance within the app's own package.
 * onCreate first subscribes to the stored totals, seeding each counter from the database only
 * while that counter is still zero, then posts an ongoing notification and enters the foreground.
 * onStart (reached through onStartCommand) requests GPS updates, and each non-null fix goes
 * through MyLocationListener into calculateDistance, which adds the step, writes the database and
 * sends the broadcast. onDestroy detaches both the database listener and the location listener.
 */
package com.peldeto.change;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LocationService extends Service {

    /**
     * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    /**
     * Action of the broadcast sent after each measured step between fixes.
     */
    public final static String BROADCAST_ACTION = "location_broad";

    /**
     * One intent is reused for every broadcast, and its extras are overwritten on each fix.
     */
    Intent locationIntent;
    public LocationManager locationManager;
    public MyLocationListener listener;

    private DatabaseReference referenceCurrent;
    private ValueEventListener totalListener;

    /**
     * Kept in miles or kilometres to match the unit setting; it is seeded from the database's
     * kilometre value, divided by 1.6 in miles mode.
     */
    private double dailyWalkedDistance=0;
    /**
     * Stored total from the database, set once while zero; fixes never change it, and each write
     * adds the session distance on top.
     */
    private double totalDistanceCovered = 0;

    //distance work
    private double currentDistance = 0;
    /**
     * Loaded from the database and written back unchanged with every update.
     */
    private double currentAmount = 0;
    /**
     * Current distance in km as loaded, subtracted when writing the total so it is not counted
     * twice: stored total 10 and current 2 give currentDistance 2 and check 2; after 0.5 km the
     * total written is 10 + 2.5 - 2 = 10.5.
     */
    private double currentDistanceCheck = 0;

    /**
     * Previous fix; it stays null until the first fix, which only sets it.
     */
    private LatLng currentLatLng = null;

    //location recording
    private Date lastLocDate = null;

    /**
     * Suffix for test-record keys, giving testData0, testData1 and so on; it restarts at 0 for
     * each service instance.
     */
    int testDataIndex = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        locationIntent = new Intent(BROADCAST_ACTION);
        // Limits delivery of the broadcast to receivers in this app's package.
        locationIntent.setPackage(getPackageName());

        // Called before any fix arrives so the counters can be seeded; getUid is called on the
        // current user, so a signed-in user is needed here.
        initFirebaseTotal();

        //foreground service stuff
        Intent ii = new Intent(this, Map_acticity.class);
        // Tapping the notification reuses an existing Map_acticity and clears activities above it
        // rather than stacking a new one.
        ii.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, ii, 0);

        String NOTIFICATION_CHANNEL_ID = "";
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so below that no channel is created.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = createNotificationChannel(notificationManager);
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        builder.setOngoing(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentText("Distance Tracking");
        builder.setContentIntent(pendingIntent);
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);

        Notification notification = builder.build();
        // Id 123 identifies the ongoing notification, which stopForeground(true) in onDestroy
        // removes.
        startForeground(123, notification);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation calls onStart, which is where location updates are requested;
        // without this call the service would run with no location listener.
        super.onStartCommand(intent, flags, startId);
        // Sticky, so the system recreates the service after killing it, possibly with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        //gets called as soon as service starts.

        //create location manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //get permission and set listener
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without either location permission, no updates are requested and listener stays
            // null, while the service and its notification keep running.
            return;
        }
        // A second start replaces the listener, so the one before stops first.
        if (listener != null)
            locationManager.removeUpdates(listener);
        listener = new MyLocationListener();

        //request gps updates every 4 seconds or 7 meters
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 4000, 7, listener);

    }

    @RequiresApi(26)
    private String createNotificationChannel(NotificationManager notificationManager){
        String channelId = "my_service_channelid";
        String channelName = "My Foreground Service";
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        // Replaces the HIGH from the constructor before registration, so the channel is created at
        // low importance.
        channel.setImportance(NotificationManager.IMPORTANCE_LOW);
        // Keeps the notification's content hidden on a secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("STOP_SERVICE", "DONE");
        currentDistance = 0;
        // Stops Firebase callbacks so no more seeding happens for this instance.
        referenceCurrent.removeEventListener(totalListener);
        // the listener is only registered when a location permission was granted
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        stopForeground(true);
    }

    /**
     * Passes each non-null fix to calculateDistance and shows a toast when GPS is turned on or
     * off.
     */
    public class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            Log.d("onLocationChanged_",loc+" ---");
            if(loc != null){
                calculateDistance(loc);
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
            Toast.makeText(getApplicationContext(), "Gps Disabled", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(getApplicationContext(), "Gps Enabled", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    //calculate distance

    private void calculateDistance(Location loc){
        // Timestamp stored with each record, formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String currentDateTime = sdf.format(Calendar.getInstance().getTime()); // current date and time

        //calculate distance if the previous location is not null
        if(currentLatLng!=null){

            float[] distanceArray = new float[1];
            // distanceBetween writes the distance in metres into distanceArray[0].
            Location.distanceBetween(currentLatLng.latitude,currentLatLng.longitude,loc.getLatitude(),loc.getLongitude(),distanceArray);
            // The unit is read on every fix, so changing it mid-session adds later steps to the
            // same counters in the other unit.
            if(SharedPreferencesManager.getUnit(LocationService.this).equalsIgnoreCase("Miles")){
                // 1609 metres per mile: a step of 804.5 m adds 0.5.
                currentDistance+=distanceArray[0]/1609;
                dailyWalkedDistance+=distanceArray[0]/1609;
                // The database always gets kilometres: 0.5 miles becomes 0.8 km, and the total is
                // stored total + 0.8 - currentDistanceCheck.
                referenceCurrent.setValue(new ModelDistanceInfo(currentDistance*1.6, totalDistanceCovered + currentDistance*1.6 - currentDistanceCheck,currentAmount,currentDateTime,"Kilometers",dailyWalkedDistance*1.6));
                //broadcast the position and distance
                locationIntent.putExtra("Latitude", currentLatLng.latitude);
                locationIntent.putExtra("Longitude", currentLatLng.longitude);
                // The distance broadcast is in the preferred unit, here miles; the latitude and
                // longitude sent belong to the previous fix, since currentLatLng is updated only
                // at the end.
                locationIntent.putExtra("distance",currentDistance);
                locationIntent.putExtra("speed",loc.getSpeed());
                sendBroadcast(locationIntent);
            }else{
                // Kilometres: a step of 250 m adds 0.25.
                currentDistance+=distanceArray[0]/1000;
                dailyWalkedDistance+=distanceArray[0]/1000;
                referenceCurrent.setValue(new ModelDistanceInfo(currentDistance, totalDistanceCovered + currentDistance - currentDistanceCheck,currentAmount,currentDateTime,"Kilometers",dailyWalkedDistance));
                //broadcast the position and distance
                locationIntent.putExtra("Latitude", currentLatLng.latitude);
                locationIntent.putExtra("Longitude", currentLatLng.longitude);
                locationIntent.putExtra("distance",currentDistance);
                locationIntent.putExtra("speed",loc.getSpeed());
                // Sends the previous fix's position with the distance and speed in kilometre mode.
                sendBroadcast(locationIntent);
            }


            //save a test record of each step to shared preferences
            String testData = currentLatLng.latitude+","+currentLatLng.longitude+"  "+loc.getLatitude()+","+loc.getLongitude()+"  "+distanceArray[0]+" Meters";
            // Each step is stored as previous fix, new fix and the metres between them.
            SharedPreferencesManager.saveTestData(LocationService.this,"testData"+(testDataIndex++),testData);
            // Logs the current distance times 1000, which is metres in kilometre mode.
            Log.d("show_ads",String.valueOf(currentDistance*1000));
        }

        // Set after the step is measured, so the next fix is measured from this one.
        currentLatLng = new LatLng(loc.getLatitude(),loc.getLongitude());
    }



    //Firebase

    //get the current and total amount and distance
    private void initFirebaseTotal(){
        // Path other_data/<uid>/total_values holds the user's stored totals.
        referenceCurrent = FirebaseDatabase.getInstance().getReference("other_data").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("total_values");

        // Listens for every change until the service is destroyed, not once; the zero checks stop
        // later updates from resetting the counters.
        totalListener = referenceCurrent.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // getValue gives null when the node does not exist yet, which leaves every counter
                // at zero.
                ModelDistanceInfo modelDistanceInfo = dataSnapshot.getValue(ModelDistanceInfo.class);
                if(SharedPreferencesManager.getUnit(LocationService.this).equalsIgnoreCase("Miles")){
                    if(modelDistanceInfo != null){
                        if(totalDistanceCovered==0){
                            totalDistanceCovered = modelDistanceInfo.getTotalDistance();
                        }
                        if(currentAmount==0){
                            currentAmount = modelDistanceInfo.getAmount();
                        }
                        if (currentDistance==0){
                            // The database holds kilometres, so 3.2 km seeds 2 miles, while the
                            // check keeps 3.2 because it is subtracted from kilometre totals.
                            currentDistance = modelDistanceInfo.getCurrentDistance()/1.6;
                            currentDistanceCheck = modelDistanceInfo.getCurrentDistance();
                        }
                        if (dailyWalkedDistance==0){
                            dailyWalkedDistance = modelDistanceInfo.getDailyDistance()/1.6;
                        }
                        Log.d("firebase_total",modelDistanceInfo.getTotalDistance()+" --");
                    }else {
                        Log.d("firebase_total","null->map");
                    }
                }else{
                    if(modelDistanceInfo != null){
                        if(totalDistanceCovered==0){
                            totalDistanceCovered = modelDistanceInfo.getTotalDistance();
                        }
                        if(currentAmount==0){
                            currentAmount = modelDistanceInfo.getAmount();
                        }
                        if (currentDistance==0){
                            // Kilometre mode seeds the counter with the stored value as is.
                            currentDistance = modelDistanceInfo.getCurrentDistance();
                            currentDistanceCheck = modelDistanceInfo.getCurrentDistance();
                        }
                        if (dailyWalkedDistance==0){
                            dailyWalkedDistance = modelDistanceInfo.getDailyDistance();
                        }
                        Log.d("firebase_total",modelDistanceInfo.getTotalDistance()+" --");
                    }else {
                        Log.d("firebase_total","null->map");
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Errors are only logged, and the counters keep their current values.
                Log.d("firebase_total","canceled");
            }
        });
    }

}
