// Driver for the motor shield: a PCA9685 PWM controller on I2C feeding two TB6612 H-bridges, for
// four DC motors or two bipolar steppers. SWIG reads this header to make the JNI glue.
#ifndef ADAFRUITMS1438_HPP
#define ADAFRUITMS1438_HPP

#include <stdint.h>
#include <time.h>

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
    void setPWMPeriod(float hz);

    // DC motors. The direction goes to the bridge's IN pins at once. The speed, in percent
    // (clamped to 0..100), is stored and reaches the PWM channel only while the motor is enabled.
    void setMotorDirection(DCMOTORS_T motor, DIRECTION_T dir);
    void setMotorSpeed(DCMOTORS_T motor, int speed);
    void enableMotor(DCMOTORS_T motor);
    void disableMotor(DCMOTORS_T motor);

    // Steppers: coil A on M1 or M3, coil B on M2 or M4. One step every
    // 60000 / (steps per revolution x RPM) ms; CW steps the phase up, CCW down, DIR_NONE not at all.
    void stepConfig(STEPMOTORS_T stepper, unsigned int stepsPerRev);
    void setStepperSpeed(STEPMOTORS_T stepper, int rpm);
    void setStepperDirection(STEPMOTORS_T stepper, DIRECTION_T dir);
    // Powers both coils and puts the current phase on them, or powers them off.
    void enableStepper(STEPMOTORS_T stepper);
    void disableStepper(STEPMOTORS_T stepper);
    // Restarts the stepper's clock, makes the steps on time by it and returns when they are done.
    void stepperSteps(STEPMOTORS_T stepper, unsigned int steps);

    // Restarts a stepper's clock; getMillis returns the milliseconds since.
    void initClock(STEPMOTORS_T stepper);
    uint32_t getMillis(STEPMOTORS_T stepper);

private:
    void writeReg(uint8_t reg, uint8_t value);
    // Writes a channel's ON and OFF counts (bit 12 of either: full on or full off).
    void writeChannel(int channel, uint16_t on, uint16_t off);
    // Turns a channel full on (high) or full off.
    void writeLevel(int channel, bool high);
    // Sets a bridge's IN pins: CW turns its output one way, CCW the other, DIR_NONE lets it coast.
    void writeBridge(int motor, DIRECTION_T dir);
    // Puts a stepper's phase on its coils' IN pins.
    void writeCoils(STEPMOTORS_T stepper);

    int m_fd;
    int m_speed[4] = {};
    bool m_enabled[4] = {};
    unsigned int m_stepsPerRev[2] = {200, 200};
    int m_rpm[2] = {10, 10};
    DIRECTION_T m_stepDir[2] = {DIR_NONE, DIR_NONE};
    int m_phase[2] = {};
    timespec m_clock[2];
};

#endif
