/*
 * Tests the shield's native wrapper against a file-backed bus: the tests drive the shield and read
 * what it wrote from the file i2c-0 under I2C_STUB_DIR, laid out as 256 registers per device
 * address. page() cuts one address's registers out of that file, and output() decodes a PWM
 * channel's four registers into full on, full off or a duty count. outputs() and assertStarted()
 * build on these two. The bus file is deleted before each test, so no test reads registers another
 * test's shield wrote.
 */
package rensarel;

import static org.junit.jupiter.api.Assertions.*;
import static rensarel.AdafruitMS1438.DIRECTION_T.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import rensarel.AdafruitMS1438.DCMOTORS_T;
import rensarel.AdafruitMS1438.DIRECTION_T;
import rensarel.AdafruitMS1438.STEPMOTORS_T;

/** Drives the shield through the native library and reads its registers back from the stand-in bus. */
class AdafruitMS1438Test {
    /**
     * I2C_STUB_DIR must be set: Path.of rejects null, so without it the class fails to initialise
     * and no test runs.
     */
    static final Path STUB_DIR = Path.of(System.getenv("I2C_STUB_DIR"));
    static final int PAGE = 0x60, MODE1 = 0x00, SLEEP = 0x10, PRE_SCALE = 0xFE;
    /** What output() gives for a channel that is full on or full off. */
    static final int ON = -1, OFF = -2;

    @BeforeEach
    void emptyBus() throws IOException {
        // Only bus 0's file is removed; the i2c-9 folder made by the open-failure test is left in
        // place.
        Files.deleteIfExists(STUB_DIR.resolve("i2c-0"));
    }

    /** An address's 256 registers on bus 0, 0 where nothing was written. */
    static int[] page(int address) throws IOException {
        // Address n's registers sit at bytes n*256 to n*256+255, so for 0x60 they start at byte
        // 24576; registers past the end of the file stay 0.
        byte[] bus = Files.readAllBytes(STUB_DIR.resolve("i2c-0"));
        int[] page = new int[256];
        for (int reg = 0, at = address * 256; reg < 256 && at < bus.length; reg++, at++)
            page[reg] = bus[at] & 0xff;
        return page;
    }

    static int reg(int address, int reg) throws IOException {
        return page(address)[reg];
    }

    /** A PWM channel's output: ON, OFF, or else its duty in counts of 4096. */
    static int output(int address, int channel) throws IOException {
        int[] page = page(address);
        // Channel n's ON low, ON high, OFF low and OFF high registers start at 0x06 + 4n, so
        // channel 13 uses 0x3A to 0x3D.
        int at = 0x06 + 4 * channel;
        int on = page[at] | page[at + 1] << 8, off = page[at + 2] | page[at + 3] << 8;
        // The full-off bit 0x1000 of the OFF word is tested first, so a channel with both full
        // bits set reads as OFF.
        if ((off & 0x1000) != 0)
            return OFF;
        // Otherwise the duty is OFF minus ON: switched on at 0 and off at 2047 gives 2047.
        return (on & 0x1000) != 0 ? ON : off - on;
    }

    /** The outputs of channels on page 0x60. */
    static int[] outputs(int... channels) throws IOException {
        int[] out = new int[channels.length];
        for (int i = 0; i < channels.length; i++)
            out[i] = output(PAGE, channels[i]);
        return out;
    }

    static void assertStarted(int address) throws IOException {
        // A freshly opened shield is expected to have prescale 3, the SLEEP bit clear and all 16
        // channels full off.
        assertEquals(3, reg(address, PRE_SCALE));
        assertEquals(0, reg(address, MODE1) & SLEEP);
        for (int channel = 0; channel < 16; channel++)
            assertEquals(OFF, output(address, channel), "channel " + channel);
    }

    @Test
    void opensAtTheDefaultOrTheGivenAddressWithEveryChannelOff() throws IOException {
        // The one-argument constructor uses the default address 0x60. The check runs after
        // delete(), relying on the registers staying in the bus file once the shield is freed.
        new AdafruitMS1438(javaupm_adafruitms1438.ADAFRUITMS1438_I2C_BUS).delete();
        assertStarted(PAGE);
        new AdafruitMS1438(0, (short) 0x40).delete();
        assertStarted(0x40);
    }

