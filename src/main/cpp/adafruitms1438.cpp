#include "adafruitms1438.hpp"

#include <algorithm>
#include <cerrno>
#include <cmath>
#include <cstring>
#include <stdexcept>
#include <string>

#include <fcntl.h>
#include <unistd.h>
#include <sys/ioctl.h>
#include <linux/i2c-dev.h>
extern "C" {
#include <i2c/smbus.h>
}

// PCA9685 registers and MODE1 bits
static const uint8_t MODE1 = 0x00, LED0_ON_L = 0x06, PRE_SCALE = 0xFE;
static const uint8_t MODE1_SLEEP = 0x10, MODE1_ALLCALL = 0x01;
// Bit 4 of a channel's ON_H or OFF_H: the channel is full on or full off.
static const uint16_t FULL = 0x1000;
// PWM, IN1 and IN2 channels of the outputs M1 to M4
static const int PWM[4] = {8, 13, 2, 7}, IN1[4] = {10, 11, 4, 5}, IN2[4] = {9, 12, 3, 6};

AdafruitMS1438::AdafruitMS1438(int bus, uint8_t address)
{
    std::string dev = "/dev/i2c-" + std::to_string(bus);
    m_fd = open(dev.c_str(), O_RDWR);
    if (m_fd < 0)
        throw std::runtime_error("AdafruitMS1438: cannot open " + dev + ": " + strerror(errno));
    if (ioctl(m_fd, I2C_SLAVE, address) < 0) {
        std::string why = strerror(errno);
        close(m_fd);
        throw std::runtime_error("AdafruitMS1438: cannot select address " + std::to_string(address)
                                 + " on " + dev + ": " + why);
    }

    for (int channel = 0; channel < 16; channel++)
        writeLevel(channel, false);
    setPWMPeriod(1600);
    initClock(STEPMOTOR_M12);
    initClock(STEPMOTOR_M34);
}

AdafruitMS1438::~AdafruitMS1438()
{
    close(m_fd);
}

void AdafruitMS1438::setPWMPeriod(float hz)
{
    // The oscillator runs at 25 MHz; the chip takes PRE_SCALE only while it sleeps.
    uint8_t prescale = std::lround(25000000.0 / (4096 * hz)) - 1;
    writeReg(MODE1, MODE1_SLEEP | MODE1_ALLCALL);
    writeReg(PRE_SCALE, prescale);
    writeReg(MODE1, MODE1_ALLCALL);
}

void AdafruitMS1438::setMotorDirection(DCMOTORS_T motor, DIRECTION_T dir)
{
    writeBridge(motor, dir);
}

void AdafruitMS1438::setMotorSpeed(DCMOTORS_T motor, int speed)
{
    m_speed[motor] = std::clamp(speed, 0, 100);
    if (m_enabled[motor])
        enableMotor(motor);
}

void AdafruitMS1438::enableMotor(DCMOTORS_T motor)
{
    m_enabled[motor] = true;
    writeChannel(PWM[motor], 0, m_speed[motor] * 4095 / 100);
}

void AdafruitMS1438::disableMotor(DCMOTORS_T motor)
{
    m_enabled[motor] = false;
    writeLevel(PWM[motor], false);
}

void AdafruitMS1438::stepConfig(STEPMOTORS_T stepper, unsigned int stepsPerRev)
{
    m_stepsPerRev[stepper] = stepsPerRev;
}

void AdafruitMS1438::setStepperSpeed(STEPMOTORS_T stepper, int rpm)
{
    m_rpm[stepper] = rpm;
}

void AdafruitMS1438::setStepperDirection(STEPMOTORS_T stepper, DIRECTION_T dir)
{
    m_stepDir[stepper] = dir;
}

void AdafruitMS1438::enableStepper(STEPMOTORS_T stepper)
{
    writeLevel(PWM[2 * stepper], true);
    writeLevel(PWM[2 * stepper + 1], true);
    writeCoils(stepper);
}

void AdafruitMS1438::disableStepper(STEPMOTORS_T stepper)
{
    writeLevel(PWM[2 * stepper], false);
    writeLevel(PWM[2 * stepper + 1], false);
}

void AdafruitMS1438::stepperSteps(STEPMOTORS_T stepper, unsigned int steps)
{
    initClock(stepper);
    if (m_stepDir[stepper] == DIR_NONE)
        return;
    double interval = 60000.0 / m_stepsPerRev[stepper] / m_rpm[stepper];
    for (unsigned int i = 0; i < steps; i++) {
        while (getMillis(stepper) < i * interval)
            usleep(100);
        m_phase[stepper] = (m_phase[stepper] + (m_stepDir[stepper] == DIR_CW ? 1 : 3)) % 4;
        writeCoils(stepper);
    }
}

void AdafruitMS1438::initClock(STEPMOTORS_T stepper)
{
    clock_gettime(CLOCK_MONOTONIC, &m_clock[stepper]);
}

uint32_t AdafruitMS1438::getMillis(STEPMOTORS_T stepper)
{
    timespec now;
    clock_gettime(CLOCK_MONOTONIC, &now);
    int64_t ns = (int64_t)(now.tv_sec - m_clock[stepper].tv_sec) * 1000000000
                 + (now.tv_nsec - m_clock[stepper].tv_nsec);
    return ns / 1000000;
}

void AdafruitMS1438::writeReg(uint8_t reg, uint8_t value)
{
    i2c_smbus_write_byte_data(m_fd, reg, value);
}

void AdafruitMS1438::writeChannel(int channel, uint16_t on, uint16_t off)
{
    uint8_t reg = LED0_ON_L + 4 * channel;
    writeReg(reg, on & 0xff);
    writeReg(reg + 1, on >> 8);
    writeReg(reg + 2, off & 0xff);
    writeReg(reg + 3, off >> 8);
}

void AdafruitMS1438::writeLevel(int channel, bool high)
{
    writeChannel(channel, high ? FULL : 0, high ? 0 : FULL);
}

void AdafruitMS1438::writeBridge(int motor, DIRECTION_T dir)
{
    writeLevel(IN1[motor], dir == DIR_CW);
    writeLevel(IN2[motor], dir == DIR_CCW);
}

void AdafruitMS1438::writeCoils(STEPMOTORS_T stepper)
{
    // Phases 0 to 3: A+ B+, A- B+, A- B-, A+ B-, where + drives a coil's bridge CW and - CCW.
    int phase = m_phase[stepper];
    writeBridge(2 * stepper, phase == 0 || phase == 3 ? DIR_CW : DIR_CCW);
    writeBridge(2 * stepper + 1, phase < 2 ? DIR_CW : DIR_CCW);
}
