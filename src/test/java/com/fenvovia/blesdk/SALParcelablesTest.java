/*
 * Sends each Parcelable result and settings class through an Android Parcel and compares every
 * instance field by reflection. filled gives the primitive fields distinct values from one counter
 * and fills the existing byte arrays and nested stamps in place. throughParcel writes, rewinds and
 * reads back through the class's CREATOR. assertSame then walks the same fields of both objects,
 * recursing into lists and nested objects.
 */
package com.fenvovia.blesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SALParcelablesTest {
    /**
     * The counter is shared by every object filled in one test, so fields that are read back in
     * the wrong order show up as wrong values.
     */
    private int next = 0;

    /** Gives every field its own value, nested date and time stamps and the byte pattern included. */
    private <T> T filled(T object) throws IllegalAccessException {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (type == int.class) {
                field.setInt(object, ++next);
            } else if (type == long.class) {
                // With the counter at 6, a long gets 100007, a following double gets 8.25 and a
                // float gets 9.5. The fractional parts would be lost if a value were parcelled as
                // an integer.
                field.setLong(object, 100000L + ++next);
            } else if (type == double.class) {
                field.setDouble(object, ++next + 0.25);
            } else if (type == float.class) {
                field.setFloat(object, ++next + 0.5f);
            } else if (type == byte[].class) {
                // This needs the array the constructor allocated, and its length is kept. The byte
                // cast wraps, so a counter of 300 stores 44.
                byte[] pattern = (byte[]) field.get(object);
                for (int i = 0; i < pattern.length; i++) {
                    pattern[i] = (byte) ++next;
                }
            } else if (type == SALTimeStamp.class || type == SALDateStamp.class) {
                // Fills the stamp object the field already holds, continuing the same counter.
                filled(field.get(object));
            }
        }
        return object;
    }

    /**
     * Compares values, not identity. Non-static fields of types other than primitives, byte
     * arrays, lists, stamps and Parcelables are not compared.
     */
    private static void assertSame(Object expected, Object actual) throws IllegalAccessException {
        for (Field field : expected.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("headerVersion")) {
                continue; // the header version, set by the parser, is not parcelled
            }
            field.setAccessible(true);
            Object want = field.get(expected);
            Object got = field.get(actual);
            String name = expected.getClass().getSimpleName() + "." + field.getName();
            if (field.getType().isPrimitive()) {
                assertEquals(name, want, got);
            } else if (want instanceof byte[]) {
                assertArrayEquals(name, (byte[]) want, (byte[]) got);
            } else if (want instanceof List) {
                // Lists must match in size, then each element is compared recursively.
                assertEquals(name, ((List<?>) want).size(), ((List<?>) got).size());
                for (int i = 0; i < ((List<?>) want).size(); i++) {
                    assertSame(((List<?>) want).get(i), ((List<?>) got).get(i));
                }
            } else if (want instanceof SALTimeStamp || want instanceof SALDateStamp || want instanceof Parcelable) {
                assertSame(want, got);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T throughParcel(T value) throws Exception {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // The read must start from the beginning; without the rewind, createFromParcel would read
        // past the written data.
        parcel.setDataPosition(0);
        // CREATOR is looked up as a public static field; getField throws if the class has none.
        Parcelable.Creator<T> creator = (Parcelable.Creator<T>) value.getClass().getField("CREATOR").get(null);
        T back = creator.createFromParcel(parcel);
        // Equal size and position mean the reader consumed exactly what the writer produced, no
        // fewer and no more bytes.
        assertEquals(value.getClass().getSimpleName() + " read all it wrote", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return back;
    }

    @Test
    public void everyResultAndSettingComesBackFromAParcelAsItWent() throws Exception {
        SALTimeDate time = filled(new SALTimeDate());
        time.setDateFormat(SALTimeDate.FORMAT_MMMDD); // the only field whose setter allows no other value
        SALVibraSetting pattern = new SALVibraSetting();
        // This second vibration setting gets its pattern through the setter rather than by
        // reflection.
        pattern.setVibraPattern(SALVibraSetting.PATTERN_4);
        // The workout is built through its add methods, with one header and two records, so list
        // comparison covers more than one element.
        SALDynamicWorkoutInfo workout = new SALDynamicWorkoutInfo();
        workout.addHeaderInfo(filled(new SALWorkoutHeader()));
        workout.addWorkoutRecord(filled(new SALWorkoutRecord()));
        workout.addWorkoutRecord(filled(new SALWorkoutRecord()));
        Parcelable[] values = {filled(new SALActivityAlertSetting()), filled(new SALCalibration()),
                filled(new SALConnectionSetting()), filled(new SALDayLightDetectSetting()),
                filled(new SALNightLightDetectSetting()), filled(new SALLightCoefficient()), filled(new SALLightDataPoint()),
                filled(new SALSleepDatabase()), filled(new SALSleepSetting()), filled(new SALStatisticalDataHeader()),
                filled(new SALStatisticalDataPoint()), time, filled(new SALUserProfile()),
                filled(new SALVibraSetting()), pattern, filled(new SALWakeupSetting()), filled(new SALWeightInfo()),
                filled(new SALWorkoutHeader()), filled(new SALWorkoutInfo()), filled(new SALWorkoutRecord()),
                filled(new SALWorkoutSetting()), filled(new SALWorkoutStopInfo()), workout};
        for (Parcelable value : values) {
            assertSame(value, throughParcel(value));
        }
    }
}