    @Test
    void aDeviceThatCannotBeOpenedThrows() throws IOException {
        // A folder in the bus file's place makes the stand-in's open fail.
        Files.createDirectories(STUB_DIR.resolve("i2c-9"));
        // The failure surfaces as a RuntimeException whose message must name the device path
        // /dev/i2c-9.
        RuntimeException e = assertThrows(RuntimeException.class, () -> new AdafruitMS1438(9));
        assertTrue(e.getMessage().contains("/dev/i2c-9"), e.getMessage());
    }

    @Test
    void constantsMatchTheNativeSide() {
        assertEquals(0, javaupm_adafruitms1438.ADAFRUITMS1438_I2C_BUS);
        assertEquals(0x60, javaupm_adafruitms1438.ADAFRUITMS1438_DEFAULT_I2C_ADDR);
        // The native values asserted: DIR_CW 1, DIR_CCW 2, MOTOR_M3 2, MOTOR_M4 3, STEPMOTOR_M12
        // 0, STEPMOTOR_M34 1; swigToEnum maps them back and rejects 3 for a direction.
        assertEquals(2, DIR_CCW.swigValue());
        assertEquals(3, DCMOTORS_T.MOTOR_M4.swigValue());
        assertEquals(1, STEPMOTORS_T.STEPMOTOR_M34.swigValue());
        assertSame(DIR_CW, DIRECTION_T.swigToEnum(1));
        assertSame(DCMOTORS_T.MOTOR_M3, DCMOTORS_T.swigToEnum(2));
        assertSame(STEPMOTORS_T.STEPMOTOR_M12, STEPMOTORS_T.swigToEnum(0));
        assertThrows(IllegalArgumentException.class, () -> DIRECTION_T.swigToEnum(3));
    }

    @Test
    void setPWMPeriodTakesARateInHertz() throws IOException {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        shield.setPWMPeriod(50);
        // 50 Hz gives prescale 121 in place of the 3 of a freshly opened shield, and the chip is
        // left awake.
        assertEquals(121, reg(PAGE, PRE_SCALE));
        assertEquals(0, reg(PAGE, MODE1) & SLEEP);
        shield.delete();
    }

    @Test
    void deleteTwiceFreesOnce() {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        shield.delete();
        // The second delete must do nothing rather than free the native object again.
        assertDoesNotThrow(shield::delete);
    }

    @Test
    void anEnabledMotorRunsOnItsOwnChannels() throws IOException {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        // PWM, IN1 and IN2 of M1 to M4
        int[][] channels = {{8, 10, 9}, {13, 11, 12}, {2, 4, 3}, {7, 5, 6}};
        for (int m = 0; m < 4; m++) {
            DCMOTORS_T motor = DCMOTORS_T.swigToEnum(m);
            shield.setMotorDirection(motor, DIR_CW);
            shield.setMotorSpeed(motor, 50);
            shield.enableMotor(motor);
            // Clockwise gives IN1 full on and IN2 full off; speed 50 becomes a duty of 2047, about
            // half of 4095.
            assertArrayEquals(new int[] {2047, ON, OFF}, outputs(channels[m]), motor.toString());
            shield.disableMotor(motor);
        }
        shield.delete();
    }

    @Test
    void aMotorTurnsTheOtherWayOrCoasts() throws IOException {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        shield.setMotorDirection(DCMOTORS_T.MOTOR_M1, DIR_CCW);
        // Counterclockwise swaps the inputs, IN1 (10) off and IN2 (9) on, and DIR_NONE turns both
        // off.
        assertArrayEquals(new int[] {OFF, ON}, outputs(10, 9));
        shield.setMotorDirection(DCMOTORS_T.MOTOR_M1, DIR_NONE);
        assertArrayEquals(new int[] {OFF, OFF}, outputs(10, 9));
        shield.delete();
    }

    @Test
    void theSpeedReachesTheChannelOnlyWhileEnabled() throws IOException {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        DCMOTORS_T motor = DCMOTORS_T.MOTOR_M2;
        shield.setMotorSpeed(motor, 150);
        // Before enableMotor the speed is only stored, so channel 13, M2's PWM, stays full off.
        assertEquals(OFF, output(PAGE, 13));
        shield.enableMotor(motor);
        // Enabling applies the stored 150, clamped to the full duty 4095; a later -5 clamps to 0.
        assertEquals(4095, output(PAGE, 13));
        shield.setMotorSpeed(motor, -5);
        assertEquals(0, output(PAGE, 13));
        shield.disableMotor(motor);
        // Once disabled the channel is full off again, and later speed changes don't reach it.
        assertEquals(OFF, output(PAGE, 13));
        shield.setMotorSpeed(motor, 20);
        assertEquals(OFF, output(PAGE, 13));
        shield.delete();
    }

