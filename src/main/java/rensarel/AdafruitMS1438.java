/*
 * Wraps a native motor-controller object that is held as a raw pointer, and exposes its operations
 * as Java methods. Each method forwards three things to a static native method in
 * javaupm_adafruitms1438JNI: the pointer, the wrapper itself, and the int codes of the three
 * enum-like constant classes. Each constant class reads its numeric values from native code when
 * it is initialized, and swigToEnum maps an int back to a constant. A public constructor creates a
 * new native object that the wrapper owns. delete frees that object at most once and sets the
 * pointer to zero, and finalize calls delete.
 */
package rensarel;

public class AdafruitMS1438 {

    /**
     * Movement direction constants
     */
    public static final class DIRECTION_T {
        /**
         * Each constant takes its int from a native getter when the class is initialized, so the
         * numbering is set by native code and not by declaration order.
         */
        public static final DIRECTION_T DIR_NONE = new DIRECTION_T("DIR_NONE", javaupm_adafruitms1438JNI.AdafruitMS1438_DIR_NONE_get());
        public static final DIRECTION_T DIR_CW = new DIRECTION_T("DIR_CW", javaupm_adafruitms1438JNI.AdafruitMS1438_DIR_CW_get());
        public static final DIRECTION_T DIR_CCW = new DIRECTION_T("DIR_CCW", javaupm_adafruitms1438JNI.AdafruitMS1438_DIR_CCW_get());

        public final int swigValue() {
            return swigValue;
        }

        public String toString() {
            return swigName;
        }

        /**
         * This turns a native int back into its constant. It first tries the value as an index
         * into swigValues, then scans every constant. For example, with native values 0, 1 and 2,
         * swigToEnum(2) returns DIR_CCW through the index shortcut, while 7 matches nothing and
         * throws IllegalArgumentException.
         */
        public static DIRECTION_T swigToEnum(int swigValue) {
            // The range checks come before the array access, so a negative or too-large value
            // falls through to the scan instead of throwing ArrayIndexOutOfBoundsException.
            if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
                return swigValues[swigValue];
            for (int i = 0; i < swigValues.length; i++)
                if (swigValues[i].swigValue == swigValue)
                    return swigValues[i];
            throw new IllegalArgumentException("No enum " + DIRECTION_T.class + " with value " + swigValue);
        }

        /**
         * Each constructor leaves swigNext one past its own value, so a constant built from a name
         * alone would take the next number after the previous constant. The constants declared
         * here all pass an explicit value.
         */
        private DIRECTION_T(String swigName) {
            this.swigName = swigName;
            this.swigValue = swigNext++;
        }

        private DIRECTION_T(String swigName, int swigValue) {
            this.swigName = swigName;
            this.swigValue = swigValue;
            swigNext = swigValue+1;
        }

        private DIRECTION_T(String swigName, DIRECTION_T swigEnum) {
            this.swigName = swigName;
            this.swigValue = swigEnum.swigValue;
            swigNext = this.swigValue+1;
        }

        /**
         * The index shortcut in swigToEnum only hits when this array order matches the values.
         * Static initializers run in textual order, so the constants already exist when the array
         * is built.
         */
        private static DIRECTION_T[] swigValues = { DIR_NONE, DIR_CW, DIR_CCW };
        private static int swigNext = 0;
        private final int swigValue;
        private final String swigName;
    }

    /**
     * DC motors constants
     */
    public static final class DCMOTORS_T {
        /**
         * This class follows the same pattern as DIRECTION_T, with four constants whose values are
         * read from native code.
         */
        public static final DCMOTORS_T MOTOR_M1 = new DCMOTORS_T("MOTOR_M1", javaupm_adafruitms1438JNI.AdafruitMS1438_MOTOR_M1_get());
        public static final DCMOTORS_T MOTOR_M2 = new DCMOTORS_T("MOTOR_M2", javaupm_adafruitms1438JNI.AdafruitMS1438_MOTOR_M2_get());
        public static final DCMOTORS_T MOTOR_M3 = new DCMOTORS_T("MOTOR_M3", javaupm_adafruitms1438JNI.AdafruitMS1438_MOTOR_M3_get());
        public static final DCMOTORS_T MOTOR_M4 = new DCMOTORS_T("MOTOR_M4", javaupm_adafruitms1438JNI.AdafruitMS1438_MOTOR_M4_get());

