import rensarel.AdafruitMS1438;
import rensarel.javaupm_adafruitms1438;

/** Opens the shield on its default bus and address and sets its PWM rate. */
public class DriveShield {
    public static void main(String[] args) {
        AdafruitMS1438 shield = new AdafruitMS1438(javaupm_adafruitms1438.ADAFRUITMS1438_I2C_BUS);
        shield.setPWMPeriod(50);
        System.out.println("Opened the shield on bus " + javaupm_adafruitms1438.ADAFRUITMS1438_I2C_BUS
                + " at address 0x" + Integer.toHexString(javaupm_adafruitms1438.ADAFRUITMS1438_DEFAULT_I2C_ADDR)
                + " and set its PWM rate to 50 Hz");
        shield.delete();
    }
}
