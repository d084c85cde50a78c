/*
 * Opens the shield at its default address, sets a 50 Hz PWM rate, runs DC motor M1 clockwise at
 * half speed for a second, then turns stepper M12 100 steps each way. Each motor is set up before
 * it is enabled and disabled before delete() frees the shield.
 */
import rensarel.AdafruitMS1438;
import rensarel.javaupm_adafruitms1438;

/** Opens the shield on its default bus and address, sets its PWM rate, runs motor M1 and turns
 * stepper M12 one way and back. */
public class DriveShield {
    public static void main(String[] args) throws InterruptedException {
        AdafruitMS1438 shield = new AdafruitMS1438(javaupm_adafruitms1438.ADAFRUITMS1438_I2C_BUS);
        // The argument is a rate in hertz, not a period.
        shield.setPWMPeriod(50);
        System.out.println("Opened the shield on bus " + javaupm_adafruitms1438.ADAFRUITMS1438_I2C_BUS
                + " at address 0x" + Integer.toHexString(javaupm_adafruitms1438.ADAFRUITMS1438_DEFAULT_I2C_ADDR)
                + " and set its PWM rate to 50 Hz");

        AdafruitMS1438.DCMOTORS_T m1 = AdafruitMS1438.DCMOTORS_T.MOTOR_M1;
        shield.setMotorDirection(m1, AdafruitMS1438.DIRECTION_T.DIR_CW);
        shield.setMotorSpeed(m1, 50);
        // Speed only reaches the PWM channel once the motor is enabled, which applies the stored
        // 50 as a duty of 2047 of 4096.
        shield.enableMotor(m1);
        System.out.println("Running M1 clockwise at 50% for one second");
        Thread.sleep(1000);
        shield.disableMotor(m1);
        shield.setMotorDirection(m1, AdafruitMS1438.DIRECTION_T.DIR_NONE);
        System.out.println("Stopped M1");

        AdafruitMS1438.STEPMOTORS_T m12 = AdafruitMS1438.STEPMOTORS_T.STEPMOTOR_M12;
        // 200 steps a revolution at 60 RPM spaces steps 5 ms apart, so each 100-step run takes
        // about half a second.
        shield.stepConfig(m12, 200);
        shield.setStepperSpeed(m12, 60);
        shield.enableStepper(m12);
        shield.setStepperDirection(m12, AdafruitMS1438.DIRECTION_T.DIR_CW);
        shield.stepperSteps(m12, 100);
        long there = shield.getMillis(m12);
        shield.setStepperDirection(m12, AdafruitMS1438.DIRECTION_T.DIR_CCW);
        shield.stepperSteps(m12, 100);
        System.out.println("Turned M12 100 steps clockwise in " + there + " ms and back in "
                + shield.getMillis(m12) + " ms");
        shield.disableStepper(m12);
        shield.delete();
    }
}