        public final int swigValue() {
            return swigValue;
        }

        public String toString() {
            return swigName;
        }

        /**
         * The lookup works like DIRECTION_T.swigToEnum: the index shortcut is tried first, then a
         * linear scan, and an unmatched value throws IllegalArgumentException.
         */
        public static DCMOTORS_T swigToEnum(int swigValue) {
            if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
                return swigValues[swigValue];
            for (int i = 0; i < swigValues.length; i++)
                if (swigValues[i].swigValue == swigValue)
                    return swigValues[i];
            throw new IllegalArgumentException("No enum " + DCMOTORS_T.class + " with value " + swigValue);
        }

        private DCMOTORS_T(String swigName) {
            this.swigName = swigName;
            this.swigValue = swigNext++;
        }

        private DCMOTORS_T(String swigName, int swigValue) {
            this.swigName = swigName;
            this.swigValue = swigValue;
            swigNext = swigValue+1;
        }

        private DCMOTORS_T(String swigName, DCMOTORS_T swigEnum) {
            this.swigName = swigName;
            this.swigValue = swigEnum.swigValue;
            swigNext = this.swigValue+1;
        }

        private static DCMOTORS_T[] swigValues = { MOTOR_M1, MOTOR_M2, MOTOR_M3, MOTOR_M4 };
        private static int swigNext = 0;
        private final int swigValue;
        private final String swigName;
    }

    /**
     * Step motor constants
     */
    public static final class STEPMOTORS_T {
        /**
         * This class follows the same pattern, with two constants whose values come from native
         * getters.
         */
        public static final STEPMOTORS_T STEPMOTOR_M12 = new STEPMOTORS_T("STEPMOTOR_M12", javaupm_adafruitms1438JNI.AdafruitMS1438_STEPMOTOR_M12_get());
        public static final STEPMOTORS_T STEPMOTOR_M34 = new STEPMOTORS_T("STEPMOTOR_M34", javaupm_adafruitms1438JNI.AdafruitMS1438_STEPMOTOR_M34_get());

        public final int swigValue() {
            return swigValue;
        }

        public String toString() {
            return swigName;
        }

        public static STEPMOTORS_T swigToEnum(int swigValue) {
            if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
                return swigValues[swigValue];
            for (int i = 0; i < swigValues.length; i++)
                if (swigValues[i].swigValue == swigValue)
                    return swigValues[i];
            throw new IllegalArgumentException("No enum " + STEPMOTORS_T.class + " with value " + swigValue);
        }

        private STEPMOTORS_T(String swigName) {
            this.swigName = swigName;
            this.swigValue = swigNext++;
        }

        private STEPMOTORS_T(String swigName, int swigValue) {
            this.swigName = swigName;
            this.swigValue = swigValue;
            swigNext = swigValue+1;
        }

        private STEPMOTORS_T(String swigName, STEPMOTORS_T swigEnum) {
            this.swigName = swigName;
            this.swigValue = swigEnum.swigValue;
            swigNext = this.swigValue+1;
        }

        private static STEPMOTORS_T[] swigValues = { STEPMOTOR_M12, STEPMOTOR_M34 };
        private static int swigNext = 0;
        private final int swigValue;
        private final String swigName;
    }

    /**
     * Address of the native object, stored as a long; 0 means there is no object or it has been
     * deleted.
     */
    private long swigCPtr;
    /**
     * True only while this wrapper is responsible for freeing the native object.
     */
    protected boolean swigCMemOwn;

