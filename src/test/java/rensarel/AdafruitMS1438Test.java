package rensarel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the shield through the native library and reads its registers back from the stand-in bus. */
class AdafruitMS1438Test {
    static final Path STUB_DIR = Path.of(System.getenv("I2C_STUB_DIR"));
    static final int PAGE = 0x60, MODE1 = 0x00, SLEEP = 0x10, PRE_SCALE = 0xFE;
    /** What output() returns for a channel that is full on or full off. */
    static final int ON = -1, OFF = -2;

    @BeforeEach
    void emptyBus() throws IOException {
        Files.deleteIfExists(STUB_DIR.resolve("i2c-0"));
    }

    /** A register of an address's page on bus 0, 0 where nothing was written. */
    static int reg(int address, int reg) throws IOException {
        byte[] bus = Files.readAllBytes(STUB_DIR.resolve("i2c-0"));
        int at = address * 256 + reg;
        return at < bus.length ? bus[at] & 0xff : 0;
    }

    /** A PWM channel's output: ON, OFF, or else its duty in counts of 4096. */
    static int output(int address, int channel) throws IOException {
        int at = 0x06 + 4 * channel;
        int on = reg(address, at) | reg(address, at + 1) << 8, off = reg(address, at + 2) | reg(address, at + 3) << 8;
        if ((off & 0x1000) != 0)
            return OFF;
        return (on & 0x1000) != 0 ? ON : off - on;
    }

    static void assertStarted(int address) throws IOException {
        assertEquals(3, reg(address, PRE_SCALE));
        assertEquals(0, reg(address, MODE1) & SLEEP);
        for (int channel = 0; channel < 16; channel++)
            assertEquals(OFF, output(address, channel), "channel " + channel);
    }

    @Test
    void opensAtTheDefaultOrTheGivenAddressWithEveryChannelOff() throws IOException {
        new AdafruitMS1438(javaupm_adafruitms1438.ADAFRUITMS1438_I2C_BUS).delete();
        assertStarted(PAGE);
        new AdafruitMS1438(0, (short) 0x40).delete();
        assertStarted(0x40);
    }

    @Test
    void aDeviceThatCannotBeOpenedThrows() throws IOException {
        // A folder in the bus file's place makes the stand-in's open fail.
        Files.createDirectories(STUB_DIR.resolve("i2c-9"));
        RuntimeException e = assertThrows(RuntimeException.class, () -> new AdafruitMS1438(9));
        assertTrue(e.getMessage().contains("/dev/i2c-9"), e.getMessage());
    }

    @Test
    void constantsMatchTheNativeSide() {
        assertEquals(0, javaupm_adafruitms1438.ADAFRUITMS1438_I2C_BUS);
        assertEquals(0x60, javaupm_adafruitms1438.ADAFRUITMS1438_DEFAULT_I2C_ADDR);
        assertEquals(2, AdafruitMS1438.DIRECTION_T.DIR_CCW.swigValue());
        assertEquals(3, AdafruitMS1438.DCMOTORS_T.MOTOR_M4.swigValue());
        assertEquals(1, AdafruitMS1438.STEPMOTORS_T.STEPMOTOR_M34.swigValue());
        assertSame(AdafruitMS1438.DIRECTION_T.DIR_CW, AdafruitMS1438.DIRECTION_T.swigToEnum(1));
        assertSame(AdafruitMS1438.DCMOTORS_T.MOTOR_M3, AdafruitMS1438.DCMOTORS_T.swigToEnum(2));
        assertSame(AdafruitMS1438.STEPMOTORS_T.STEPMOTOR_M12, AdafruitMS1438.STEPMOTORS_T.swigToEnum(0));
        assertThrows(IllegalArgumentException.class, () -> AdafruitMS1438.DIRECTION_T.swigToEnum(3));
    }

    @Test
    void setPWMPeriodTakesARateInHertz() throws IOException {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        shield.setPWMPeriod(50);
        assertEquals(121, reg(PAGE, PRE_SCALE));
        assertEquals(0, reg(PAGE, MODE1) & SLEEP);
        shield.delete();
    }

    @Test
    void deleteTwiceFreesOnce() {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        shield.delete();
        assertDoesNotThrow(shield::delete);
    }

    @Test
    void anEnabledMotorRunsOnItsOwnChannels() throws IOException {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        // PWM, IN1 and IN2 of M1 to M4
        int[][] channels = {{8, 10, 9}, {13, 11, 12}, {2, 4, 3}, {7, 5, 6}};
        for (int m = 0; m < 4; m++) {
            AdafruitMS1438.DCMOTORS_T motor = AdafruitMS1438.DCMOTORS_T.swigToEnum(m);
            shield.setMotorDirection(motor, AdafruitMS1438.DIRECTION_T.DIR_CW);
            shield.setMotorSpeed(motor, 50);
            shield.enableMotor(motor);
            assertEquals(2047, output(PAGE, channels[m][0]), motor.toString());
            assertEquals(ON, output(PAGE, channels[m][1]), motor.toString());
            assertEquals(OFF, output(PAGE, channels[m][2]), motor.toString());
            shield.disableMotor(motor);
        }
        shield.delete();
    }

    @Test
    void aMotorTurnsTheOtherWayOrCoasts() throws IOException {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        shield.setMotorDirection(AdafruitMS1438.DCMOTORS_T.MOTOR_M1, AdafruitMS1438.DIRECTION_T.DIR_CCW);
        assertEquals(OFF, output(PAGE, 10));
        assertEquals(ON, output(PAGE, 9));
        shield.setMotorDirection(AdafruitMS1438.DCMOTORS_T.MOTOR_M1, AdafruitMS1438.DIRECTION_T.DIR_NONE);
        assertEquals(OFF, output(PAGE, 10));
        assertEquals(OFF, output(PAGE, 9));
        shield.delete();
    }

    @Test
    void theSpeedReachesTheChannelOnlyWhileEnabled() throws IOException {
        AdafruitMS1438 shield = new AdafruitMS1438(0);
        AdafruitMS1438.DCMOTORS_T motor = AdafruitMS1438.DCMOTORS_T.MOTOR_M2;
        shield.setMotorSpeed(motor, 150);
        assertEquals(OFF, output(PAGE, 13));
        shield.enableMotor(motor);
        assertEquals(4095, output(PAGE, 13));
        shield.setMotorSpeed(motor, -5);
        assertEquals(0, output(PAGE, 13));
        shield.disableMotor(motor);
        assertEquals(OFF, output(PAGE, 13));
        shield.setMotorSpeed(motor, 20);
        assertEquals(OFF, output(PAGE, 13));
        shield.delete();
    }
}