    @Test
    void enablingAStepperPowersBothCoilsAtPhaseZero() throws IOException {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        // PWM of coils A and B, then IN1 and IN2 of A and of B, for M12 and M34
        int[][] channels = {{8, 13, 10, 9, 11, 12}, {2, 7, 4, 3, 5, 6}};
        for (int s = 0; s < 2; s++) {
            STEPMOTORS_T stepper = STEPMOTORS_T.swigToEnum(s);
            shield.enableStepper(stepper);
            // Enabling drives both coil PWM channels full on and sets phase 0, A+ B+: each coil's
            // IN1 on and IN2 off.
            assertArrayEquals(new int[] {ON, ON, ON, OFF, ON, OFF}, outputs(channels[s]), stepper.toString());
            shield.disableStepper(stepper);
            // Disabling switches the two PWM channels off; the IN lines aren't checked.
            assertArrayEquals(new int[] {OFF, OFF}, outputs(channels[s][0], channels[s][1]), stepper.toString());
        }
        shield.delete();
    }

    @Test
    void stepsMoveTheCoilsThroughFourPhases() throws IOException {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        STEPMOTORS_T m12 = STEPMOTORS_T.STEPMOTOR_M12;
        int[] coils = {10, 9, 11, 12}; // IN1 and IN2 of coil A, then of coil B
        // 6000 RPM keeps the waits between steps short.
        shield.setStepperSpeed(m12, 6000);
        shield.enableStepper(m12);
        int[] phase0 = outputs(coils);
        shield.stepperSteps(m12, 3);
        // With no direction set, steps leave the coils at phase 0.
        assertArrayEquals(phase0, outputs(coils), "DIR_NONE");
        shield.setStepperDirection(m12, DIR_CW);
        shield.stepperSteps(m12, 1);
        // Clockwise moves the phase forward through 0 A+ B+, 1 A- B+, 2 A- B-, 3 A+ B- and back to
        // 0; counterclockwise moves it backward, so one step back from 0 reaches 3.
        assertArrayEquals(new int[] {OFF, ON, ON, OFF}, outputs(coils), "phase 1: A- B+");
        shield.setStepperDirection(m12, DIR_CCW);
        shield.stepperSteps(m12, 1);
        assertArrayEquals(phase0, outputs(coils), "one step back");
        shield.stepperSteps(m12, 1);
        assertArrayEquals(new int[] {ON, OFF, OFF, ON}, outputs(coils), "phase 3: A+ B-");
        shield.stepperSteps(m12, 1);
        assertArrayEquals(new int[] {OFF, ON, OFF, ON}, outputs(coils), "phase 2: A- B-");
        // Four steps make a full cycle and land on the same phase.
        shield.stepperSteps(m12, 4);
        assertArrayEquals(new int[] {OFF, ON, OFF, ON}, outputs(coils), "four steps");
        shield.delete();
    }

    @Test
    void stepsAreSpacedOnTheStepperClock() throws InterruptedException {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        STEPMOTORS_T m34 = STEPMOTORS_T.STEPMOTOR_M34;
        // The stepper clock runs from construction, so the 50 ms of sleep already shows; initClock
        // restarts it.
        Thread.sleep(50);
        assertTrue(shield.getMillis(m34) >= 50);
        shield.initClock(m34);
        assertTrue(shield.getMillis(m34) < 50);
        // 100 steps a revolution at 60 RPM: a step every 10 ms, so 5 steps take at least 40 ms
        shield.stepConfig(m34, 100);
        shield.setStepperSpeed(m34, 60);
        shield.setStepperDirection(m34, DIR_CW);
        shield.stepperSteps(m34, 5);
        long millis = shield.getMillis(m34);
        // The 200 ms ceiling leaves room for scheduling delays while still failing waits far
        // longer than the steps need.
        assertTrue(millis >= 40 && millis < 200, millis + " ms");
        shield.delete();
    }
}