    /**
     * Wraps an existing native pointer as given; the ownership flag decides whether delete will
     * free it.
     */
    protected AdafruitMS1438(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * A null wrapper maps to pointer 0, so native code receives 0 rather than Java throwing
     * NullPointerException.
     */
    protected static long getCPtr(AdafruitMS1438 obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * If delete was never called, this releases an owned native object when the garbage collector
     * reclaims the wrapper; delete's checks make a repeat call do nothing.
     */
    protected void finalize() {
        delete();
    }

    /**
     * Synchronized so that an explicit delete and a finalizer run cannot both reach the native
     * free.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                // The flag is cleared before the native free, so any later call skips the free
                // even if this one fails partway.
                swigCMemOwn = false;
                javaupm_adafruitms1438JNI.delete_AdafruitMS1438(swigCPtr);
            }
            // The pointer is zeroed even when the object was not owned, so the wrapper stops
            // referring to memory it does not control.
            swigCPtr = 0;
        }
    }

    /**
     * Creates an owned native object on the given bus, passing the address as a short.
     */
    public AdafruitMS1438(int bus, short address)  {
        this(javaupm_adafruitms1438JNI.new_AdafruitMS1438__SWIG_0(bus, address), true);
    }

    /**
     * Only the bus is passed here, so the native constructor chooses the address.
     */
    public AdafruitMS1438(int bus)  {
        this(javaupm_adafruitms1438JNI.new_AdafruitMS1438__SWIG_1(bus), true);
    }

    /**
     * Every method from here on turns its constant argument into an int with swigValue(), so a
     * null argument throws NullPointerException before native code runs.
     */
    public long getMillis(STEPMOTORS_T Stepmotor) {
        return javaupm_adafruitms1438JNI.AdafruitMS1438_getMillis(swigCPtr, this, Stepmotor.swigValue());
    }

    public void initClock(STEPMOTORS_T Stepmotor) {
        javaupm_adafruitms1438JNI.AdafruitMS1438_initClock(swigCPtr, this, Stepmotor.swigValue());
    }

    /**
     * The frequency is forwarded as a float with no range check on the Java side.
     */
    public void setPWMPeriod(float hz) {
        javaupm_adafruitms1438JNI.AdafruitMS1438_setPWMPeriod(swigCPtr, this, hz);
    }

    public void enableMotor(DCMOTORS_T Motor) {
        javaupm_adafruitms1438JNI.AdafruitMS1438_enableMotor(swigCPtr, this, Motor.swigValue());
    }

    public void disableMotor(DCMOTORS_T Motor) {
        javaupm_adafruitms1438JNI.AdafruitMS1438_disableMotor(swigCPtr, this, Motor.swigValue());
    }

    public void enableStepper(STEPMOTORS_T Stepmotor) {
        javaupm_adafruitms1438JNI.AdafruitMS1438_enableStepper(swigCPtr, this, Stepmotor.swigValue());
    }

    public void disableStepper(STEPMOTORS_T Stepmotor) {
        javaupm_adafruitms1438JNI.AdafruitMS1438_disableStepper(swigCPtr, this, Stepmotor.swigValue());
    }

    /**
     * Speed is passed through as an int; it is not checked or clamped here.
     */
    public void setMotorSpeed(DCMOTORS_T Motor, int Speed) {
        javaupm_adafruitms1438JNI.AdafruitMS1438_setMotorSpeed(swigCPtr, this, Motor.swigValue(), Speed);
    }

    public void setStepperSpeed(STEPMOTORS_T Stepmotor, int Speed) {
        javaupm_adafruitms1438JNI.AdafruitMS1438_setStepperSpeed(swigCPtr, this, Stepmotor.swigValue(), Speed);
    }

    /**
     * The motor and the direction are each sent as their native int codes.
     */
    public void setMotorDirection(DCMOTORS_T Motor, DIRECTION_T dir) {
        javaupm_adafruitms1438JNI.AdafruitMS1438_setMotorDirection(swigCPtr, this, Motor.swigValue(), dir.swigValue());
    }

    public void setStepperDirection(STEPMOTORS_T Stepmotor, DIRECTION_T dir) {
        javaupm_adafruitms1438JNI.AdafruitMS1438_setStepperDirection(swigCPtr, this, Stepmotor.swigValue(), dir.swigValue());
    }

    public void stepConfig(STEPMOTORS_T Stepmotor, long stepsPerRev) {
        // The steps per revolution are passed on unchecked as a long.
        javaupm_adafruitms1438JNI.AdafruitMS1438_stepConfig(swigCPtr, this, Stepmotor.swigValue(), stepsPerRev);
    }

    /**
     * The step count is forwarded unchecked as a long, in the same way as stepConfig.
     */
    public void stepperSteps(STEPMOTORS_T Stepmotor, long steps) {
        javaupm_adafruitms1438JNI.AdafruitMS1438_stepperSteps(swigCPtr, this, Stepmotor.swigValue(), steps);
    }
}
