/*
 * Turns accelerometer and magnetometer readings into a rotation of an arrow image that points from
 * the user toward the vehicle. start registers for both sensors, and stop removes the listener.
 * Each onSensorChanged call smooths the new reading into the shared gravity or geomagnetic array.
 * Once both locations are set and a rotation matrix can be built, it computes a true-north heading
 * minus the bearing to the target. It then animates the arrow from the previous heading to the new
 * one, so no rotation happens until setLocations has supplied both locations.
 */
package com.bosch.myspin.disconnected.launcher.mainmenu.vehiclefinder;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Compass to guide user to vehicle
 */
class VehicleCompass implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private ImageView arrowView;

    /**
     * Smoothed sensor vectors written by onSensorChanged; both start at zero, so early readings
     * are pulled away from zero only gradually by the filter.
     */
    private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];

    private float heading;
    private Location location, target;
    /**
     * Angle the last animation ended at; it becomes the start angle of the next one so consecutive
     * rotations join without a jump.
     */
    private float previousHeading;

    VehicleCompass(Context context) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    private void rotateArrow() {
        if (arrowView == null) {
            Log.w("MySpin:VehicleCompass", "arrow view is not set");
            return;
        }

        // Both angles are negated so the arrow turns against the device heading; the pivot is the
        // centre of the view (0.5 of its own width and height).
        Animation arrowAnimation = new RotateAnimation(-previousHeading, -heading,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        previousHeading = heading;

        arrowAnimation.setDuration(500);
        arrowAnimation.setRepeatCount(0);
        // Keeps the arrow at its end angle after the 500 ms animation instead of snapping back to
        // its unrotated image.
        arrowAnimation.setFillAfter(true);
        arrowView.startAnimation(arrowAnimation);
    }

    /**
     * Set view to rotate
     * @param arrow view to rotate
     */
    void setArrowView(ImageView arrow) {
        arrowView = arrow;
    }

    /**
     * Set user and vehicle locations
     * @param location current location of the user
     * @param target vehicle location
     */
    void setLocations(Location location, Location target) {
        this.location = location;
        this.target = target;
    }

    /**
     * Registers for accelerometer and magnetic field updates
     */
    public void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Unregisters from sensor updates
     */
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // Low-pass weight: each new reading contributes 3%, e.g. a gravity component of 0
            // receiving a reading of 9.8 becomes 0.97*0 + 0.03*9.8 = 0.294.
            final float alpha = 0.97f;

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
                gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
                gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                geomagnetic[0] = alpha * geomagnetic[0] + (1 - alpha) * event.values[0];
                geomagnetic[1] = alpha * geomagnetic[1] + (1 - alpha) * event.values[1];
                geomagnetic[2] = alpha * geomagnetic[2] + (1 - alpha) * event.values[2];
            }

            // getRotationMatrix fills both matrices, but only R is read afterwards.
            float R[] = new float[9];
            float I[] = new float[9];

            // getRotationMatrix returns false when the vectors cannot give an orientation, e.g.
            // while the filtered values are still near zero, and then the arrow is left unchanged.
            if (location != null && target != null && SensorManager.getRotationMatrix(R, I, gravity, geomagnetic)) {
                float azimuth = location.bearingTo(target);

                GeomagneticField geomagneticField = new GeomagneticField(
                        (float) location.getLatitude(),
                        (float) location.getLongitude(),
                        0.0f,
                        System.currentTimeMillis()
                );

                float orientation[] = new float[3];

                // orientation[0] is the azimuth around the vertical axis in radians, converted to
                // degrees on the next line.
                SensorManager.getOrientation(R, orientation);
                heading = (float) Math.toDegrees(orientation[0]);

                heading +=  geomagneticField.getDeclination(); // converts magnetic north into true north

                heading = (heading - azimuth);
                // Shifts the difference up by 360 before taking the remainder, e.g. heading 10 and
                // bearing 100 give -90, then (-90 + 360) % 360 = 270.
                heading = (heading + 360) % 360;
                rotateArrow();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }
}
