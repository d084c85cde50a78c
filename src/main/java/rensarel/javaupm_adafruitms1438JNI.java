/*
 * Declares the static native entry points for the motor controller: constant getters, two
 * constructors, a destructor and the device operations. The native library is loaded when this
 * class is initialized. The first read of any constant in the enum-like classes or the constants
 * interface therefore triggers the load. Instance operations take the raw pointer followed by the
 * Java wrapper.
 */
package rensarel;

public class javaupm_adafruitms1438JNI {
  public final static native int ADAFRUITMS1438_I2C_BUS_get();
  public final static native int ADAFRUITMS1438_DEFAULT_I2C_ADDR_get();
  public final static native int AdafruitMS1438_DIR_NONE_get();
  public final static native int AdafruitMS1438_DIR_CW_get();
  public final static native int AdafruitMS1438_DIR_CCW_get();
  public final static native int AdafruitMS1438_MOTOR_M1_get();
  public final static native int AdafruitMS1438_MOTOR_M2_get();
  public final static native int AdafruitMS1438_MOTOR_M3_get();
  public final static native int AdafruitMS1438_MOTOR_M4_get();
  public final static native int AdafruitMS1438_STEPMOTOR_M12_get();
  public final static native int AdafruitMS1438_STEPMOTOR_M34_get();
  /**
   * Both constructor entries return the new native object's address as a long; they differ only in
   * whether an address argument is passed.
   */
  public final static native long new_AdafruitMS1438__SWIG_0(int jarg1, short jarg2);
  public final static native long new_AdafruitMS1438__SWIG_1(int jarg1);
  public final static native void delete_AdafruitMS1438(long jarg1);
  /**
   * Passing the wrapper next to its pointer keeps the wrapper reachable during the call, so its
   * finalizer cannot free the native object while the call is running.
   */
  public final static native long AdafruitMS1438_getMillis(long jarg1, AdafruitMS1438 jarg1_, int jarg2);
  public final static native void AdafruitMS1438_initClock(long jarg1, AdafruitMS1438 jarg1_, int jarg2);
  public final static native void AdafruitMS1438_setPWMPeriod(long jarg1, AdafruitMS1438 jarg1_, float jarg2);
  public final static native void AdafruitMS1438_enableMotor(long jarg1, AdafruitMS1438 jarg1_, int jarg2);
  public final static native void AdafruitMS1438_disableMotor(long jarg1, AdafruitMS1438 jarg1_, int jarg2);
  public final static native void AdafruitMS1438_enableStepper(long jarg1, AdafruitMS1438 jarg1_, int jarg2);
  public final static native void AdafruitMS1438_disableStepper(long jarg1, AdafruitMS1438 jarg1_, int jarg2);
  public final static native void AdafruitMS1438_setMotorSpeed(long jarg1, AdafruitMS1438 jarg1_, int jarg2, int jarg3);
  public final static native void AdafruitMS1438_setStepperSpeed(long jarg1, AdafruitMS1438 jarg1_, int jarg2, int jarg3);
  public final static native void AdafruitMS1438_setMotorDirection(long jarg1, AdafruitMS1438 jarg1_, int jarg2, int jarg3);
  public final static native void AdafruitMS1438_setStepperDirection(long jarg1, AdafruitMS1438 jarg1_, int jarg2, int jarg3);
  public final static native void AdafruitMS1438_stepConfig(long jarg1, AdafruitMS1438 jarg1_, int jarg2, long jarg3);
  public final static native void AdafruitMS1438_stepperSteps(long jarg1, AdafruitMS1438 jarg1_, int jarg2, long jarg3);

  static {
    try {
        // The library is looked up by base name on java.library.path and mapped to the platform's
        // file naming.
        System.loadLibrary("javaupm_adafruitms1438");
    } catch (UnsatisfiedLinkError e) {
      System.err.println("Native code library failed to load. \n" + e);
      // A failed load ends the whole JVM with status 1 instead of throwing, so no caller gets a
      // chance to recover.
      System.exit(1);
    }
  }
}
