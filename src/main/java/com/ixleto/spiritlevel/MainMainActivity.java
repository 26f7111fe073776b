/*
 * Turns accelerometer readings into tilt angles about the phone's x and y axes, shows them, and
 * marks the device level when both angles stay within the stored tolerance. onResume reads the
 * settings from the "spiritlevel" preferences and registers the sensor listener, and onPause
 * removes the listener. Readings therefore arrive only while the screen is in front, and each one
 * uses the latest settings. A short vibration fires only on the change into level, which isLevel
 * tracks.
 */
package com.ixleto.spiritlevel;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.ixleto.spiritlevel.utils.SPUtil;

public class MainMainActivity extends Activity implements SensorEventListener {

    private SensorManager mSensorManager;
    private TextView mAngleXTV;
    private TextView mAngleYTV;
    private TextView mLevelTV;

    SPUtil spUtil;

    private boolean shake;
    private boolean gaojingdu;
    private double wucha;
    /**
     * Holds the previous reading's level state, so the vibration fires once each time the device
     * becomes level, not on every sensor event.
     */
    private boolean isLevel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAngleXTV = findViewById(R.id.tv_angle_x);
        mAngleYTV = findViewById(R.id.tv_angle_y);
        mLevelTV = findViewById(R.id.tv_level);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        spUtil = new SPUtil(this, "spiritlevel");

        findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainMainActivity.this, SettingsActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings may have changed while SettingsActivity was open.
        shake = spUtil.getShake();
        gaojingdu = spUtil.getGaojingdu();
        // The stored index i of the error range list means (i + 1) * 0.2 degrees.
        wucha = (spUtil.getWucha() + 1) * 0.2;
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device without an accelerometer no listener is registered, so the angle and level
        // texts are never updated.
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The angles of the phone's x and y axes against the horizontal plane.
        double angleX = Math.toDegrees(Math.atan2(x, Math.sqrt(y * y + z * z)));
        double angleY = Math.toDegrees(Math.atan2(y, Math.sqrt(x * x + z * z)));
        // With gaojingdu on, angles show one decimal, as in 10.3°; with it off they are rounded to
        // whole degrees, as in 10°.
        String format = gaojingdu ? "%.1f°" : "%.0f°";
        mAngleXTV.setText("X: " + String.format(format, angleX));
        mAngleYTV.setText("Y: " + String.format(format, angleY));

        // The check is inclusive on both axes. With the default wucha of 0.2, X at 0.19° with Y at
        // 0° is level, while X at 0.21° is not.
        boolean level = Math.abs(angleX) <= wucha && Math.abs(angleY) <= wucha;
        mLevelTV.setText(level ? "水平" : "不水平");
        if (level && !isLevel && shake) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
        }
        isLevel = level;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
