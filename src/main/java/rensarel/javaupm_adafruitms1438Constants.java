/*
 * Holds the default bus number and device address, each read once from native code when this
 * interface is initialized.
 */
package rensarel;

public interface javaupm_adafruitms1438Constants {
  public static final int ADAFRUITMS1438_I2C_BUS = javaupm_adafruitms1438JNI.ADAFRUITMS1438_I2C_BUS_get();
  public static final int ADAFRUITMS1438_DEFAULT_I2C_ADDR = javaupm_adafruitms1438JNI.ADAFRUITMS1438_DEFAULT_I2C_ADDR_get();
}
