#include "adafruitms1438.hpp"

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
        writeChannel(channel, 0, FULL);
    setPWMPeriod(1600);
}

AdafruitMS1438::~AdafruitMS1438()
{
    close(m_fd);
}

void AdafruitMS1438::setPWMPeriod(float period)
{
    // The oscillator runs at 25 MHz; the chip takes PRE_SCALE only while it sleeps.
    uint8_t prescale = std::lround(25000000.0 / (4096 * period)) - 1;
    writeReg(MODE1, MODE1_SLEEP | MODE1_ALLCALL);
    writeReg(PRE_SCALE, prescale);
    writeReg(MODE1, MODE1_ALLCALL);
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
