import rensarel.AdafruitMS1438;
import rensarel.javaupm_adafruitms1438;

/** Opens the shield on its default bus and address, sets its PWM rate and runs motor M1. */
public class DriveShield {
    public static void main(String[] args) throws InterruptedException {
        AdafruitMS1438 shield = new AdafruitMS1438(javaupm_adafruitms1438.ADAFRUITMS1438_I2C_BUS);
        shield.setPWMPeriod(50);
        System.out.println("Opened the shield on bus " + javaupm_adafruitms1438.ADAFRUITMS1438_I2C_BUS
                + " at address 0x" + Integer.toHexString(javaupm_adafruitms1438.ADAFRUITMS1438_DEFAULT_I2C_ADDR)
                + " and set its PWM rate to 50 Hz");

        AdafruitMS1438.DCMOTORS_T m1 = AdafruitMS1438.DCMOTORS_T.MOTOR_M1;
        shield.setMotorDirection(m1, AdafruitMS1438.DIRECTION_T.DIR_CW);
        shield.setMotorSpeed(m1, 50);
        shield.enableMotor(m1);
        System.out.println("Running M1 clockwise at 50% for one second");
        Thread.sleep(1000);
        shield.disableMotor(m1);
        shield.setMotorDirection(m1, AdafruitMS1438.DIRECTION_T.DIR_NONE);
        System.out.println("Stopped M1");
        shield.delete();
    }
}
