/*
 * Drives MainMainActivity under Robolectric with synthetic accelerometer events and checks the
 * angle and level texts, the vibration and the settings button. Each test writes settings through
 * SPUtil into the same "spiritlevel" preferences the activity reads, then calls pause().resume()
 * so that onResume reloads them.
 */
package com.ixleto.spiritlevel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.ixleto.spiritlevel.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MainMainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SPUtil spUtil = new SPUtil(context, "spiritlevel");
    private final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ActivityController<MainMainActivity> controller;

    private MainMainActivity start() {
        // This must come before setup. Without a sensor, onResume registers no listener and the
        // sent events reach nothing.
        shadowOf(sensorManager).addSensor(sensor);
        controller = Robolectric.buildActivity(MainMainActivity.class).setup();
        return controller.get();
    }

    // A reading tilted by the given angles (degrees) about the phone's x and y axes.
    private String show(double degreesX, double degreesY) {
        // Builds a unit gravity vector whose x and y parts are the sines of the tilts, so the
        // activity's atan2 returns those angles exactly. For example, 10.3° and -3.4° read back as
        // 10.3 and -3.4; the 9.81 scaling does not change the angles.
        float x = (float) Math.sin(Math.toRadians(degreesX));
        float y = (float) Math.sin(Math.toRadians(degreesY));
        float z = (float) Math.sqrt(1 - x * x - y * y);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{x * 9.81f, y * 9.81f, z * 9.81f}).setTimestamp(1).build());
        return text(R.id.tv_angle_x) + " " + text(R.id.tv_angle_y) + " " + text(R.id.tv_level);
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private long vibrated() {
        return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void flatIsLevelAndVibratesOnlyWithVibrationOn() {
        start();
        assertEquals("X: 0° Y: 0° 水平", show(0, 0));
        // Vibration is off by default, so becoming level on the first reading does not vibrate.
        assertEquals(0, vibrated());

        spUtil.setShake(true);
        controller.pause().resume();
        // The tilted reading first clears isLevel. The next flat reading is then a new change into
        // level and vibrates for 100 ms.
        show(20, 0);
        show(0, 0);
        assertEquals(100, vibrated());
    }

    @Test
    public void tiltShowsAnglesInChosenPrecision() {
        start();
        assertEquals("X: 10° Y: -3° 不水平", show(10.3, -3.4));
        spUtil.setGaojingdu(true);
        controller.pause().resume();
        assertEquals("X: 10.3° Y: -3.4° 不水平", show(10.3, -3.4));
    }

    @Test
    public void levelNeedsBothAnglesWithinTheStoredErrorRange() {
        spUtil.setGaojingdu(true);
        start();
        // 0.19° shows as 0.2° yet is within the 0.2° limit, while 0.21° shows the same text but
        // fails the check.
        assertEquals("X: 0.2° Y: 0.0° 水平", show(0.19, 0));
        assertEquals("X: 0.2° Y: 0.0° 不水平", show(0.21, 0));
        assertEquals("X: 0.0° Y: -0.2° 不水平", show(0, -0.21));
        // Index 2 widens the limit to (2 + 1) × 0.2 = 0.6°, so -0.21° passes and 0.7° does not.
        spUtil.setWucha(2);
        controller.pause().resume();
        assertEquals("X: 0.0° Y: -0.2° 水平", show(0, -0.21));
        assertEquals("X: 0.7° Y: 0.0° 不水平", show(0.7, 0));
    }

    @Test
    public void settingsControlOpensSettings() {
        MainMainActivity activity = start();
        activity.findViewById(R.id.btn_settings).performClick();
        MySplashActivityTest.assertStarted(activity, SettingsActivity.class);
    }
}
