// Driver for the motor shield: a PCA9685 PWM controller on I2C feeding two TB6612 H-bridges, for
// four DC motors or two bipolar steppers. SWIG reads this header to make the JNI glue.
#ifndef ADAFRUITMS1438_HPP
#define ADAFRUITMS1438_HPP

#include <stdint.h>

#define ADAFRUITMS1438_I2C_BUS 0
#define ADAFRUITMS1438_DEFAULT_I2C_ADDR 0x60

class AdafruitMS1438 {
public:
    // Each value equals its index, as the Java side's swigToEnum expects.
    typedef enum {
        DIR_NONE = 0,
        DIR_CW = 1,
        DIR_CCW = 2
    } DIRECTION_T;

    typedef enum {
        MOTOR_M1 = 0,
        MOTOR_M2 = 1,
        MOTOR_M3 = 2,
        MOTOR_M4 = 3
    } DCMOTORS_T;

    typedef enum {
        STEPMOTOR_M12 = 0,
        STEPMOTOR_M34 = 1
    } STEPMOTORS_T;

    // Opens /dev/i2c-<bus> and selects the address; throws std::runtime_error when either fails.
    // Then every channel is off and the PWM rate is 1600 Hz.
    AdafruitMS1438(int bus, uint8_t address = ADAFRUITMS1438_DEFAULT_I2C_ADDR);
    ~AdafruitMS1438();

    // Sets the PWM rate, in Hz.
    void setPWMPeriod(float period);

    // DC motors. The direction goes to the bridge's IN pins at once. The speed, in percent
    // (clamped to 0..100), is stored and reaches the PWM channel only while the motor is enabled.
    void setMotorDirection(DCMOTORS_T motor, DIRECTION_T dir);
    void setMotorSpeed(DCMOTORS_T motor, int speed);
    void enableMotor(DCMOTORS_T motor);
    void disableMotor(DCMOTORS_T motor);

private:
    void writeReg(uint8_t reg, uint8_t value);
    // Writes a channel's ON and OFF counts (bit 12 of either: full on or full off).
    void writeChannel(int channel, uint16_t on, uint16_t off);
    // Turns a channel full on (high) or full off.
    void writeLevel(int channel, bool high);
    // Sets a bridge's IN pins: CW turns its output one way, CCW the other, DIR_NONE lets it coast.
    void writeBridge(int motor, DIRECTION_T dir);

    int m_fd;
    int m_speed[4] = {};
    bool m_enabled[4] = {};
};

#endif
